/*
 * Builds a context whose resources use the app language saved under "selected_language" in the
 * "inflight shared prefs" preferences. The stored value is reduced to one of the two
 * SupportedLocale keys and turned into a Locale, which is written into the base resources'
 * configuration. On Android 7.1 and later a new configuration context is created from it; below
 * that the base resources are updated in place. The result is always wrapped in this class.
 */
package de.meldalio.conectivity.inflight.settings;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.LocaleList;

import de.meldalio.conectivity.inflight.util.SupportedLocale;

import java.util.Locale;

public class LocaleContextWrapper extends ContextWrapper {

    public LocaleContextWrapper(final Context base) {
        super(base);
    }

    public static Context wrapContext(final Context base) {
        final SharedPreferences sharedPrefs = base.getSharedPreferences("inflight shared prefs", Context.MODE_PRIVATE);
        final String selectedLanguage = sharedPrefs.getString("selected_language", "");
        // Only an exact match of the English key picks English; the empty default for an unset
        // preference, and any other stored value, fall to German. For example "en" gives ENGLISH,
        // while "" or "fr" give GERMAN.
        SupportedLocale supportedLocale =
                selectedLanguage.equals(SupportedLocale.ENGLISH.getKey()) ? SupportedLocale.ENGLISH : SupportedLocale.GERMAN;
        String language = supportedLocale.getKey();

        Context context = base;
        Resources res = base.getResources();
        Configuration configuration = res.getConfiguration();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Locale locale = new Locale(language);
            LocaleList localeList = new LocaleList(locale);
            // LocaleList.setDefault changes the default locale list for the whole process, not
            // just for this context.
            LocaleList.setDefault(localeList);
            configuration.setLocales(localeList);

        } else {
            configuration.locale = new Locale(language);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
            // From API 25 the configuration yields a separate context. On older versions
            // updateConfiguration changes the base Resources object itself, so every user of those
            // resources sees the new locale.
            context = context.createConfigurationContext(configuration);
        } else {
            res.updateConfiguration(configuration, res.getDisplayMetrics());
        }

        return new LocaleContextWrapper(context);
    }

}
