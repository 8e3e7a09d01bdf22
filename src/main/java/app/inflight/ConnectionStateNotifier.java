/*
 * Runs the tariff expiry check on a background thread and reports the result to every registered
 * StateListener on the UI thread. requestCheck posts checkAndNotify to backgroundPoster, which
 * asks ExpiryChecker.needsRefresh and hands the boolean to uiPoster, which then loops over the
 * listener set.
 */
package app.inflight;

import androidx.annotation.WorkerThread;

import app.text.CollectionUtils;

import com.normetec.threadposter.BackgroundThreadPoster;
import com.normetec.threadposter.UiThreadPoster;

import java.util.Set;

import javax.inject.Inject;

public class ConnectionStateNotifier {
    private final BackgroundThreadPoster backgroundPoster;
    private final UiThreadPoster uiPoster;
    private final ExpiryChecker expiryChecker;

    private final Set<StateListener> listeners = CollectionUtils.newConcurrentSet();

    @Inject
    public ConnectionStateNotifier(BackgroundThreadPoster backgroundPoster, UiThreadPoster uiPoster,
                            ExpiryChecker expiryChecker) {
        this.backgroundPoster = backgroundPoster;
        this.uiPoster = uiPoster;
        this.expiryChecker = expiryChecker;
    }

    @WorkerThread
    private void checkAndNotify() {
        // Computed on the worker thread and captured as a final local, so the UI-side loop sees
        // the value from this check and does not run the check again.
        final boolean needsRefresh = expiryChecker.needsRefresh();
        uiPoster.post(() -> {for (StateListener listener : listeners) {
            listener.onStateChanged(needsRefresh);
        }});
    }

    public void requestCheck() {
        backgroundPoster.post(this::checkAndNotify);
    }

    public void addListener(StateListener listener) {
        listeners.add(listener);
    }

    public void removeListener(StateListener listener) {
        listeners.remove(listener);
    }

    public interface StateListener {
        void onStateChanged(boolean expires);
    }
}
