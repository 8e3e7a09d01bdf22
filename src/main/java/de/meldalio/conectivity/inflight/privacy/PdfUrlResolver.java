/*
 * Picks one of four document URLs through Settings.baseUrl by combining two choices: privacy or
 * terms, and English or German. A non-null language overrides the stored preference and is
 * compared case-insensitively with "en", so "EN" selects English and any other value, such as
 * "fr", selects German. A null language falls back to AppPreferences.isEnglish.
 */
package de.meldalio.conectivity.inflight.privacy;

import de.meldalio.conectivity.inflight.Settings;

import javax.inject.Inject;

import de.meldalio.conectivity.inflight.common.AppPreferences;

public class PdfUrlResolver {

    private final AppPreferences settings;

    @Inject
    public PdfUrlResolver(final AppPreferences settings) {
        this.settings = settings;
    }

    public String getPdfUrl(final boolean dataPrivacy, final String language) {
        boolean isEnglish = settings.isEnglish();

        if (language != null) {
            isEnglish = language.equalsIgnoreCase("en");
        }
        if (dataPrivacy) {
            return isEnglish
                    ? Settings.baseUrl("documents/dataprivacy_en.pdf")
                    : Settings.baseUrl("documents/dataprivacy_de.pdf");
        }
        return isEnglish ? Settings.baseUrl("documents/termsandconditions_en.pdf") :
                Settings.baseUrl("documents/termsandconditions_de.pdf");
    }
}
