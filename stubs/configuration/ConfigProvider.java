/* Stand-in for the credentials SDK's configuration provider: gives access to the shared dependencies. */
package configuration;

import config.DependencyHolder;

public class ConfigProvider {
    private final DependencyHolder holder;

    public ConfigProvider(DependencyHolder holder) {
        this.holder = holder;
    }

    public DependencyHolder getHolder() {
        return holder;
    }
}
