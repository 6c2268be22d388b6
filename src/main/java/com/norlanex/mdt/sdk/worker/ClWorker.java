package com.norlanex.mdt.sdk.worker;

import com.norlanex.mdt.core.bean.HostKey;
import com.norlanex.mdt.core.util.AdConfigHelper;
import com.norlanex.mdt.sdk.AdtAdsWorker;
import com.norlanex.mdt.sdk.util.AdLogger;
import com.norlanex.mdt.sdk.util.Constants;
import com.norlanex.mdt.sdk.util.HttpUtil;

import org.json.JSONObject;

/**
 * Asks the mediation server for a placement's instances and reports each step of a load.
 */
public class ClWorker {
    private static final ClWorker instance = new ClWorker();

    public static ClWorker getInstance() {
        return instance;
    }

    /**
     * Blocking.
     *
     * @return the answer, with the instance ids in "ins", or null
     */
    public JSONObject readClInfoFromService(String placementId) {
        try {
            // Any exception, including a JSON error in the answer, gives null.
            return request("/adt/cl", new JSONObject().put("pid", placementId));
        } catch (Exception e) {
            AdLogger.d("read cl info error", e);
            return null;
        }
    }

    /**
     * Blocking; code 1 instance load, 2 instance ready, 4 all ready, 8 duplicate load, 9 useless
     * load, 10 instance useless.
     */
    public void placementReport(String placementId, int mediationId, String instanceId, int code) {
        try {
            // The answer is ignored and errors are only logged.
            request("/adt/report", new JSONObject().put("pid", placementId).put("m", mediationId)
                    .put("iid", instanceId).put("code", code));
        } catch (Exception e) {
            AdLogger.d("placement report error", e);
        }
    }

    /**
     * Posts the body with the app key to the API host.
     *
     * @return the JSON answer, or null
     */
    static JSONObject request(String path, JSONObject body) throws Exception {
        // Puts k into the caller's body object itself, replacing any k it had.
        body.put("k", AdtAdsWorker.getInstance().getAppKey());
        // With no host set the URL starts with "null", which fails inside httpPost and yields
        // null.
        byte[] answer = HttpUtil.httpPost(AdConfigHelper.getHost(HostKey.API) + path,
                body.toString().getBytes(Constants.UTF_8), "application/json");
        // A 200 whose body is not a JSON object throws here, to the caller.
        return answer == null ? null : new JSONObject(new String(answer, Constants.UTF_8));
    }
}
