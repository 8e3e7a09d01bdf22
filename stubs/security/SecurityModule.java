/* Stand-in for the credentials SDK's security module: hands out the encryptor the storage uses. */
package security;

import crypto.Encryptor;

public interface SecurityModule {
    Encryptor getEncryptor();
}
