/*
 * Click listener that dismisses the snackbar it was built with; SnackbarManager puts it on the
 * two-button snackbar's abort button.
 */
package de.meldalio.conectivity.inflight.common;

import android.view.View;

import com.google.android.material.snackbar.Snackbar;

public final class SnackbarAbortListener implements View.OnClickListener {
    private final Snackbar snackbar;

    @Override
    public final void onClick(View view) {
        this.snackbar.dismiss();
    }

    public SnackbarAbortListener(Snackbar snackbar) {
        this.snackbar = snackbar;
    }
}
