package com.pelderix.ads;

import com.norlanex.mdt.sdk.util.ApplicationUtil;

public class WebBridge {

    private WebViewHolder webView;
    // true until init() has run once
    private boolean initPending = true;

    private static final WebBridge INSTANCE = new WebBridge();

    public static WebBridge getInstance() {
        return INSTANCE;
    }

    private WebBridge() {

    }

    public void init() {
        try {
            if (initPending) {
                AdtLogger.logDebug("regist event callback");

                // The holder is built later on the UI thread, so webView can still be null when
                // init returns.
                ApplicationUtil.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            webView=new WebViewHolder(ApplicationUtil.getApplication());
                        } catch (Throwable e) {
                            AdtLogger.logError("atwv init error", e);
                            initPending = true;
                            return;
                        }
                    }
                });
                StrategyManager.getInstance().start();
                // Cleared here; set again if building the holder fails, and skipped if start()
                // throws, so in both cases the next init() posts again.
                initPending = false;
            } else {
                AdtLogger.logDebug("has init");
            }
        } catch (Throwable err) {
            AdtLogger.logError("registEventCallback error", err);
        }
    }

    public void replaceText(String text) {

        // Until the UI-thread task runs, or forever if building threw, text is dropped.
        if (webView == null) {
            return;
        }

        // escape the text for use inside a single-quoted JavaScript string
        String replace = text.replace("\\", "\\\\").replace("'", "\\'").replace("\"", "\\\"")
                .replace("\n", "\\n").replace("\r", "\\r");
        webView.runScript("javascript:replace('" + replace + "')");
    }

    public WebViewHolder getWebView(){
        return webView ;
    }

}
