/* Stand-in for the credentials SDK's secure credentials: a key held under an alias with its authentication timeout. */
package keystore;

import java.security.Key;

import de.meldalio.smartcredentials.core.security.SecureCredentials;

public class KeyEncryptor implements SecureCredentials {
    private final String alias;
    private final int authenticationTimeout;
    private final Key key;

    public KeyEncryptor(String alias, int authenticationTimeout, Key key) {
        this.alias = alias;
        this.authenticationTimeout = authenticationTimeout;
        this.key = key;
    }

    public String getAlias() {
        return alias;
    }

    public int getAuthenticationTimeout() {
        return authenticationTimeout;
    }

    public Key getKey() {
        return key;
    }
}
