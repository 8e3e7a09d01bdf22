/*
 * Stand-in for the device's fingerprint sensor behind the credentials SDK's authorizer (w1/r1.a_2).
 * A test or the launcher drives it as hardware would: touch(true) = recognised finger,
 * touch(false) = unknown finger (five in a row lock the sensor), pressCancel() = the user cancels.
 * Whether a sensor and an enrolled fingerprint exist is set with FingerprintSupport.setDevice.
 */
package platform;

import android.content.Context;

import javax.crypto.Cipher;

import auth.AuthenticationListener;
import biometrics.FingerprintSupport;
import de.meldalio.smartcredentials.core.authorization.AuthorizationCallback;
import de.meldalio.smartcredentials.core.authorization.AuthorizationPluginError;
import signal.CancellationHandle;

public class FingerprintAuthenticator extends app.fingerprint.FingerprintAuthenticator implements r1.a_2 {
    private static final int MAX_FAILED_READS = 5;
    private static AuthenticationListener activeListener;
    private static CancellationHandle activeHandle;
    private static int failedReads;

    public FingerprintAuthenticator(Context context) {
        super(context);
    }

    @Override
    public void authenticate(Cipher cipher, AuthenticationListener callback, CancellationHandle cancellationSignal) {
        synchronized (FingerprintAuthenticator.class) {
            activeListener = callback;
            activeHandle = cancellationSignal;
        }
    }

    @Override
    public boolean isHardwareDetected() {
        return FingerprintSupport.from(context).isHardwareDetected();
    }

    @Override
    public boolean hasEnrolledFingerprints() {
        return FingerprintSupport.from(context).hasEnrolledFingerprints();
    }

    @Override
    public de.meldalio.smartcredentials.core.responses.a_2 a(AuthorizationCallback callback) {
        return new de.meldalio.smartcredentials.core.responses.a_2<>(new f2.b_2(this, callback));
    }

    @Override
    public de.meldalio.smartcredentials.core.responses.a_2 b(AuthorizationCallback callback) {
        return new de.meldalio.smartcredentials.core.responses.a_2<>(new f2.d_2(this, callback));
    }

    /** The listener of the read in progress, or null when no read runs (none started, or it was cancelled). */
    private static synchronized AuthenticationListener reading() {
        if (activeHandle != null && activeHandle.isCanceled()) {
            activeListener = null;
            activeHandle = null;
        }
        return activeListener;
    }

    private static synchronized void endRead() {
        activeListener = null;
        activeHandle = null;
    }

    /** A finger touches the sensor; returns false when no read was in progress. */
    public static boolean touch(boolean recognised) {
        AuthenticationListener listener = reading();
        if (listener == null) {
            return false;
        }
        if (recognised) {
            failedReads = 0;
            endRead();
            listener.onAuthenticationSucceeded();
        } else if (++failedReads >= MAX_FAILED_READS) {
            failedReads = 0;
            endRead();
            listener.onAuthenticationError(AuthorizationPluginError.TOO_MANY_ATTEMPTS.getText());
        } else {
            listener.onAuthenticationFailed();
        }
        return true;
    }

    /** The user cancels the prompt; returns false when no read was in progress. */
    public static boolean pressCancel() {
        AuthenticationListener listener = reading();
        if (listener == null) {
            return false;
        }
        endRead();
        listener.onAuthenticationError(AuthorizationPluginError.AUTH_CANCELED_BY_USER.getText());
        return true;
    }
}
