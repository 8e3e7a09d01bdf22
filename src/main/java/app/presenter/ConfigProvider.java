package app.presenter;

import de.meldalio.conectivity.inflight.flynet.PortalUrlResolver;

import javax.inject.Inject;

/**
 * Supplies the website the main screen opens: the portal of the network the device is on.
 */
public class ConfigProvider {
    private final PortalUrlResolver portalUrlResolver;

    @Inject
    public ConfigProvider(PortalUrlResolver portalUrlResolver) {
        this.portalUrlResolver = portalUrlResolver;
    }

    /**
     * This asks the resolver on every call and keeps no copy of the URL here.
     */
    public String getWebsiteUrl() {
        return portalUrlResolver.resolveBaseUrl();
    }
}
