/*
 * Click listener that dismisses the snackbar it was built with; SnackbarManager puts it on the
 * button of snackbars built from a SnackbarState.
 */
package de.meldalio.conectivity.inflight.common;

import android.view.View;

import com.google.android.material.snackbar.Snackbar;

public final class SnackbarDismissListener implements View.OnClickListener {
    private final Snackbar snackbar;

    @Override
    public final void onClick(View view) {
        this.snackbar.dismiss();
    }

    public SnackbarDismissListener(Snackbar snackbar) {
        this.snackbar = snackbar;
    }
}
