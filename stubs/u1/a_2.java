/* Stand-in for the credentials SDK's fingerprint prompt base: starts (h) and stops (i) a read on the sensor, and reports enrolment (d) and availability (e). */
package u1;

import app.fingerprint.FingerprintAuthenticator;
import auth.AuthenticationListener;
import de.meldalio.smartcredentials.core.authorization.AuthorizationCallback;
import de.meldalio.smartcredentials.core.authorization.AuthorizationPluginUnavailable;
import signal.CancellationHandle;

public abstract class a_2 {
    protected final FingerprintAuthenticator authenticator;
    protected final AuthorizationCallback callback;
    private CancellationHandle handle;

    protected a_2(FingerprintAuthenticator authenticator, AuthorizationCallback callback) {
        this.authenticator = authenticator;
        this.callback = callback;
    }

    /** Shows the prompt: starts a sensor read, or reports the prompt unavailable. */
    public void h() {
        if (!authenticator.isHardwareDetected()) {
            onUnavailable(AuthorizationPluginUnavailable.NO_HARDWARE);
        } else if (!authenticator.hasEnrolledFingerprints()) {
            onUnavailable(AuthorizationPluginUnavailable.NO_FINGERPRINT_ENROLLED);
        } else {
            handle = new CancellationHandle();
            authenticator.authenticate(null, listener(), handle);
        }
    }

    /** Closes the prompt and stops the read. */
    public void i() {
        if (handle != null) {
            handle.cancel();
            handle = null;
        }
    }

    public boolean d() {
        return authenticator.hasEnrolledFingerprints();
    }

    public boolean e() {
        return authenticator.isFingerprintAvailable();
    }

    protected abstract AuthenticationListener listener();

    protected abstract void onUnavailable(AuthorizationPluginUnavailable reason);
}
