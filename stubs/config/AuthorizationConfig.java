/* Stand-in for the credentials SDK's configuration of one user's store; the storage module also takes it as the registry it reports to. */
package config;

import api.ModuleConfig;
import registry.ModuleRegistry;

public class AuthorizationConfig extends ModuleRegistry implements ModuleConfig {
    public AuthorizationConfig(String userId) {
        super(userId);
    }
}
