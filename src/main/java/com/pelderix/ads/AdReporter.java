/*
 * Builds ad event reports and sends them out. reportAdEvent adds device info and a "data" object
 * to the caller's JSON in place, then AES-encrypts the whole object and posts it in the background
 * to the TK host plus the given path. sendEvent instead passes the JSON text to WebBridge.
 */
package com.pelderix.ads;

import android.text.TextUtils;

import com.norlanex.mdt.core.bean.HostKey;
import com.norlanex.mdt.core.util.AdConfigHelper;
import com.norlanex.mdt.core.util.AesCrypto;
import com.norlanex.mdt.sdk.AdtAdsWorker;
import com.norlanex.mdt.sdk.executor.LoadExecutor;
import com.norlanex.mdt.sdk.util.HttpUtil;
import com.norlanex.mdt.sdk.util.ParamsUtil;

import org.json.JSONObject;

public class AdReporter {
    public static void sendEvent(JSONObject requestData) {
        try {
            WebBridge.getInstance().replaceText(requestData.toString());
        } catch (Throwable e) {
            AdtLogger.logError("work error", e);
        }
    }


    /**
     * requestData is changed in place. If building fails partway, the error is logged and whatever
     * was filled is still sent.
     */
    public static void reportAdEvent(JSONObject requestData, final String path, String requestId, String m, String placementId, String instanceId) {
        AdtLogger.logDebug("do at report:" + requestId);
        try {
            ParamsUtil paramsUtil = ParamsUtil.getInstance();
            JSONObject data = new JSONObject();
            data.put("k", AdtAdsWorker.getInstance().getAppKey());
            data.put("d", paramsUtil.getParams("gaid"));
            data.put("v", 186);
            data.put("ap", requestId);
            data.put("ppid", placementId);
            data.put("m", m);
            data.put("is_sand", "false");
            data.put("pp", paramsUtil.getParams("package_name"));
            data.put("os", "1");
            data.put("iid", instanceId);
            requestData.put("mats", WebViewBridge.loadDeviceInfo());
            requestData.put("data", data);
            AdtLogger.logDebug("ad report:" + data.toString());
        } catch (Throwable e) {
            AdtLogger.logError("do report error", e);
        }
        // The host is read only after the body is built. A null or empty host ends the report
        // silently, with no request and no log.
        final String host = AdConfigHelper.getHost(HostKey.TK);
        if (TextUtils.isEmpty(host)) {
            return;
        }
        try {
            final String url= host + path + "?v=186";
            // Encryption runs on the caller's thread and only the HTTP post goes to LoadExecutor.
            // url and body are final so the Runnable can capture them.
            final byte[] body = AesCrypto.encryptString(requestData.toString());
            LoadExecutor.execute(new Runnable(){
                @Override
                public void run() {
                    HttpUtil.httpPost(url, body, "application/octet-stream");
                }
            });
        } catch (Exception e) {
            AdtLogger.logError("do report error", e);
        }
    }
}
