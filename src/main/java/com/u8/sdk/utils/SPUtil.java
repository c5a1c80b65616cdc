/*
 * Stores and reads single values in one private preferences file of the SDK's Application. Each
 * call picks the typed setter or getter from the runtime type of the value or the default. U8SDK's
 * Application must be set before any call.
 */
package com.u8.sdk.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.u8.sdk.U8SDK;

/**
 * Values kept by their type: String, Integer, Boolean, Long or Float.
 */
public class SPUtil {
    private static final SPUtil instance = new SPUtil();

    public static SPUtil getInstance() {
        return instance;
    }

    private SharedPreferences sp() {
        return U8SDK.getInstance().getApplication().getSharedPreferences("u8_sp_util", Context.MODE_PRIVATE);
    }

    public void put(String key, Object value) {
        SharedPreferences.Editor editor = sp().edit();
        // Anything else, null included, is saved as its String.valueOf text, so null is stored as
        // "null".
        if (value instanceof Integer) editor.putInt(key, (Integer) value);
        else if (value instanceof Boolean) editor.putBoolean(key, (Boolean) value);
        else if (value instanceof Long) editor.putLong(key, (Long) value);
        else if (value instanceof Float) editor.putFloat(key, (Float) value);
        else editor.putString(key, String.valueOf(value));
        // apply() updates the in-memory copy at once and writes the file in the background.
        editor.apply();
    }

    /**
     * The default's type picks the getter, so read with a default of the same type the value was
     * put with; a null default reads a String.
     */
    public Object get(String key, Object defaultValue) {
        SharedPreferences sp = sp();
        if (defaultValue instanceof Integer) return sp.getInt(key, (Integer) defaultValue);
        if (defaultValue instanceof Boolean) return sp.getBoolean(key, (Boolean) defaultValue);
        if (defaultValue instanceof Long) return sp.getLong(key, (Long) defaultValue);
        if (defaultValue instanceof Float) return sp.getFloat(key, (Float) defaultValue);
        return sp.getString(key, (String) defaultValue);
    }
}
