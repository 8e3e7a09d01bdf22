/*
 * Inflates the toolbar layout and switches it between a text title and a logo, forwarding
 * back-button clicks to one BackListener. The listener field is read at click time, and setting
 * one also shows the back button; showLogo hides the button again, while showTitle leaves it as it
 * is.
 */
package de.meldalio.conectivity.inflight.common.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import de.meldalio.conectivity.inflight.R;

public class ToolbarView extends BaseView {

    private final TextView titleView;
    private final ImageView logoView;
    private final Button backButton;
    private BackListener backListener;

    public ToolbarView(LayoutInflater inflater, ViewGroup parent) {
        setView(inflater.inflate(R.layout.layout_toolbar, parent, false));

        titleView = findView(R.id.toolbar_title);
        logoView = findView(R.id.toolbar_logo);
        backButton = findView(R.id.btn_back);
        // backListener is looked up on each click, so a listener set later still receives the
        // click.
        backButton.setOnClickListener(view -> backListener.onBackClicked());
    }

    public void showTitle(String text) {
        titleView.setVisibility(View.VISIBLE);
        logoView.setVisibility(View.GONE);
        titleView.setText(text);
    }

    public void showLogo() {
        logoView.setVisibility(View.VISIBLE);
        backButton.setVisibility(View.GONE);
        titleView.setVisibility(View.GONE);
    }

    public void setBackListener(BackListener listener) {
        // Only one listener is held, so each call replaces the previous one.
        backButton.setVisibility(View.VISIBLE);
        backListener = listener;
    }

    public interface BackListener {

        void onBackClicked();
    }
}
