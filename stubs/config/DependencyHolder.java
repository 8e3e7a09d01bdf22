/* Stand-in for the credentials SDK's holder of shared dependencies (the encryptor). */
package config;

import crypto.Encryptor;

public class DependencyHolder {
    private final Encryptor encryptor;

    public DependencyHolder(Encryptor encryptor) {
        this.encryptor = encryptor;
    }

    public Encryptor getEncryptor() {
        return encryptor;
    }
}
