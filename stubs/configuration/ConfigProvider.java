/* Stand-in for the credentials SDK's configuration provider (nothing here reads the shared dependencies back). */
package configuration;

import config.DependencyHolder;

public class ConfigProvider {
    public ConfigProvider(DependencyHolder holder) {
    }
}
