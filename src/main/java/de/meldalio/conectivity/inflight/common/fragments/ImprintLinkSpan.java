/*
 * A clickable text span for the imprint screen that turns a click into an Intent chosen by the
 * span's type (dial, email, web link or map) and starts it from the owning fragment. It also drops
 * the underline that ClickableSpan draws by default.
 */
package de.meldalio.conectivity.inflight.common.fragments;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import androidx.annotation.NonNull;

class ImprintLinkSpan extends ClickableSpan {

    final ImprintFragment fragment;
    /**
     * Must not be null: switching on a null enum throws a NullPointerException.
     */
    final ImprintFragment.Type type;
    /**
     * For PHONE, LINK and the map case this is parsed as a full URI; for EMAIL it is the bare
     * address, because the mailto scheme is added below.
     */
    final String target;

    ImprintLinkSpan(ImprintFragment fragment, ImprintFragment.Type type, String target) {
        super();
        this.fragment = fragment;
        this.type = type;
        this.target = target;
    }

    @Override
    public void onClick(View view) {
        final Intent intent;
        switch (type) {
            case PHONE:
                // ACTION_DIAL opens the dialer with the number filled in; it does not place the
                // call.
                intent = new Intent(Intent.ACTION_DIAL);
                intent.setData(Uri.parse(target));
                break;
            case EMAIL:
                // Uri.fromParts encodes the address as the scheme-specific part, and the chooser
                // lets the user pick the mail app on each click.
                intent = Intent.createChooser(new Intent(Intent.ACTION_SENDTO,
                        Uri.fromParts("mailto", target, null)), "Send email...");
                break;
            case LINK:
                intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(target));
                break;
            default:
                // Any type beyond the third is routed to the Maps app; if that package is not
                // installed, the link opens nothing.
                intent = new Intent(Intent.ACTION_VIEW, Uri.parse(target));
                intent.setPackage("com.google.android.apps.maps");
        }
        try {
            // A missing handler app is caught and ignored, so the click then has no visible
            // effect.
            fragment.startActivity(intent);
        } catch (ActivityNotFoundException e) {
        }
    }

    @Override
    public void updateDrawState(@NonNull TextPaint ds) {
        // The parent call sets the link colour and an underline; the underline is switched off
        // afterwards, so the text keeps only the link colour.
        super.updateDrawState(ds);
        ds.setUnderlineText(false);
    }
}
