/*
 * Opens a named PDF from the app's external Downloads directory as a read-only file descriptor. If
 * no file of that name exists there, it first copies the asset with the same name into place. A
 * null or empty name, or any IOException such as a missing asset, returns null, and
 * PdfPagerAdapter turns that null into an IOException.
 */
package de.meldalio.conectivity.inflight.privacy;

import android.content.Context;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.inject.Inject;

import app.text.CollectionUtils;

public class PdfFileOpener {

    private final Context context;

    @Inject
    public PdfFileOpener(final Context context) {
        this.context = context;
    }

    public ParcelFileDescriptor openPdf(final String localPath) {
        // Stays null on every failure path.
        ParcelFileDescriptor descriptor = null;

        try {
            if (!TextUtils.isEmpty(localPath)) {
                final File privateFile = new File(context.getExternalFilesDir(Environment
                        .DIRECTORY_DOWNLOADS), localPath);

                // Fall back to the copy bundled in the assets when nothing was downloaded.
                if (!privateFile.exists()) {
                    // The asset must carry the same name as the local file, for example
                    // "dataprivacy.pdf", which is the name PdfDownloader writes.
                    final InputStream inputStream = context.getAssets().open(localPath);
                    final FileOutputStream fileOutputStream = new FileOutputStream(privateFile);
                    byte[] buffer = new byte[1024];
                    int read;
                    while ((read = inputStream.read(buffer)) != -1) {
                        fileOutputStream.write(buffer, 0, read);
                    }
                    inputStream.close();
                    fileOutputStream.close();
                }
                // Once a file exists, whether downloaded or copied, later calls skip the asset and
                // open that file directly.
                descriptor = ParcelFileDescriptor.open(privateFile, ParcelFileDescriptor.MODE_READ_ONLY);
            }
        } catch (IOException e) {
            CollectionUtils.newBuilderTriple("Cannot load file ", localPath, " : ").append(e.getMessage()).toString();
        }
        return descriptor;
    }

}
