/*
 * Keeps one process-wide Authorization built from an AuthorizationConfig. initialize checks the
 * config type, registers the security module and callback with ModuleRegistry, and then has the
 * registry create the instance, which getInstance returns afterwards. Both methods synchronize on
 * the class, so getInstance waits while initialize is running.
 */
package auth;

import android.content.Context;

import androidx.annotation.NonNull;

import de.meldalio.smartcredentials.core.blacklisting.SmartCredentialsModuleSet;
import de.meldalio.smartcredentials.core.exceptions.InvalidCoreApiException;

import security.SecurityModule;
import authorization.AuthorizationImpl;
import registry.ModuleRegistry;
import api.Authorization;
import api.ModuleCallback;
import api.ModuleConfig;
import config.AuthorizationConfig;

public class AuthorizationModule {

    private static AuthorizationImpl moduleInstance;

    @NonNull
    public static synchronized Authorization initialize(@NonNull Context context,
                                                        @NonNull ModuleConfig config,
                                                        @NonNull SecurityModule securityModule,
                                                        @NonNull ModuleCallback callback) {
        // Any other ModuleConfig subtype, or null, fails here, and the exception carries the
        // authorization module's name.
        if (!(config instanceof AuthorizationConfig)) {
            throw new InvalidCoreApiException(SmartCredentialsModuleSet.AUTHORIZATION_MODULE.getModuleName());
        }
        AuthorizationConfig authConfig = (AuthorizationConfig) config;
        // Registration comes before create; calling initialize again registers again and replaces
        // the stored instance.
        ModuleRegistry.getInstance().register(securityModule, callback);
        moduleInstance = ModuleRegistry.getInstance().create(context, authConfig);
        return moduleInstance;
    }

    @NonNull
    public static synchronized Authorization getInstance() {
        // A call before initialize throws rather than returning null.
        if (moduleInstance == null) {
            throw new RuntimeException("SmartCredentials Authorization Module have not been initialized");
        }
        return moduleInstance;
    }
}
