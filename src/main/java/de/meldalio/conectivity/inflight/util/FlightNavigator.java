/*
 * Wraps a NavController so each screen change is one call that also builds the target's argument
 * Bundle. Every argument key is a string resource resolved through the stored Context, so
 * receiving screens must read arguments under the same resources. Some methods take the
 * destination id from the caller, while others use a fixed graph action or fragment id. Two of
 * them also clear part of the back stack through NavOptions popUpTo.
 */
package de.meldalio.conectivity.inflight.util;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.StringRes;
import androidx.navigation.NavController;
import androidx.navigation.NavOptions;

import de.meldalio.conectivity.inflight.R;

import de.meldalio.conectivity.inflight.auth.AuthType;
import de.meldalio.conectivity.inflight.data.model.TariffInfo;

public class FlightNavigator {

    private final NavController navController;
    private final Context context;

    public FlightNavigator(NavController navController, Context context) {
        this.navController = navController;
        this.context = context;
    }

    /**
     * With the inclusive flag set, popUpToId itself is popped along with everything above it. For
     * example, with stack A, B, C and popUpToId B, navigating to D leaves A, D.
     */
    public void navigateClearingTo(int destinationId, int popUpToId) {
        navController.navigate(destinationId, null, new NavOptions.Builder()
                .setPopUpTo(popUpToId, true)
                .build());
    }

    public void navigateBack() {
        navController.popBackStack();
    }

    /**
     * Both flags go in as false, and consentFragment plus everything above it is popped, so Back
     * from the connect screen cannot return to consent.
     */
    public void navigateToConnect() {
        Bundle bundle = new Bundle();
        bundle.putBoolean(context.getString(R.string.should_show_portal), false);
        bundle.putBoolean(context.getString(R.string.should_show_vouchers), false);

        navController.navigate(R.id.connectFragment, bundle, new NavOptions.Builder()
                .setPopUpTo(R.id.consentFragment, true)
                .build());
    }

    /**
     * Sends is_data_privacy as true; navigateToDataPrivacy below sends false. Both pass
     * openedFromSettings through unchanged.
     */
    public void navigateToDataPrivacyFromSettings(int destinationId, boolean openedFromSettings) {
        Bundle bundle = new Bundle();
        bundle.putBoolean(context.getString(R.string.is_data_privacy), true);
        bundle.putBoolean(context.getString(R.string.opened_from_settings), openedFromSettings);
        navController.navigate(destinationId, bundle, null);
    }

    public void navigateToDataPrivacy(int destinationId, boolean openedFromSettings) {
        Bundle bundle = new Bundle();
        bundle.putBoolean(context.getString(R.string.is_data_privacy), false);
        bundle.putBoolean(context.getString(R.string.opened_from_settings), openedFromSettings);
        navController.navigate(destinationId, bundle, null);
    }

    /**
     * Sends only the opened-from-settings flag with no NavOptions, so the new entry is simply
     * pushed onto the back stack.
     */
    public void navigateWithSettingsFlag(int destinationId, boolean openedFromSettings) {
        Bundle bundle = new Bundle();
        bundle.putBoolean(context.getString(R.string.opened_from_settings), openedFromSettings);
        navController.navigate(destinationId, bundle, null);
    }

    public void navigateWithPortalFlags(int destinationId, boolean shouldShowPortal, boolean shouldShowVouchers) {
        Bundle bundle = new Bundle();
        bundle.putBoolean(context.getString(R.string.should_show_portal), shouldShowPortal);
        bundle.putBoolean(context.getString(R.string.should_show_vouchers), shouldShowVouchers);
        navController.navigate(destinationId, bundle, null);
    }

    /**
     * Any exception from navigate is swallowed and reported as false, for example the
     * IllegalArgumentException NavController throws for an id not reachable from the current
     * destination.
     */
    public boolean tryNavigate(int destinationId) {
        try {
            navController.navigate(destinationId);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public void navigateToVoucherDialog(int destinationId,
                                        String voucherCode,
                                        boolean showErrorAddVoucher,
                                        boolean showGuestMode,
                                        @StringRes int title,
                                        @StringRes int subtitle) {
        Bundle bundle = new Bundle();
        // A null code leaves the key out entirely, so the receiver sees a missing key rather than
        // a stored null.
        if (voucherCode != null) {
            bundle.putString(context.getString(R.string.arg_voucher_code), voucherCode);
        }
        bundle.putBoolean(context.getString(R.string.arg_error_add_voucher), showErrorAddVoucher);
        bundle.putBoolean(context.getString(R.string.arg_show_guest_mode), showGuestMode);
        // Title and subtitle travel as string resource ids, not text, so the receiver must resolve
        // them.
        bundle.putInt(context.getString(R.string.arg_title), title);
        bundle.putInt(context.getString(R.string.arg_subtitle), subtitle);

        navController.navigate(destinationId, bundle, null);
    }

    public void navigateWithAuthType(int destinationId, AuthType authType, boolean shouldShowConsent, boolean shouldNavigateToDashboard) {
        Bundle bundle = new Bundle();
        bundle.putSerializable(context.getString(R.string.auth_type), authType);
        bundle.putBoolean(context.getString(R.string.should_show_consent), shouldShowConsent);
        bundle.putBoolean(context.getString(R.string.should_navigate_to_dashboard), shouldNavigateToDashboard);
        navController.navigate(destinationId, bundle, null);
    }

    public void navigateFromSettings(int destinationId, boolean openedFromSettings) {
        Bundle bundle = new Bundle();
        bundle.putBoolean(context.getString(R.string.opened_from_settings), openedFromSettings);
        navController.navigate(destinationId, bundle, null);
    }

    /**
     * This is an action id, so it resolves only while the connect screen is the current
     * destination.
     */
    public void navigateToChooseAirport(boolean isDepartureAirport) {
        Bundle bundle = new Bundle();
        bundle.putBoolean(context.getString(R.string.is_departure_airport), isDepartureAirport);
        navController.navigate(R.id.action_connectFragment_to_chooseAirportFragment, bundle, null);
    }

    public void navigateWithTariff(int destinationId, TariffInfo tariffInfo, String referenceId, String url) {
        Bundle bundle = new Bundle();
        bundle.putSerializable(context.getString(R.string.arg_tariff), tariffInfo);
        bundle.putString(context.getString(R.string.arg_reference_id), referenceId);
        bundle.putString(context.getString(R.string.arg_url), url);
        navController.navigate(destinationId, bundle, null);
    }

    /**
     * Like navigateToChooseAirport, this action id works only from the login-option screen.
     */
    public void navigateToLoginWebView(String thirdPartyLoginUrl) {
        Bundle bundle = new Bundle();
        bundle.putString(context.getString(R.string.arg_third_party_login_url), thirdPartyLoginUrl);
        navController.navigate(R.id.action_chooseLoginOptionFragment_to_loginWebViewFragment, bundle, null);
    }

    public void navigateUnlessSplash(int destinationId) {
        // The call is skipped only when both the target and the current destination are
        // splashFragment, so a second splash is never stacked on one already shown. Current splash
        // with target home navigates, and so does current home with target splash.
        if (destinationId != R.id.splashFragment || getCurrentDestinationId() != R.id.splashFragment) {
            navController.navigate(destinationId, null, null);
        }
    }

    // Returns -1 when there is no current destination.
    public int getCurrentDestinationId() {
        if (navController.getCurrentDestination() != null) {
            return navController.getCurrentDestination().getId();
        }
        return -1;
    }
}
