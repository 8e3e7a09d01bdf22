/*
 * Stand-in for the phone: starts the app in Robolectric (the host) and plays the device's part.
 * Usage: Launcher [wifi-ssid]  (test classpath; "none" or no argument = no Wi-Fi), then commands on
 * stdin, see PhoneSession.
 */
package de.meldalio.conectivity.inflight.launcher;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

public final class Launcher {
    private Launcher() {
    }

    public static void main(String[] args) {
        System.setProperty("launcher.ssid", args.length > 0 ? args[0] : "none");
        if (System.getProperty("robolectric.usePreinstrumentedJars") == null) {
            System.setProperty("robolectric.usePreinstrumentedJars", "false");
        }
        Result result = JUnitCore.runClasses(PhoneSession.class);
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}
