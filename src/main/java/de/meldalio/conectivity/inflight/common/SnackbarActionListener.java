/*
 * Click listener that dismisses the snackbar it was built with; SnackbarManager puts it on the
 * button of the simple, self-hiding snackbar.
 */
package de.meldalio.conectivity.inflight.common;

import android.view.View;

import com.google.android.material.snackbar.Snackbar;

public final class SnackbarActionListener implements View.OnClickListener {
    private final Snackbar snackbar;

    @Override
    public final void onClick(View view) {
        this.snackbar.dismiss();
    }

    public SnackbarActionListener(Snackbar snackbar) {
        this.snackbar = snackbar;
    }
}
