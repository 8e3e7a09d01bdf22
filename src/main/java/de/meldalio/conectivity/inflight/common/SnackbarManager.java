/*
 * Builds snackbars with custom layouts on the layout returned by CoordinatorLayoutProvider. Each
 * show method creates a snackbar, hides its default text, inflates a custom view into it and
 * anchors it to the top of the bottom navigation view. Every show method does nothing if the
 * provider returns null. The most recently shown snackbar is kept so dismissSnackbar can close it.
 * One pending confirm callback can be held, and the two-button snackbar's confirm button runs it
 * once in place of dismissing.
 */
package de.meldalio.conectivity.inflight.common;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.snackbar.Snackbar;
import de.meldalio.conectivity.inflight.R;

import de.meldalio.conectivity.inflight.util.SnackbarState;

public class SnackbarManager {
    private final CoordinatorLayoutProvider coordinatorProvider;
    /**
     * Replaced by each show call without dismissing the earlier snackbar, so an older indefinite
     * snackbar stays up until its own button closes it.
     */
    private Snackbar currentSnackbar;
    private final LayoutInflater inflater;
    /**
     * Read only when the confirm button is clicked, so it can be set before or after
     * showTwoButtonSnackbar; the click that runs it also clears it.
     */
    private SnackbarConfirmCallback pendingCallback;

    public interface SnackbarConfirmCallback {
        void onConfirm();
    }

    public SnackbarManager(LayoutInflater inflater, CoordinatorLayoutProvider coordinatorProvider) {
        this.inflater = inflater;
        this.coordinatorProvider = coordinatorProvider;
        this.currentSnackbar = null;
    }

