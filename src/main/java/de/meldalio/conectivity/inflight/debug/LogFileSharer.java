/*
 * Fetches the log file on a background thread and delivers it to every registered listener on the
 * UI thread. requestLogFile posts readLogFileAndNotify to the background poster. That method reads
 * the file and posts the callback loop to the UI poster.
 */
package de.meldalio.conectivity.inflight.debug;

import androidx.annotation.WorkerThread;

import com.normetec.threadposter.BackgroundThreadPoster;
import com.normetec.threadposter.UiThreadPoster;

import java.io.File;
import java.util.Set;

import javax.inject.Inject;

import app.text.CollectionUtils;

import logging.LogFileProvider;

public class LogFileSharer {

    /**
     * A concurrent set, so listeners can be added or removed while the UI loop is iterating.
     */
    private final Set<LogFileListener> listeners = CollectionUtils.newConcurrentSet();
    private final BackgroundThreadPoster backgroundPoster;
    private final UiThreadPoster uiPoster;
    private final LogFileProvider logFileProvider;

    @Inject
    public LogFileSharer(BackgroundThreadPoster backgroundPoster, UiThreadPoster uiPoster, LogFileProvider logFileProvider) {
        this.backgroundPoster = backgroundPoster;
        this.uiPoster = uiPoster;
        this.logFileProvider = logFileProvider;
    }

    public interface LogFileListener {
        void onLogFileReady(File logFile);
    }

    @WorkerThread
    private void readLogFileAndNotify() {
        File logFile = logFileProvider.getLogFile();
        // The listener set is read when the UI post runs, not when the file was read. A listener
        // removed in between gets no callback.
        uiPoster.post(() -> {
            for (LogFileListener listener : listeners) {
                listener.onLogFileReady(logFile);
            }
        });
    }

    public void requestLogFile() {
        backgroundPoster.post(this::readLogFileAndNotify);
    }

    public void addListener(LogFileListener logFileListener) {
        listeners.add(logFileListener);
    }

    public void removeListener(LogFileListener logFileListener) {
        listeners.remove(logFileListener);
    }
}
