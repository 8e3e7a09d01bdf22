/*
 * Sets each @Inject field of DebugConfigFragment through its own static method, one per field,
 * writing the value straight into the given instance.
 */
package de.meldalio.conectivity.inflight.debug;

import dagger.MembersInjector;

import app.inflight.ConnectionStateNotifier;

import de.meldalio.conectivity.inflight.common.AppPreferences;
import de.meldalio.conectivity.inflight.data.smartcredentials.CredentialsProvider;

public final class DebugConfigFragment_MembersInjector implements MembersInjector<DebugConfigFragment> {

    // Injection runs through the static methods below.
    @Override
    public void injectMembers(DebugConfigFragment instance) {
        throw new UnsupportedOperationException();
    }

    /**
     * The field is assigned directly, which requires it to be non-private and in this package.
     */
    public static void injectPreferences(DebugConfigFragment instance, AppPreferences preferences) {
        instance.preferences = preferences;
    }

    public static void injectActivePackageManager(DebugConfigFragment instance, ActivePackageManager activePackageManager) {
        instance.activePackageManager = activePackageManager;
    }

    public static void injectStatusMonitor(DebugConfigFragment instance, ConnectionStateNotifier statusMonitor) {
        instance.statusMonitor = statusMonitor;
    }

    public static void injectLogFileSharer(DebugConfigFragment instance, LogFileSharer logFileSharer) {
        instance.logFileSharer = logFileSharer;
    }

    /**
     * No null check is made, so whatever value is passed is stored as it is.
     */
    public static void injectSmartCredentials(DebugConfigFragment instance, CredentialsProvider smartCredentials) {
        instance.smartCredentials = smartCredentials;
    }
}
