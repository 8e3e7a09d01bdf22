/*
 * Stand-in for the credentials SDK's fingerprint support check. Device stand-in: it reports the
 * simulated sensor's state, which a test or the launcher sets with setDevice (default: no sensor).
 */
package biometrics;

import android.content.Context;

public final class FingerprintSupport {
    private static volatile boolean hardwareDetected;
    private static volatile boolean enrolled;

    private FingerprintSupport() {
    }

    /** Sets the simulated device: whether it has a sensor and whether a fingerprint is enrolled. */
    public static void setDevice(boolean hasSensor, boolean hasEnrolledFingerprint) {
        hardwareDetected = hasSensor;
        enrolled = hasEnrolledFingerprint;
    }

    public static FingerprintSupport from(Context context) {
        return new FingerprintSupport();
    }

    public boolean isHardwareDetected() {
        return hardwareDetected;
    }

    public boolean hasEnrolledFingerprints() {
        return hardwareDetected && enrolled;
    }

    public boolean isAvailable() {
        return isHardwareDetected() && hasEnrolledFingerprints();
    }
}
