/* Stand-in for the credentials SDK's holder of shared dependencies (the encryptor; nothing here reads it back). */
package config;

import crypto.Encryptor;

public class DependencyHolder {
    public DependencyHolder(Encryptor encryptor) {
    }
}
