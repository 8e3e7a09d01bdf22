/*
 * Shows a fingerprint prompt and answers two yes/no checks, picking one of two paths by API level
 * on every call. On Android P and later it works through the f2.b_2 object from authorizer.a(...).
 * Earlier versions use the d_2 object from authorizer.b(...). The prompt that authenticate creates
 * is kept in a field so that cancel, which the callbacks also call, can close it later.
 */
package de.meldalio.conectivity.inflight.util.fingerprint;

import android.os.Build;

import de.meldalio.smartcredentials.core.authorization.AuthorizationPluginError;

import f2.d_2;
import f2.e_2;

import javax.inject.Inject;

public class FingerprintHelper {

    private final w1.a_2 authorizer;
    private final FingerprintPromptInfo promptInfo;
    /**
     * Stays null until authenticate runs the pre-P path. A later authenticate replaces it.
     */
    private d_2 fingerprintDialog = null;
    /**
     * Stays null until authenticate runs the P-and-later path. A later authenticate replaces it.
     */
    private f2.b_2 biometricPrompt = null;

    @SuppressWarnings("CanBeFinal")
    @Inject
    public FingerprintHelper(w1.a_2 authorizer, FingerprintPromptInfo promptInfo) {
        this.authorizer = authorizer;
        this.promptInfo = promptInfo;
    }

    /**
     * Shows the authorization prompt; the prompt type depends on the API level.
     */
    public void authenticate(final FingerprintCallback callback) {
        // Both branches wrap the caller's callback with this helper, so a success, an
        // unavailability or a non-cancel error closes the prompt before the caller hears of it.
        if (supportsBiometric()) {
            biometricPrompt = (f2.b_2) ((r1.a_2) authorizer).a(new FingerprintAuthorizationCallback(this, callback)).a();
            biometricPrompt.a(promptInfo);
            biometricPrompt.h();
        } else {
            fingerprintDialog = (d_2) ((r1.a_2) authorizer).b(new FingerprintAuthorizationCallback(this, callback)).a();
            // Only the pre-P path has this extra listener. It routes help text to onHelp and
            // reports unavailability as well.
            fingerprintDialog.a(new e_2() {
                @Override
                public void a(CharSequence helpText) {
                    callback.onHelp();
                }

                @Override
                public void b(CharSequence errString) {
                    // Every error closes the prompt first. Only errors that map to something other
                    // than null, AUTH_CANCELED, AUTH_CANCELED_BY_USER and TOO_MANY_ATTEMPTS then
                    // reach the callback, and they arrive as onHelp rather than onError.
                    cancel();
                    AuthorizationPluginError error = AuthorizationPluginError.map(errString.toString());
                    if (error != null && error != AuthorizationPluginError.AUTH_CANCELED
                            && error != AuthorizationPluginError.AUTH_CANCELED_BY_USER
                            && error != AuthorizationPluginError.TOO_MANY_ATTEMPTS) {
                        callback.onHelp();
                    }
                }

                @Override
                public void a() {
                    callback.onUnavailable();
                }
            });
            fingerprintDialog.h();
        }
    }

    public boolean hasRegisteredFingerprint() {
        if (supportsBiometric()) {
            // A do-nothing callback is passed because only the returned response is read. The
            // result is false whenever b() is false or a() is null.
            de.meldalio.smartcredentials.core.responses.a_2 response = ((r1.a_2) authorizer).a(new NoOpAuthorizationCallback());
            return response.b() && response.a() != null && ((f2.b_2) response.a()).d();
        } else {
            de.meldalio.smartcredentials.core.responses.a_2 response = ((r1.a_2) authorizer).b(new NoOpAuthorizationCallback());
            return response.b() && response.a() != null && ((d_2) response.a()).d();
        }
    }

    public boolean hasValidFingerprint() {
        if (supportsBiometric()) {
            de.meldalio.smartcredentials.core.responses.a_2 response = ((r1.a_2) authorizer).a(new NoOpAuthorizationCallback());
            // Same checks as hasRegisteredFingerprint, but the last step reads e() instead of d().
            return response.b() && response.a() != null && ((f2.b_2) response.a()).e();
        } else {
            de.meldalio.smartcredentials.core.responses.a_2 response = ((r1.a_2) authorizer).b(new NoOpAuthorizationCallback());
            return response.b() && response.a() != null && ((d_2) response.a()).e();
        }
    }

    public void cancel() {
        // Safe to call before authenticate, since it then does nothing. The fields are not cleared
        // afterwards, so a later call closes the same prompt again.
        if (fingerprintDialog != null) {
            fingerprintDialog.i();
        }
        if (biometricPrompt != null) {
            biometricPrompt.i();
        }
    }

    public boolean supportsBiometric() {
        // API 28 (P) and above take the biometric path everywhere in this class.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.P;
    }
}
