/* Stand-in for the credentials SDK's item content types. */
package de.meldalio.smartcredentials.core.model.item;

public enum ContentType {
    SENSITIVE,
    NON_SENSITIVE
}
