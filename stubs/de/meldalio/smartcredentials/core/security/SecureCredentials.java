/* Stand-in for the credentials SDK's secure-credentials type (a key held under an alias). */
package de.meldalio.smartcredentials.core.security;

public interface SecureCredentials {
}
