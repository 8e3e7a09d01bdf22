/*
 * Static wiring helpers for the privacy screen: one assigns a downloader to the fragment's
 * injected field, the other two construct the resolver and the downloader. provideDownloader takes
 * its resolver as Object and casts it, so any argument other than a PdfUrlResolver throws
 * ClassCastException there.
 */
package de.meldalio.conectivity.inflight.privacy;

import android.content.Context;

import com.normetec.threadposter.BackgroundThreadPoster;
import com.normetec.threadposter.UiThreadPoster;

import de.meldalio.conectivity.inflight.common.AppPreferences;

public final class PdfDownloaderFactory {

    public static void injectFragment(PrivacyFragment fragment, PdfDownloader pdfDownloader) {
        fragment.pdfDownloader = pdfDownloader;
    }

    public static PdfUrlResolver provideUrlResolver(final AppPreferences preferences) {
        return new PdfUrlResolver(preferences);
    }

    public static PdfDownloader provideDownloader(final Object urlResolver,
                                                  final BackgroundThreadPoster backgroundPoster,
                                                  final UiThreadPoster uiPoster, final Context context) {
        return new PdfDownloader((PdfUrlResolver) urlResolver, backgroundPoster, uiPoster, context);
    }
}
