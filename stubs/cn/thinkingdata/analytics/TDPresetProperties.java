// Stand-in for the ThinkingData analytics SDK (can't be had here): the preset properties of events.
package cn.thinkingdata.analytics;

import android.os.Build;

import org.json.JSONException;
import org.json.JSONObject;

public class TDPresetProperties {
    private final String deviceId;

    TDPresetProperties(String deviceId) {
        this.deviceId = deviceId;
    }

    /**
     * Only these four keys are filled. The real SDK's preset properties carry more fields.
     */
    public JSONObject toEventPresetProperties() {
        JSONObject properties = new JSONObject();
        try {
            properties.put("#device_id", deviceId).put("#os", "Android")
                    .put("#os_version", Build.VERSION.RELEASE).put("#device_model", Build.MODEL);
        } catch (JSONException ignored) {
        }
        return properties;
    }
}
