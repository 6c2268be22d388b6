/*
 * Sends GET and POST requests over HttpURLConnection and reports each outcome to a Callback as a
 * JSON object: the caller's extra fields plus a req/resp log built by buildLog. Both request
 * methods use the same timeouts and redirect handling, then apply the caller's headers. They
 * record the request headers before connecting. A thrown error becomes an onError call carrying
 * the exception message. A GET with saveReport 1 also passes its 200 body to saveReport, which
 * flattens it through jsonToMap and stores it in the private "rv" SharedPreferences.
 */
package com.pelderix.ads;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.norlanex.mdt.sdk.util.ApplicationUtil;
import com.norlanex.mdt.sdk.util.Constants;
import com.norlanex.mdt.sdk.util.IOUtil;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class HttpReporter {
    /**
     * Response keys that jsonToMap drops before a body is stored.
     */
    private static final List<String> skipKeys = Collections.singletonList("is_cache");

    /**
     * Performs a blocking GET. Only HTTP 200 reaches onSuccess; any other status reaches onError,
     * with the response message logged as the content. The extra object is filled in place with
     * req and resp, so the callback receives the caller's own object back.
     */
    public static void get(String url, Map<String,String> headers, final Callback callback,int type,int saveReport,String content,JSONObject extra){
        HttpURLConnection conn = null;
        String response = "";
        try{
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setRequestMethod("GET");
            conn.setConnectTimeout(30000);
            conn.setReadTimeout(60000);
            conn.setRequestProperty("Connection", "close");
            conn.setUseCaches(false);
            conn.setInstanceFollowRedirects(true);
            for (Map.Entry<String, String> entry : headers.entrySet()) {
                conn.setRequestProperty(entry.getKey(),entry.getValue());
            }

            // Must be read before connect(), because HttpURLConnection refuses access to request
            // properties once connected; this snapshot is what buildLog records.
            Map<String,List<String>> requestHeaders=conn.getRequestProperties();
            conn.connect();
            if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                InputStream respIn = conn.getInputStream();
                ByteArrayOutputStream bao = new ByteArrayOutputStream(1024);
                IOUtil.copy(respIn,bao);
                response = bao.toString("utf-8");
                bao.close();
                respIn.close();
                // Saving comes before the callback check, so the report is stored even when
                // callback is null.
                if(saveReport==1){
                    saveReport(type,content,response);
                }
                if(null!=callback) {
                    // An empty string stands for the request content, since a GET sends no body.
                    JSONObject log=buildLog(url,"",conn,requestHeaders,response);
                    extra.put("req",log.optJSONObject("req"));
                    extra.put("resp",log.optJSONObject("resp"));
                    callback.onSuccess(extra);
                }
            }else{
                if(null!=callback) {
                    JSONObject log=buildLog(url,"",conn,requestHeaders,conn.getResponseMessage());
                    extra.put("req",log.optJSONObject("req"));
                    extra.put("resp",log.optJSONObject("resp"));
                    callback.onError(extra);
                }
            }

        }catch(Throwable t){
            if(null!=callback) {
                try {
                    // Any throwable ends here, including a malformed URL or an exception thrown
                    // from onSuccess, so onError may follow onSuccess. This error object holds
                    // only the message, not extra.
                    callback.onError(new JSONObject().put("request error", t.getMessage()));
                }catch(JSONException e1){
                    AdtLogger.logError("json error",e1);
                }
            }
        }finally{
            // Runs on every path, including after an exception.
            IOUtil.close(conn);
        }
    }

    /**
     * Performs a blocking POST of content encoded with Constants.UTF_8. A 200 reaches onSuccess,
     * and a 500 reaches it only in the case below; every other status calls neither callback
     * method.
     */
    public static void post(String url,String content,Map<String,String> headers,int type,final Callback callback,JSONObject extra){
        HttpURLConnection conn = null;
        try{
            URL target=new URL(url);
            conn = (HttpURLConnection) target.openConnection();
            conn.setConnectTimeout(30000);
            conn.setReadTimeout(60000);
            conn.setRequestMethod("POST");
            conn.setUseCaches(false);
            conn.setDoInput(true);
            conn.setDoOutput(true);
            conn.setInstanceFollowRedirects(true);
            for (Map.Entry<String, String> entry : headers.entrySet()) {
                conn.setRequestProperty(entry.getKey(),entry.getValue());
            }
            Map<String,List<String>> requestHeaders=conn.getRequestProperties();
            conn.connect();
            // The body is written after connect() and its stream is closed before
            // getResponseCode(), which waits for the server's reply.
            OutputStream reqOut = conn.getOutputStream();
            reqOut.write(content.getBytes(Constants.UTF_8));
            reqOut.close();

            int code = conn.getResponseCode();
            AdtLogger.logDebug("code:"+code);
            AdtLogger.logDebug("url:"+target);
            AdtLogger.logDebug("content:"+content);
            if (code == HttpURLConnection.HTTP_OK) {
                // The 200 body is read only when there is a callback to receive it.
                if(null!=callback) {
                    InputStream in = conn.getInputStream();
                    ByteArrayOutputStream bao = new ByteArrayOutputStream(1024);
                    IOUtil.copy(in, bao);
                    String response = bao.toString("utf-8");
                    bao.close();
                    in.close();
                    JSONObject log=buildLog(url,content,conn,requestHeaders,response);
                    extra.put("req",log.optJSONObject("req"));
                    extra.put("resp",log.optJSONObject("resp"));
                    callback.onSuccess(extra);
                }
            }else if (code == HttpURLConnection.HTTP_INTERNAL_ERROR) {
                // a server error on a session request of type 2 is still handed on with its error body
                if(type==2){
                    if(url.contains("session")){
                        if(null!=callback){
                            // The body comes from getErrorStream, because getInputStream throws
                            // for a 500 status.
                            InputStream error = conn.getErrorStream();
                            ByteArrayOutputStream bao = new ByteArrayOutputStream(1024);
                            IOUtil.copy(error, bao);
                            String response = bao.toString("utf-8");
                            bao.close();
                            error.close();
                            JSONObject log=buildLog(url,content,conn,requestHeaders,response);
                            extra.put("req",log.optJSONObject("req"));
                            extra.put("resp",log.optJSONObject("resp"));
                            callback.onSuccess(extra);
                        }
                    }
                }

            }
        }catch(Throwable t){
            if(null!=callback) {
                try {
                    callback.onError(new JSONObject().put("request error", t.getMessage()));
                }catch(JSONException e1){
                    AdtLogger.logError("json error",e1);
                }
            }
        }finally{
            IOUtil.close(conn);
        }
    }

    /**
     * Builds {req:{url,headers,content}, resp:{headers,content}}. The request headers go in as the
     * map itself, while the response headers are stored as their Map.toString() text. On a
     * JSONException the partly filled object is returned, and callers reading it with
     * optJSONObject get null for any missing part.
     */
    private static JSONObject buildLog(String url,String content,HttpURLConnection conn,Map<String,List<String>>headers,String response){
        JSONObject log=new JSONObject();
        JSONObject req=new JSONObject();
        JSONObject resp=new JSONObject();
        try {
            req.put("url",url);
            req.put("headers",headers);
            req.put("content",content);
            resp.put("headers",conn.getHeaderFields().toString());
            resp.put("content",response);
            log.put("req",req);
            log.put("resp",resp);
        }catch(JSONException e){
            AdtLogger.logDebug("report errpr");
        }
        return log;
    }

    /**
     * Returns without storing when no Application is available. A body that parses as a JSON
     * object is reduced by jsonToMap, re-serialized, and stored with every double quote escaped as
     * \". A body that fails to parse is stored unchanged. The key is the type followed directly by
     * content, so type 1 with content "abc" is stored under "1abc".
     */
    private static void saveReport(int type,String content,String response) {
        Application application = ApplicationUtil.getApplication();
        if(null==application) return;
        AdtLogger.logDebug("body:"+response);
        Map<String,String> bodyMap=jsonToMap(response);
        String conversionJsonString = bodyMap == null ? null : new JSONObject(bodyMap).toString();
        String key=type+content;
        AdtLogger.logDebug("key:"+key);
        AdtLogger.logDebug("conversionJsonString:"+conversionJsonString);
        if (conversionJsonString != null) {
            saveToPrefs(application, key, conversionJsonString.replace("\"", "\\\""));
        } else {
            saveToPrefs(application, key, response);
        }
    }

    private static void saveToPrefs(Context context, String key, String value) {
        // apply() commits asynchronously, so the caller does not wait for the write to disk.
        SharedPreferences prefs = context.getSharedPreferences("rv",Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(key, value);
        editor.apply();
    }

    /**
     * Maps each top-level key to its string form, skipping is_cache and any value that is empty or
     * the text null. Returns null when the input is not a JSON object. getString turns numbers and
     * nested objects into text, so {"a":1,"b":""} becomes {a=1}.
     */
    private static Map<String,String> jsonToMap(String json) {
        Map<String, String> attributionData = new HashMap<>();
        try {
            JSONObject jsonInput = new JSONObject(json);
            Iterator<String> iterator = jsonInput.keys();
            while (iterator.hasNext()) {
                String key = iterator.next();
                if (skipKeys.contains(key)) {
                    continue;
                }
                String value = jsonInput.getString(key);
                if (!TextUtils.isEmpty(value) && !value.equals("null")) {
                    attributionData.put(key, value);
                }
            }
        } catch (JSONException e) {
            AdtLogger.logError("attributionStringToMap error",e);
            return null;
        }
        return attributionData;
    }

    /**
     * Receives the outcome of get and post, called synchronously on the thread that ran the
     * request.
     */
    public interface Callback{
        void onError(JSONObject response);
        void onSuccess(JSONObject response);
    }
}
