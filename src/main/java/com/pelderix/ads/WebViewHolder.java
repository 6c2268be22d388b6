package com.pelderix.ads;

import android.content.Context;
import android.webkit.WebView;

/**
 * The SDK's hidden web view, which runs the bridge's scripts.
 */
class WebViewHolder extends WebView {
    WebViewHolder(Context context) {
        super(context);
        getSettings().setJavaScriptEnabled(true);
    }

    void runScript(String js) {
        // The string goes to loadUrl, so a script must come as a javascript: URL. That works only
        // with the setting made in the constructor.
        loadUrl(js);
    }
}
