package com.lanvavia.sdk.mpacc;

import com.android.linkboost.multi.AccConfig;
import com.android.linkboost.multi.MeasureConfig;
import com.google.gson.Gson;

/**
 * Reads the JSON arguments of the C# side into the client's config types. Malformed text throws.
 */
public class ArgJsonParser {
    private static final Gson gson = new Gson();

    public static AccConfig getAccConfig(String json) {
        return gson.fromJson(json, AccConfig.class);
    }

    public static MeasureConfig getMeasureConfig(String json) {
        return gson.fromJson(json, MeasureConfig.class);
    }
}
