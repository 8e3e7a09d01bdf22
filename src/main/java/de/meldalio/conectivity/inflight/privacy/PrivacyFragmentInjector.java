package de.meldalio.conectivity.inflight.privacy;

/**
 * Fills the privacy screen's injected field for the dependency graph.
 */
public final class PrivacyFragmentInjector {
    /**
     * PdfDownloaderFactory.injectFragment sets the field; call this before the fragment uses its
     * downloader.
     */
    public static void inject(PrivacyFragment instance, PdfDownloader pdfDownloader) {
        PdfDownloaderFactory.injectFragment(instance, pdfDownloader);
    }
}
