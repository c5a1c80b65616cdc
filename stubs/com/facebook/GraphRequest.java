// Stand-in for the Facebook SDK (can't be had here): the "me" request answers the profile of the
// token's user (id, name, picture.data.url) on the main looper; nothing is fetched.
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class GraphRequest {
    private final AccessToken token;
    private final GraphJSONObjectCallback callback;
    private Bundle parameters;

    public interface GraphJSONObjectCallback {
        void onCompleted(JSONObject object, GraphResponse response);
    }

    private GraphRequest(AccessToken token, GraphJSONObjectCallback callback) {
        this.token = token;
        this.callback = callback;
    }

    public static GraphRequest newMeRequest(AccessToken token, GraphJSONObjectCallback callback) {
        return new GraphRequest(token, callback);
    }

    public void setParameters(Bundle parameters) {
        this.parameters = parameters;
    }

    public void executeAsync() {
        Log.i("FacebookStub", "me request, fields: " + (parameters == null ? "" : parameters.getString("fields")));
        // Answers locally with a made-up name and ignores the requested fields, whereas the
        // Facebook SDK fetches them from the Graph API.
        new Handler(Looper.getMainLooper()).post(() -> {
            JSONObject me = null;
            try {
                me = new JSONObject().put("id", token.getUserId()).put("name", "Player " + token.getUserId())
                        .put("picture", new JSONObject().put("data", new JSONObject()
                                .put("url", "https://graph.facebook.com/" + token.getUserId() + "/picture")));
            } catch (JSONException ignored) {
            }
            callback.onCompleted(me, new GraphResponse(me));
        });
    }
}
