/*
 * Inflates the login-option layout and wires its three tappable areas to the registered listeners.
 * Each click handler loops over the current listeners and casts every one to LoginOptionPresenter,
 * so any listener must be that class; the listener interface declares no methods. With no listener
 * registered, as before attachRouter or after detachView, a click does nothing.
 */
package de.meldalio.conectivity.inflight.login;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import de.meldalio.conectivity.inflight.R;

import de.meldalio.conectivity.inflight.common.ui.ListenerHolder;

public class LoginOptionView extends ListenerHolder<LoginOptionView.LoginOptionListener> {

    /**
     * Declares no callbacks; the click handlers reach listeners through the cast to the presenter
     * instead.
     */
    interface LoginOptionListener {
    }

    public LoginOptionView(LayoutInflater inflater, @Nullable ViewGroup container) {
        setView(inflater.inflate(R.layout.fragment_choose_login_option, container, false));
        LinearLayout googleLogin = findView(R.id.login_google_layout);
        googleLogin.setOnClickListener(view -> {
            for (LoginOptionListener listener : getListeners()) {
                ((LoginOptionPresenter) listener).onGoogleLoginClicked();
            }
        });
        TextView mmLogin = findView(R.id.mm_login_btn);
        mmLogin.setOnClickListener(view -> {
            for (LoginOptionListener listener : getListeners()) {
                ((LoginOptionPresenter) listener).onMmLoginClicked();
            }
        });
        LinearLayout guestMode = findView(R.id.login_guest_layout);
        guestMode.setOnClickListener(view -> {
            for (LoginOptionListener listener : getListeners()) {
                ((LoginOptionPresenter) listener).onGuestModeClicked();
            }
        });
    }
}
