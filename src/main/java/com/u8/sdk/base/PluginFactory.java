/*
 * Turns manifest meta-data into plugin objects by reflection. The application's meta-data Bundle
 * is cached in the singleton: loadPluginInfo reads it eagerly, and getMetaData reads it again
 * whenever the cache is null or empty. For a given type, the U8_PLUGIN_ entry is split on commas.
 * initPlugin builds only the first class and initPlugins builds all of them; a class that fails to
 * load or construct is logged and gives null.
 */
package com.u8.sdk.base;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

import com.u8.sdk.U8SDK;
import com.u8.sdk.utils.LogUtil;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Plugins are configured in the manifest's meta-data: "U8_PLUGIN_" + type names the class, or
 * several classes separated by commas.
 */
public class PluginFactory {
    private static final String PLUGIN_KEY = "U8_PLUGIN_";
    private static final PluginFactory instance = new PluginFactory();
    private Bundle metaData;

    public static PluginFactory getInstance() {
        return instance;
    }

    public void loadPluginInfo(Context context) {
        metaData = readMetaData(context);
    }

    /**
     * The application's meta-data, never null.
     */
    public Bundle getMetaData(Context context) {
        // An empty cache is read again as well, so a failed earlier read, which left an empty
        // Bundle, can be replaced later.
        if (metaData == null || metaData.isEmpty()) {
            metaData = readMetaData(context);
        }
        return metaData;
    }

    private Bundle readMetaData(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData != null) return info.metaData;
        } catch (Exception e) {
            LogUtil.e("read meta-data failed", e);
        }
        return new Bundle();
    }

    private String[] getPluginNames(int type) {
        // U8SDK's application is used only when the cache has to be read.
        String names = getMetaData(U8SDK.getInstance().getApplication()).getString(PLUGIN_KEY + type);
        // "a.B, c.D" splits into "a.B" and " c.D", which is why callers trim each name.
        return TextUtils.isEmpty(names) ? new String[0] : names.split(",");
    }

    /**
     * A new instance of the class configured for that type, or null.
     */
    public Object initPlugin(int type) {
        String[] names = getPluginNames(type);
        if (names.length == 0) {
            LogUtil.d("no plugin configured for type " + type);
            return null;
        }
        // Only the first configured name is used here; any others are ignored.
        return doPluginInstance(names[0].trim());
    }

    /**
     * Every class configured for that type, by name.
     */
    public Map<String, Object> initPlugins(int type) {
        Map<String, Object> plugins = new LinkedHashMap<>();
        for (String name : getPluginNames(type)) {
            Object plugin = doPluginInstance(name.trim());
            // Classes that fail are left out. A duplicate name keeps its latest instance at its
            // first position, as LinkedHashMap does on reinsertion.
            if (plugin != null) plugins.put(name.trim(), plugin);
        }
        return plugins;
    }

    public Object doPluginInstance(String className) {
        try {
            // The class needs a no-argument constructor that is accessible from here.
            return Class.forName(className).getDeclaredConstructor().newInstance();
        } catch (Throwable e) {
            LogUtil.e("init plugin failed:" + className, e);
            return null;
        }
    }
}
