/* Stand-in for the credentials SDK's authorization module. */
package authorization;

import android.content.Context;

import api.Authorization;
import config.AuthorizationConfig;

public class AuthorizationImpl implements Authorization {
    public AuthorizationImpl(Context context, AuthorizationConfig config) {
    }
}
