/*
 * Saves a language code in the default shared preferences and applies it as the locale of a
 * context. applySavedLocale reads the saved code, or the given fallback, and hands it to
 * setLocale, which saves it again before applying it. From API 24 a new context is returned;
 * before that the passed context's resources are changed in place and that same context is
 * returned. Both paths also set the process-wide default Locale.
 */
package com.quaradex.stefano.lapse.utilities;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.preference.PreferenceManager;

import java.util.Locale;

public class LocaleHelper {

    /**
     * Key for the saved code, used for both reading and writing, so renaming it loses choices
     * already saved.
     */
    public static final String SELECTED_LANGUAGE = "Locale.Helper.Selected.Language";

    private static String getPersistedLanguage(Context context, String defaultLanguage) {
        final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);

        return prefs.getString(SELECTED_LANGUAGE, defaultLanguage);
    }

    public static Context applySavedLocale(Context context, String defaultLanguage) {
        String language = getPersistedLanguage(context, defaultLanguage);

        return setLocale(context, language);
    }

    private static void persistLanguage(Context context, String language) {
        final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);

        final SharedPreferences.Editor editor = prefs.edit();
        editor.putString(SELECTED_LANGUAGE, language);
        editor.apply();
    }

    /**
     * Callers must keep the returned context: on API 24 and above it is a different object
     * carrying the locale, while the passed one keeps its old configuration.
     */
    public static Context setLocale(Context context, String language) {
        persistLanguage(context, language);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return createLocaleContext(context, language);
        } else {
            return updateResourcesLegacy(context, language);
        }
    }

    @TargetApi(Build.VERSION_CODES.N)
    private static Context createLocaleContext(Context context, String language) {

        Locale locale;
        // A code like "pt_BR" becomes a language plus country locale; a plain code like "it" gives
        // a language-only locale.
        if (language.contains("_")) {
            String[] localeParts = language.split("_");
            locale = new Locale(localeParts[0], localeParts[1]);
        } else {
            locale = new Locale(language);
        }

        Locale.setDefault(locale);

        // A copy of the resources' Configuration gets the locale, and a new context is created
        // from it; the passed context is left as it was.
        Configuration configuration = new Configuration(context.getResources().getConfiguration());
        configuration.setLocale(locale);

        return context.createConfigurationContext(configuration);
    }

    private static Context updateResourcesLegacy(Context context, String language) {
        Locale locale;
        if (language.contains("_")) {
            String[] localeParts = language.split("_");
            locale = new Locale(localeParts[0], localeParts[1]);
        } else {
            locale = new Locale(language);
        }
        Locale.setDefault(locale);

        Resources resources = context.getResources();

        // This is the live Configuration held by the resources, not a copy, so after
        // updateConfiguration the passed context already uses the locale and can be returned
        // unchanged.
        Configuration configuration = resources.getConfiguration();
        configuration.locale = locale;

        resources.updateConfiguration(configuration, resources.getDisplayMetrics());

        return context;
    }
}
