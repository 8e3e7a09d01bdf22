/* Stand-in for the credentials SDK's secure key/value storage type. */
package de.meldalio.smartcredentials.core.security;

public interface SecureStorage {
}
