/* Stand-in for the credentials SDK's storage-module API type. */
package de.meldalio.smartcredentials.core.storage;

public interface a_2 {
}
