package de.meldalio.conectivity.inflight.privacy;

import javax.inject.Inject;

import de.meldalio.conectivity.inflight.common.AppPreferences;

public class PdfUrlResolver {

    private final AppPreferences settings;

    @Inject
    public PdfUrlResolver(final AppPreferences settings) {
        this.settings = settings;
    }

    /**
     * An explicit language overrides the preference: only "en", in any letter case, means English,
     * and every other value means German.
     */
    public String getPdfUrl(final boolean dataPrivacy, final String language) {
        boolean isEnglish = settings.isEnglish();

        if (language != null) {
            isEnglish = language.equalsIgnoreCase("en");
        }
        if (dataPrivacy) {
            return isEnglish
                    ? "https://www.provider.example/datenschutzhinweise/download/166.pdf"
                    : "https://www.provider.example/datenschutzhinweise/download/160.pdf";
        }
        return isEnglish ? "https://portal.provider.example/tc/AB/Terms_Conditions_EN.pdf" :
                "https://portal.provider.example/agb/AB/Terms_Conditions_DE.pdf";
    }
}
