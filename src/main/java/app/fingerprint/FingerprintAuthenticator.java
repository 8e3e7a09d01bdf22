/*
 * Base for fingerprint authentication with a stored context. Subclasses supply authenticate and
 * the hardware and enrolment checks, while isFingerprintAvailable asks FingerprintSupport for the
 * same context.
 */
package app.fingerprint;

import android.content.Context;

import auth.AuthenticationListener;

import biometrics.FingerprintSupport;

import javax.crypto.Cipher;

import signal.CancellationHandle;

public abstract class FingerprintAuthenticator {
    protected final Context context;

    public FingerprintAuthenticator(Context context) {
        this.context = context;
    }

    public abstract void authenticate(Cipher cipher, AuthenticationListener callback, CancellationHandle cancellationSignal);

    /**
     * Builds a new FingerprintSupport on each call, so the answer reflects the context's current
     * state rather than a cached value.
     */
    public boolean isFingerprintAvailable() {
        FingerprintSupport support = FingerprintSupport.from(context);
        return support.isAvailable();
    }

    public abstract boolean isHardwareDetected();

    public abstract boolean hasEnrolledFingerprints();
}
