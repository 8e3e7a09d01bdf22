/* Stand-in for the credentials SDK's module registry: knows the user id and the registered callbacks, blacklists no feature, and runs the device root check. */
package registry;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import api.ModuleCallback;
import authorization.AuthorizationImpl;
import config.AuthorizationConfig;
import de.meldalio.smartcredentials.core.blacklisting.SmartCredentialsFeatureSet;
import de.meldalio.smartcredentials.core.rootdetector.RootDetectionOption;
import security.SecurityModule;

public class ModuleRegistry {
    private static ModuleRegistry instance;

    private final String userId;
    private final List<ModuleCallback> callbacks = new ArrayList<>();

    protected ModuleRegistry(String userId) {
        this.userId = userId;
    }

    public static synchronized ModuleRegistry getInstance() {
        if (instance == null) {
            instance = new ModuleRegistry("");
        }
        return instance;
    }

    public synchronized void register(Object module) {
    }

    public synchronized void register(SecurityModule securityModule, ModuleCallback callback) {
        callbacks.add(callback);
    }

    public AuthorizationImpl create(Context context, AuthorizationConfig config) {
        return new AuthorizationImpl(context, config);
    }

    public boolean isDeviceRooted() {
        return RootDetectionOption.isRooted(RootDetectionOption.ALL);
    }

    public synchronized void onDeviceRooted() {
        for (ModuleCallback callback : callbacks) {
            callback.onDeviceRooted();
        }
    }

    public boolean isFeatureBlacklisted(SmartCredentialsFeatureSet feature) {
        return false;
    }

    public String getUserId() {
        return userId;
    }
}
