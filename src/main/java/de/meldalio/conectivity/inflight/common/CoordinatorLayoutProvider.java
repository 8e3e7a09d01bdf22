/*
 * Supplies the CoordinatorLayout that SnackbarManager attaches snackbars to; a null result makes
 * it show nothing.
 */
package de.meldalio.conectivity.inflight.common;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

public interface CoordinatorLayoutProvider {
    CoordinatorLayout getCoordinatorLayout();
}
