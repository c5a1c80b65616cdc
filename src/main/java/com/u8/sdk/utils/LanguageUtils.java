/*
 * Gives the first locale of the context's resource configuration as a BCP 47 tag.
 */
package com.u8.sdk.utils;

import android.content.Context;

import java.util.Locale;

public class LanguageUtils {

    /**
     * The language of the resources in use, as a language tag such as "en-US".
     */
    public static String getSystemLanguageStrFromValues(Context context) {
        // Index 0 is the highest-priority locale in the configuration list.
        Locale locale = context.getResources().getConfiguration().getLocales().get(0);
        return locale.toLanguageTag();
    }
}
