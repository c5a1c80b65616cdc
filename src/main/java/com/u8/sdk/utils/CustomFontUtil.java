/*
 * Loads the bundled font "fonts/u8_custom_font.ttf" once, through a lazily created shared
 * instance. getLocalTypeface returns null if the application was not yet available or the asset
 * failed to load.
 */
package com.u8.sdk.utils;

import android.content.Context;
import android.graphics.Typeface;

import com.u8.sdk.U8SDK;

/**
 * 自定义字体工具
 */
public class CustomFontUtil {
    /**
     * u8内置字体
     */
    private Typeface localTypeface;

    /**
     * The holder class is loaded on first call, so the font is read then, once, in a thread-safe
     * way.
     */
    public static CustomFontUtil getInstance() {
        return InstanceHolder.instance;
    }


    /**
     * The constructor is public, so each new CustomFontUtil loads the asset again instead of
     * sharing the cached instance.
     */
    public CustomFontUtil() {
        init();
    }

    private void init() {
        try {
           Context context = U8SDK.getInstance().getApplication();
           if (context == null) {
               return;
           }
           localTypeface = Typeface.createFromAsset(context.getAssets(), "fonts/u8_custom_font.ttf");
        } catch (Throwable e) {
            LogUtil.e("get custom font failed.exception", e);
        }
    }

    public Typeface getLocalTypeface() {
        return localTypeface;
    }

    private static final class InstanceHolder {
        /**
         * If the application is null at this first call, the shared instance keeps a null typeface
         * for the life of the process.
         */
        static final CustomFontUtil instance = new CustomFontUtil();

    }
}
