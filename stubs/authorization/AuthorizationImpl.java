/* Stand-in for the credentials SDK's authorization module: holds its context and configuration. */
package authorization;

import android.content.Context;

import api.Authorization;
import config.AuthorizationConfig;

public class AuthorizationImpl implements Authorization {
    private final Context context;
    private final AuthorizationConfig config;

    public AuthorizationImpl(Context context, AuthorizationConfig config) {
        this.context = context;
        this.config = config;
    }

    public AuthorizationConfig getConfig() {
        return config;
    }
}
