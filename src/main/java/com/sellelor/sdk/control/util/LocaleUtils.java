package com.sellelor.sdk.control.util;

import android.content.Context;

import java.util.Locale;

/**
 * The language the SDK's screens use, kept in its preferences.
 */
public class LocaleUtils {
    public static final Locale LOCALE_CHINESE = Locale.CHINESE;
    public static final Locale LOCALE_ENGLISH = Locale.ENGLISH;

    private static final String PREFS = "gsdk_control_locale";

    public static void saveUserLocale(Context context, Locale locale) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
                .putString("language", locale.getLanguage()).apply();
    }

    /** The language saved by saveUserLocale, else the device's. */
    public static Locale getUserLocale(Context context) {
        String language = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString("language", null);
        return language == null ? Locale.getDefault() : new Locale(language);
    }
}
