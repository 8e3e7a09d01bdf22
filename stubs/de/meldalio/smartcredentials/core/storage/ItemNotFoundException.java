/* Stand-in for the credentials SDK's "no such item" error. */
package de.meldalio.smartcredentials.core.storage;

public class ItemNotFoundException extends Exception {
    public ItemNotFoundException() {
        super("Item not found");
    }
}
