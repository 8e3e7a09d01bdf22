/* Stand-in for the credentials SDK's secure credentials: a key under an alias with its authentication timeout (nothing here reads them back). */
package keystore;

import java.security.Key;

import de.meldalio.smartcredentials.core.security.SecureCredentials;

public class KeyEncryptor implements SecureCredentials {
    public KeyEncryptor(String alias, int authenticationTimeout, Key key) {
    }
}
