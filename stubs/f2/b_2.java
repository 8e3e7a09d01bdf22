/* Stand-in for the credentials SDK's biometric prompt (API 28+): reports to the AuthorizationCallback. */
package f2;

import app.fingerprint.FingerprintAuthenticator;
import auth.AuthenticationListener;
import de.meldalio.smartcredentials.core.authorization.AuthorizationCallback;
import de.meldalio.smartcredentials.core.authorization.AuthorizationPluginError;
import de.meldalio.smartcredentials.core.authorization.AuthorizationPluginUnavailable;

public class b_2 extends u1.a_2 {
    public b_2(FingerprintAuthenticator authenticator, AuthorizationCallback callback) {
        super(authenticator, callback);
    }

    public void a(c_2 promptInfo) {
    }

    @Override
    protected AuthenticationListener listener() {
        return new AuthenticationListener() {
            @Override
            public void onAuthenticationSucceeded() {
                callback.a();
            }

            @Override
            public void onAuthenticationFailed() {
                // the prompt itself says "not recognised" and keeps listening
            }

            @Override
            public void onAuthenticationError(CharSequence errorText) {
                callback.a(AuthorizationPluginError.map(errorText.toString()));
            }
        };
    }

    @Override
    protected void onUnavailable(AuthorizationPluginUnavailable reason) {
        callback.a(reason);
    }
}
