/* Stand-in for the credentials SDK's "device is rooted" error. */
package de.meldalio.smartcredentials.core.responses;

public class RootedThrowable extends Exception {
    public RootedThrowable() {
        super("The device is rooted");
    }
}
