/*
 * Turns a JSON object string into a flat HashMap. Invalid JSON is logged and gives an empty map.
 */
package com.u8.sdk.utils;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class MapUtil {

    public static Map<String, Object> jsonToMap(String json) {
        Map<String, Object> map = new HashMap<>();
        try {
            JSONObject object = new JSONObject(json);
            Iterator<String> keys = object.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                // Values keep their org.json types: nested objects stay JSONObject, arrays stay
                // JSONArray, and JSON null becomes JSONObject.NULL.
                map.put(key, object.get(key));
            }
        } catch (JSONException e) {
            LogUtil.e("json to map failed", e);
        }
        return map;
    }
}
