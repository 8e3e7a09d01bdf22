/*
 * Contract for the connect screen: it accepts ConnectListener registrations, and each listener
 * gets the screen's clicks, refreshes, tariff choices and payment or voucher requests.
 * ConnectFragmentView implements it.
 */
package de.meldalio.conectivity.inflight.connect.ui;

import de.meldalio.conectivity.inflight.common.ui.Listenable;
import de.meldalio.conectivity.inflight.data.model.TariffInfo;
import de.meldalio.conectivity.inflight.payment.method.PaymentMethod;

public interface ConnectScreen extends Listenable<ConnectScreen.ConnectListener> {

    interface ConnectListener {
        void onSearchWifiClick();

        void onVouchersClick();

        void onInfoClick();

        void onRefresh();

        void onPaidTariffSelected();

        void onFreeTariffSelected();

        /**
         * departure is true for the departure field and false for the arrival field.
         */
        void onSearchFieldClick(boolean departure);

        void onAdvertiseClick();

        /**
         * Called with the message before the screen scrolls.
         */
        void onMessageShown(String message);

        /**
         * Carries the chosen PaymentMethod object, whereas onVoucherRequested gets the payment
         * method as a string.
         */
        void onPaymentRequested(TariffInfo tariff, PaymentMethod selectedMethod, String formattedPrice, String currency);

        /**
         * Buys the tariff at once with the stored payment handle (direct payment).
         */
        void onVoucherRequested(TariffInfo tariff, String paymentMethod, String formattedPrice, String currency);
    }
}
