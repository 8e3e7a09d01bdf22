/* Stand-in for the credentials SDK's fingerprint dialog (API below 28): success goes to the AuthorizationCallback, help and errors to its e_2 listener. */
package f2;

import app.fingerprint.FingerprintAuthenticator;
import auth.AuthenticationListener;
import de.meldalio.smartcredentials.core.authorization.AuthorizationCallback;
import de.meldalio.smartcredentials.core.authorization.AuthorizationPluginError;
import de.meldalio.smartcredentials.core.authorization.AuthorizationPluginUnavailable;

public class d_2 extends u1.a_2 {
    private e_2 dialogListener;

    public d_2(FingerprintAuthenticator authenticator, AuthorizationCallback callback) {
        super(authenticator, callback);
    }

    public void a(e_2 listener) {
        this.dialogListener = listener;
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
                dialogListener.a(AuthorizationPluginError.AUTH_FAILED.getText());
            }

            @Override
            public void onAuthenticationError(CharSequence errorText) {
                dialogListener.b(errorText);
            }
        };
    }

    @Override
    protected void onUnavailable(AuthorizationPluginUnavailable reason) {
        dialogListener.a();
    }
}
