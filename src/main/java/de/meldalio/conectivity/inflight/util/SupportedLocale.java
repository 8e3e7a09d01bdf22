/*
 * Two app languages, each keyed by the language code passed to Locale.
 */
package de.meldalio.conectivity.inflight.util;

public enum SupportedLocale {
    ENGLISH("en"),
    GERMAN("de");

    private final String key;

    SupportedLocale(String key) {
        this.key = key;
    }

    public String getKey() {
        return key;
    }

}
