package de.meldalio.conectivity.inflight.jobs;

import android.content.Context;

import de.meldalio.conectivity.inflight.util.SupportedLocale;

import org.robolectric.RuntimeEnvironment;

/** The app starts in German; the job tests that read its English texts choose English first. */
final class English {
    /**
     * Only static use, so there are no instances.
     */
    private English() {
    }

    /** Stores English as the app's language, as Settings > Language does; call before the Phone starts the app. */
    static void choose() {
        // The file name and key must match what the app reads, or the tests run in German. Taking
        // the value from SupportedLocale keeps it in line with the app. apply() writes later, but
        // the value is at once visible in memory to the same process.
        RuntimeEnvironment.getApplication().getSharedPreferences("inflight shared prefs", Context.MODE_PRIVATE)
                .edit().putString("selected_language", SupportedLocale.ENGLISH.getKey()).apply();
    }
}
