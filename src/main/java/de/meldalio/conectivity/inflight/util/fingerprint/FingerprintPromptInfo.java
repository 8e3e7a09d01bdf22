/*
 * Supplies the prompt text that FingerprintHelper passes to biometricPrompt.a. The texts are built
 * from string resources in this order: the dialog title, an empty string, the hint and the cancel
 * label.
 */
package de.meldalio.conectivity.inflight.util.fingerprint;

import android.content.res.Resources;

import de.meldalio.conectivity.inflight.R;

import javax.inject.Inject;

@SuppressWarnings("unused")
public class FingerprintPromptInfo extends f2.c_2 {

    @Inject
    public FingerprintPromptInfo(Resources resources) {
        super(resources.getString(R.string.fingerprint_dialog_title),
                "", resources.getString(R.string.fingerprint_hint),
                resources.getString(R.string.cancel_btn_text));
    }
}
