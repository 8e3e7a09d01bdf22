/*
 * One shared click listener that dismisses whichever dialog it is attached to; the private
 * constructor leaves only the static instance.
 */
package de.meldalio.conectivity.inflight.connect;

import android.content.DialogInterface;

public final class DismissClickListener implements DialogInterface.OnClickListener {
    public static final DismissClickListener instance = new DismissClickListener();

    private DismissClickListener() {
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }
}
