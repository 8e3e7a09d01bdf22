/*
 * Reacts to the choices on the login-option screen. Guest mode marks the user as a guest and opens
 * the voucher dialog, while each web login releases the foreground binding and opens a web view on
 * an authorize URL built from Settings.IBS_URL. The fragment calls setView, then attachRouter on
 * each start and detachView on each stop; attachRouter before setView fails on the null view.
 */
package de.meldalio.conectivity.inflight.login;

import de.meldalio.conectivity.inflight.Settings;

import auth.AuthInteractor;

import de.meldalio.conectivity.inflight.R;

import de.meldalio.conectivity.inflight.common.AppPreferences;
import de.meldalio.conectivity.inflight.util.FlightNavigator;

import javax.inject.Inject;

public class LoginOptionPresenter implements LoginOptionView.LoginOptionListener {
    private LoginOptionView view;
    private FlightNavigator navigator;
    private final AuthInteractor interactor;
    private final ForegroundBindingProvider bindingProvider;
    private final AppPreferences preferences;

    @Inject
    public LoginOptionPresenter(AuthInteractor interactor, ForegroundBindingProvider bindingProvider, AppPreferences preferences) {
        this.interactor = interactor;
        this.bindingProvider = bindingProvider;
        this.preferences = preferences;
    }

    /**
     * Runs on every fragment start, so interactor.init is called once per start and the listener
     * is re-added after each detachView.
     */
    public void attachRouter(FlightNavigator navigator) {
        this.navigator = navigator;
        interactor.init();
        view.addListener(this);
    }

    public void onGuestModeClicked() {
        preferences.setUserGuest(true);
        navigator.navigateToVoucherDialog(R.id.action_chooseLoginOptionFragment_to_successfulPaymentFragment, null, false, true, R.string.message_use_guest_mode, R.string.message_use_guest_functionalities);
    }

    public void onMmLoginClicked() {
        // The two web-login handlers differ only in the key after '3rdparty.';
        // LoginWebViewFragment splits that key out of the URL to choose its title and tracking
        // type.
        bindingProvider.getBinding().unbind();
        // With the key MAM, the web view takes its non-google branch and uses the other login
        // title.
        String url = Settings.IBS_URL + "authorize?response_type=code&client_id=YOUR_CLIENT_ID&scope=YOUR_SCOPE&redirect_uri=inflightapp://callbackauth&openid.ns.ext3=http%3a%2f%2fopenid.auth.example%2fopenid%2fext%2f2.0&openid.ext3.direct=true&openid.ext3.target=" + "3rdparty." + "MAM";
        navigator.navigateToLoginWebView(url);
    }

    public void detachView() {
        view.removeListener(this);
    }

    public void setView(LoginOptionView view) {
        this.view = view;
    }

    public void onGoogleLoginClicked() {
        bindingProvider.getBinding().unbind();
        // The key GOOGLE_CONNECT matches the web view's case-insensitive check for google_connect.
        String url = Settings.IBS_URL + "authorize?response_type=code&client_id=YOUR_CLIENT_ID&scope=YOUR_SCOPE&redirect_uri=inflightapp://callbackauth&openid.ns.ext3=http%3a%2f%2fopenid.auth.example%2fopenid%2fext%2f2.0&openid.ext3.direct=true&openid.ext3.target=" + "3rdparty." + "GOOGLE_CONNECT";
        navigator.navigateToLoginWebView(url);

    }
}
