/*
 * Deletes the active data package off the UI thread and tells registered listeners on the UI
 * thread once it is gone. deleteActivePackage posts the work to the background poster. That work
 * clears the stored credentials and the package preferences, then posts the notification to the UI
 * poster.
 */
package de.meldalio.conectivity.inflight.debug;

import androidx.annotation.UiThread;
import androidx.annotation.WorkerThread;

import com.normetec.threadposter.BackgroundThreadPoster;
import com.normetec.threadposter.UiThreadPoster;

import de.meldalio.conectivity.inflight.common.AppPreferences;
import de.meldalio.conectivity.inflight.data.smartcredentials.CredentialsProvider;

import app.text.CollectionUtils;

import java.util.Set;

import javax.inject.Inject;

public class ActivePackageManager {

    /**
     * A concurrent set, so a listener added from the UI thread cannot break an iteration running
     * at the same time. The same listener added twice is held once.
     */
    private final Set<PackageDeleteListener> listeners = CollectionUtils.newConcurrentSet();
    private final BackgroundThreadPoster backgroundPoster;
    private final UiThreadPoster uiPoster;
    private final CredentialsProvider smartCredentials;
    private final AppPreferences preferences;

    @Inject
    public ActivePackageManager(BackgroundThreadPoster backgroundPoster, UiThreadPoster uiPoster, CredentialsProvider smartCredentials, AppPreferences preferences) {
        this.backgroundPoster = backgroundPoster;
        this.uiPoster = uiPoster;
        this.smartCredentials = smartCredentials;
        this.preferences = preferences;
    }

    @WorkerThread
    private void deletePackageInBackground() {
        smartCredentials.deleteCredentials();
        preferences.setActivePlanState(false);
        preferences.setActivePackage("NotActive");
        // Posted last, so listeners run only after the credentials and both preferences have been
        // cleared.
        uiPoster.post(this::notifyPackageDeleted);
    }

    @UiThread
    private void notifyPackageDeleted() {
        for (PackageDeleteListener listener : listeners) {
            listener.onPackageDeleted();
        }
    }

    public void deleteActivePackage() {
        backgroundPoster.post(this::deletePackageInBackground);
    }

    public void addListener(PackageDeleteListener packageDeleteListener) {
        listeners.add(packageDeleteListener);
    }

    public interface PackageDeleteListener {
        void onPackageDeleted();
    }
}
