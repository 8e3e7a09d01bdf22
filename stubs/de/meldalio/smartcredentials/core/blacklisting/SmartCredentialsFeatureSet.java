/* Stand-in for the credentials SDK's feature list (features a registry can blacklist). */
package de.meldalio.smartcredentials.core.blacklisting;

public enum SmartCredentialsFeatureSet {
    STORAGE("storage");

    private final String name;

    SmartCredentialsFeatureSet(String name) {
        this.name = name;
    }

    public String getNotSupportedDesc() {
        return "The " + name + " feature is not supported on this device";
    }
}
