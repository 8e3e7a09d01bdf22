/*
 * Downloads one of two PDF documents on a background thread and reports the outcome to listeners
 * on the UI thread. download asks PdfUrlResolver for the URL and streams the response body into a
 * fixed-name file in the app's external Downloads directory. It then posts onPdfReady with that
 * file name to every registered listener. Any IOException along the way posts onPdfError instead.
 * Listeners sit in a concurrent set, so the UI thread can add or remove them while a posted task
 * iterates. A listener added after the result is posted does not receive it.
 */
package de.meldalio.conectivity.inflight.privacy;

import android.content.Context;
import android.os.Environment;

import androidx.annotation.UiThread;

import com.normetec.threadposter.BackgroundThreadPoster;
import com.normetec.threadposter.UiThreadPoster;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Set;

import javax.inject.Inject;

import app.text.CollectionUtils;

public class PdfDownloader {

    private final Set<PdfDownloadListener> listeners = CollectionUtils.newConcurrentSet();
    private final BackgroundThreadPoster backgroundPoster;
    private final PdfUrlResolver urlResolver;
    private final UiThreadPoster uiPoster;
    private final Context context;

    @Inject
    public PdfDownloader(final PdfUrlResolver urlResolver,
                         final BackgroundThreadPoster backgroundPoster, final UiThreadPoster uiPoster,
                         final Context context) {
        this.urlResolver = urlResolver;
        this.backgroundPoster = backgroundPoster;
        this.uiPoster = uiPoster;
        this.context = context;
    }

    public void download(final boolean isDataPrivacy, final String language) {
        backgroundPoster.post(() -> {
            try {
                final URL pdfUrl = new URL(urlResolver.getPdfUrl(isDataPrivacy, language));
                final HttpURLConnection connection =
                        (HttpURLConnection) pdfUrl.openConnection();
                connection.connect();
                // The flag picks the file name, so each download of a document overwrites the
                // previous copy of that same document.
                final File pdfFile = new File(context.getExternalFilesDir(Environment
                        .DIRECTORY_DOWNLOADS), isDataPrivacy ? "dataprivacy.pdf" :
                        "termsandconditions.pdf");
                final InputStream inputStream = connection.getInputStream();
                final FileOutputStream fileOutputStream = new FileOutputStream(pdfFile);
                // Reads 1 MiB at a time until read returns -1 at end of stream.
                final byte[] buffer = new byte[1048576];
                int bufferLength = 0;
                while ((bufferLength = inputStream.read(buffer)) > 0) {
                    fileOutputStream.write(buffer, 0, bufferLength);
                }
                fileOutputStream.close();
                uiPoster.post(() -> {
                    // This name matches the file written above, so a listener can pass it to
                    // PdfFileOpener, which looks in the same directory.
                    final String fileName = isDataPrivacy ? "dataprivacy.pdf" :
                            "termsandconditions.pdf";
                    for (PdfDownloadListener listener : listeners) {
                        listener.onPdfReady(fileName);
                    }
                });
            } catch (IOException e) {
                e.getMessage();
                uiPoster.post(() -> notifyDownloadFailed());
            }
        });
    }

    public void addListener(final PdfDownloadListener listener) {
        listeners.add(listener);
    }

    /**
     * Reached only through uiPoster, so listeners are called on the UI thread.
     */
    @UiThread
    private void notifyDownloadFailed() {
        for (PdfDownloadListener listener : listeners) {
            listener.onPdfError();
        }
    }

    public void removeListener(PdfDownloadListener listener) {
        listeners.remove(listener);
    }

    public interface PdfDownloadListener {
        void onPdfReady(final String fileName);

        void onPdfError();
    }
}
