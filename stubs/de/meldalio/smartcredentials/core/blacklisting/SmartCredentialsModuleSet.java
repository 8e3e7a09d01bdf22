/* Stand-in for the credentials SDK's module list. */
package de.meldalio.smartcredentials.core.blacklisting;

public enum SmartCredentialsModuleSet {
    SECURITY_MODULE("security"),
    STORAGE_MODULE("storage"),
    AUTHORIZATION_MODULE("authorization");

    private final String moduleName;

    SmartCredentialsModuleSet(String moduleName) {
        this.moduleName = moduleName;
    }

    public String getModuleName() {
        return moduleName;
    }

    @Override
    public String toString() {
        return moduleName + " module";
    }
}