    public void showSnackbar(SnackbarState snackbarState) {
        CoordinatorLayout coordinatorLayout = this.coordinatorProvider.getCoordinatorLayout();
        if (coordinatorLayout != null) {
            // LENGTH_INDEFINITE keeps this snackbar up until its button or dismissSnackbar closes
            // it.
            final Snackbar snackbar = Snackbar.make(coordinatorLayout, "", Snackbar.LENGTH_INDEFINITE);
            // The snackbar's built-in text view is made invisible below, so only the custom view's
            // text shows.
            Snackbar.SnackbarLayout snackbarLayout = (Snackbar.SnackbarLayout) snackbar.getView();
            ((TextView) snackbarLayout.findViewById(R.id.snackbar_text)).setVisibility(View.INVISIBLE);
            // With a null parent the inflater drops the layout params from the XML root, so the
            // view gets its size from the snackbar layout it is added to.
            View snackbarView = this.inflater.inflate(snackbarState.getLayoutRes(), null);
            if (snackbarView != null) {
                // A title resource of -1 means no title, and the title view keeps the visibility
                // set in its layout.
                if (snackbarState.getTitleRes() != -1) {
                    TextView title = snackbarView.findViewById(R.id.textview_snackbar_title);
                    title.setText(snackbarState.getTitleRes());
                    title.setVisibility(View.VISIBLE);
                }
                TextView message = snackbarView.findViewById(R.id.textview_snackbar_message);
                // A non-empty text in the state takes priority; a null or empty text falls back to
                // the message resource.
                if (snackbarState.getText() == null || TextUtils.isEmpty(snackbarState.getText())) {
                    message.setText(snackbarState.getMessageRes());
                } else {
                    message.setText(snackbarState.getText());
                }
                message.setVisibility(View.VISIBLE);
                ((Button) snackbarView.findViewById(R.id.button_snackbar)).setOnClickListener(new SnackbarDismissListener(snackbar));
            }
            // The cast works because the snackbar was made on a CoordinatorLayout. Anchoring with
            // TOP gravity places the snackbar at the top edge of the bottom navigation view, full
            // width.
            CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) snackbarLayout.getLayoutParams();
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            params.setAnchorId(R.id.bottom_navigation_view);
            params.anchorGravity = Gravity.TOP;
            params.gravity = Gravity.TOP;
            snackbarLayout.setLayoutParams(params);
            // Index 0 puts the custom view before the snackbar's own children.
            snackbarLayout.addView(snackbarView, 0);
            this.currentSnackbar = snackbar;
            snackbar.show();
        }
    }

    /**
     * Shows an indefinite snackbar with a title, a message, a confirm button and an abort button.
     */
    public void showTwoButtonSnackbar(int titleRes, int textRes) {
        CoordinatorLayout coordinatorLayout = this.coordinatorProvider.getCoordinatorLayout();
        if (coordinatorLayout != null) {
            final Snackbar snackbar = Snackbar.make(coordinatorLayout, "", Snackbar.LENGTH_INDEFINITE);
            Snackbar.SnackbarLayout snackbarLayout = (Snackbar.SnackbarLayout) snackbar.getView();
            ((TextView) snackbarLayout.findViewById(R.id.snackbar_text)).setVisibility(View.INVISIBLE);
            View snackbarView = this.inflater.inflate(R.layout.layout_snackbar_two_buttons, null);
            if (snackbarView != null) {
                ((TextView) snackbarView.findViewById(R.id.textview_snackbar_title)).setText(titleRes);
                ((TextView) snackbarView.findViewById(R.id.textview_snackbar_message)).setText(textRes);
                ((Button) snackbarView.findViewById(R.id.button_snackbar)).setOnClickListener(view -> {
                    // With no pending callback, confirm just dismisses. With one, it runs the
                    // callback but does not dismiss; the callback is then cleared, so a second
                    // click dismisses.
                    if (pendingCallback == null) {
                        snackbar.dismiss();
                    } else {
                        pendingCallback.onConfirm();
                        pendingCallback = null;
                    }
                });
                ((Button) snackbarView.findViewById(R.id.button_abort_snackbar)).setOnClickListener(new SnackbarAbortListener(snackbar));
            }
            CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) snackbarLayout.getLayoutParams();
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            params.setAnchorId(R.id.bottom_navigation_view);
            params.anchorGravity = Gravity.TOP;
            params.gravity = Gravity.TOP;
            snackbarLayout.setLayoutParams(params);
            snackbarLayout.addView(snackbarView, 0);
            snackbar.show();
            this.currentSnackbar = snackbar;
        }
    }

    /**
     * A later call replaces an unused earlier callback, and only the last one set runs.
     */
    public void setPendingCallback(SnackbarConfirmCallback pendingCallback) {
        this.pendingCallback = pendingCallback;
    }

    /**
     * The long duration is used, so this snackbar hides itself.
     */
    public void showSimpleSnackbar(int titleRes, int textRes) {
        CoordinatorLayout coordinatorLayout = this.coordinatorProvider.getCoordinatorLayout();
        if (coordinatorLayout != null) {
            final Snackbar snackbar = Snackbar.make(coordinatorLayout, "", Snackbar.LENGTH_LONG);
            Snackbar.SnackbarLayout snackbarLayout = (Snackbar.SnackbarLayout) snackbar.getView();
            ((TextView) snackbarLayout.findViewById(R.id.snackbar_text)).setVisibility(View.INVISIBLE);
            View snackbarView = this.inflater.inflate(R.layout.layout_snackbar, null);
            if (snackbarView != null) {
                // -1 for either resource skips that view, so it keeps the visibility set in its
                // layout.
                if (titleRes != -1) {
                    TextView snackbarTitle = snackbarView.findViewById(R.id.textview_snackbar_title);
                    snackbarTitle.setVisibility(View.VISIBLE);
                    snackbarTitle.setText(titleRes);
                }
                if (textRes != -1) {
                    TextView snackbarText = snackbarView.findViewById(R.id.textview_snackbar_message);
                    snackbarText.setVisibility(View.VISIBLE);
                    snackbarText.setText(textRes);
                }
                ((Button) snackbarView.findViewById(R.id.button_snackbar)).setOnClickListener(new SnackbarActionListener(snackbar));
            }
            CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) snackbarLayout.getLayoutParams();
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            params.setAnchorId(R.id.bottom_navigation_view);
            params.anchorGravity = Gravity.TOP;
            params.gravity = Gravity.TOP;
            snackbarLayout.setLayoutParams(params);
            snackbarLayout.addView(snackbarView, 0);
            this.currentSnackbar = snackbar;
            snackbar.show();
        }
    }

    public void dismissSnackbar() {
        Snackbar snackbar = this.currentSnackbar;
        // Nothing happens before the first snackbar is shown or once the current one is no longer
        // shown.
        if (snackbar != null && snackbar.isShown()) {
            this.currentSnackbar.dismiss();
        }
    }
}
