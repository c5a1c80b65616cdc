/*
 * Singleton that sends a blocking JSON POST through one shared OkHttp client and turns the reply
 * into exactly one NetworkCallback outcome. It then hands that outcome to the main looper. Because
 * execute runs synchronously, post must be called off the main thread. The callback always runs
 * later on the main thread, never inside post.
 */
package com.u8.sdk.http;

import android.os.Handler;
import android.os.Looper;

import com.u8.sdk.http.callback.NetworkCallback;
import com.u8.sdk.utils.LogUtil;

import org.json.JSONObject;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Posts JSON and reads the envelope {"code": int, "msg": string, "data": object}. Called on a
 * network thread; it answers on the main thread.
 */
public class OkHttpUtils {
    private static final MediaType JSON = MediaType.get("application/json; charset=utf-8");
    private static final OkHttpUtils instance = new OkHttpUtils();
    /**
     * One client serves all calls, so connections are pooled. A 15-second connect or read timeout
     * surfaces as an exception that the catch turns into error().
     */
    private final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(15, TimeUnit.SECONDS)
            .build();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static OkHttpUtils getInstance() {
        return instance;
    }

    public void post(String url, String jsonBody, Map<String, String> headers, NetworkCallback callback) {
        Request.Builder builder = new Request.Builder().url(url).post(RequestBody.create(jsonBody, JSON));
        // headers must not be null; an empty map adds no headers. header() replaces any earlier
        // value with the same name.
        for (Map.Entry<String, String> header : headers.entrySet()) {
            builder.header(header.getKey(), header.getValue());
        }
        // The chosen outcome is captured as a Runnable, so try-with-resources can close the
        // response before the callback runs.
        Runnable answer;
        try (Response response = client.newCall(builder.build()).execute()) {
            if (!response.isSuccessful()) {
                // A non-2xx status skips the body, so a 500 reply becomes error("http 500").
                answer = () -> callback.error("http " + response.code());
            } else {
                // A body that is not a JSON object, or lacks an int code, throws JSONException and
                // ends in the catch as error().
                JSONObject envelope = new JSONObject(response.body().string());
                int code = envelope.getInt("code");
                String msg = envelope.optString("msg", "");
                Object data = envelope.opt("data");
                // Missing or JSON-null data becomes "". An object or array becomes its JSON text,
                // so {"code":0,"data":{"a":1}} yields {"a":1}.
                String content = data == null || data == JSONObject.NULL ? "" : data.toString();
                // Only code 0 counts as success. Any other code goes to errorApi with msg, or ""
                // when msg is absent.
                answer = code == 0 ? () -> callback.successful(content) : () -> callback.errorApi(code, msg);
            }
        } catch (Exception e) {
            LogUtil.e("post " + url + " failed", e);
            // String.valueOf turns a null exception message into the text "null".
            String msg = String.valueOf(e.getMessage());
            answer = () -> callback.error(msg);
        }
        mainHandler.post(answer);
    }
}
