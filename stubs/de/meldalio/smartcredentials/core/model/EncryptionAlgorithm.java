/* Stand-in for the credentials SDK's encryption algorithms. */
package de.meldalio.smartcredentials.core.model;

public enum EncryptionAlgorithm {
    RSA_2048
}
