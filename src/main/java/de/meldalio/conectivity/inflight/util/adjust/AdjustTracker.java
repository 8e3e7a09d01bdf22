/*
 * Sends analytics events through the Adjust SDK, adding every parameter both as a partner and as a
 * callback parameter. Events are built in layers: createBaseEvent adds device id and device type,
 * createLoginEvent adds the account type, and createFlightEvent adds the flight type on top. Each
 * public method picks a layer, adds its own values and calls Adjust.trackEvent. All context comes
 * from the shared AppPreferences, so values stored earlier, such as the login type saved by
 * trackLoginSuccessful, shape later events.
 */
package de.meldalio.conectivity.inflight.util.adjust;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustEvent;

import de.meldalio.conectivity.inflight.common.AppPreferences;
import de.meldalio.conectivity.inflight.payment.method.PaymentMethod;

import static de.meldalio.conectivity.inflight.util.adjust.AdjustValues.*;

public class AdjustTracker {

    private final AppPreferences sessionStore;

    public AdjustTracker(AppPreferences sessionStore) {
        this.sessionStore = sessionStore;
    }

    /**
     * The device id is fetched from the SDK once and cached in the store. While the SDK still
     * returns null, an empty string is sent and the next event tries again.
     */
    private AdjustEvent createBaseEvent(String event) {
        AdjustEvent adjustEvent = new AdjustEvent(event);

        if (sessionStore.getAdjustAdid() == null) {
            sessionStore.setAdjustAdid(Adjust.getAdid());
        }
        String adid = sessionStore.getAdjustAdid() == null ? "" : sessionStore.getAdjustAdid();
        adjustEvent.addPartnerParameter(PARAM_ADID.getValue(), adid);
        adjustEvent.addCallbackParameter(PARAM_ADID.getValue(), adid);

        adjustEvent.addPartnerParameter(PARAM_DEVICE_TYPE.getValue(), sessionStore.getDeviceType());
        adjustEvent.addCallbackParameter(PARAM_DEVICE_TYPE.getValue(), sessionStore.getDeviceType());

        return adjustEvent;
    }

    private AdjustEvent createLoginEvent(String event) {
        AdjustEvent adjustEvent = createBaseEvent(event);

        // A stored UNKNOWN_REGISTRATION is sent as NoRegistration, while any other stored value is
        // sent unchanged.
        AdjustValues loginType = sessionStore.getLoginType() == UNKNOWN_REGISTRATION ? GUEST : sessionStore.getLoginType();
        adjustEvent.addPartnerParameter(PARAM_LOGIN_TYPE.getValue(), loginType.getValue());
        adjustEvent.addCallbackParameter(PARAM_LOGIN_TYPE.getValue(), loginType.getValue());

        return adjustEvent;
    }

    private AdjustEvent createFlightEvent(String event) {
        AdjustEvent adjustEvent = createLoginEvent(event);

        adjustEvent.addPartnerParameter(PARAM_FLIGHT_TYPE.getValue(), sessionStore.getCurrFlightType());
        adjustEvent.addCallbackParameter(PARAM_FLIGHT_TYPE.getValue(), sessionStore.getCurrFlightType());

        return adjustEvent;
    }

    public void trackLoginSuccessful(AdjustValues loginType) {
        // The type is stored first so later login and flight events carry it. This event adds the
        // passed type directly to a base event, without the UnknownRegistration mapping.
        sessionStore.setLoginType(loginType);

        AdjustEvent adjustEvent = createBaseEvent(LOGIN_SUCCESSFUL.getValue());
        adjustEvent.addPartnerParameter(PARAM_LOGIN_TYPE.getValue(), loginType.getValue());
        adjustEvent.addCallbackParameter(PARAM_LOGIN_TYPE.getValue(), loginType.getValue());

        Adjust.trackEvent(adjustEvent);
    }

    /**
     * As a flight-layer event, it carries device, account and flight type before the tariff name
     * is added.
     */
    public void trackTariffClicked(String tariffName) {
        AdjustEvent adjustEvent = createFlightEvent(TARIFF_CLICKED.getValue());

        adjustEvent.addPartnerParameter(PARAM_TARIFF_OF_INTEREST.getValue(), tariffName);
        adjustEvent.addCallbackParameter(PARAM_TARIFF_OF_INTEREST.getValue(), tariffName);

        Adjust.trackEvent(adjustEvent);
    }

    public void trackDataSecurityAccepted() {
        AdjustEvent adjustEvent = createBaseEvent(DATA_SECURITY_ACCEPTED.getValue());
        Adjust.trackEvent(adjustEvent);
    }

    public void trackInflightConnected() {
        // The flag makes this a one-shot event: it is cleared after sending, so repeat calls send
        // nothing until the store flag is set true again.
        if (!sessionStore.isTrackFlynet()) {
            return;
        }

        AdjustEvent adjustEvent = createLoginEvent(INFLIGHT_CONNECTED.getValue());
        adjustEvent.addPartnerParameter(PARAM_TARIFF_NAME.getValue(), sessionStore.getActivePackage());
        adjustEvent.addCallbackParameter(PARAM_TARIFF_NAME.getValue(), sessionStore.getActivePackage());

        Adjust.trackEvent(adjustEvent);

        sessionStore.setTrackFlynet(false);
    }

    public void trackPinCreated() {
        AdjustEvent adjustEvent = createBaseEvent(PIN_CREATED.getValue());
        Adjust.trackEvent(adjustEvent);
    }

    public void trackProductInfoOpened() {
        AdjustEvent adjustEvent = createFlightEvent(PRODUCT_INFO_OPENED.getValue());
        Adjust.trackEvent(adjustEvent);
    }

    public void trackVouchersClicked() {
        AdjustEvent adjustEvent = createLoginEvent(VOUCHERS_CLICKED.getValue());
        Adjust.trackEvent(adjustEvent);
    }

    /**
     * Voucher added and voucher redeemed send the code under the same parameter key; only the
     * event token differs.
     */
    public void trackVoucherAdded(String vouchersCode) {
        AdjustEvent adjustEvent = createLoginEvent(VOUCHER_ADDED.getValue());

        adjustEvent.addPartnerParameter(PARAM_VOUCHER_CODE.getValue(), vouchersCode);
        adjustEvent.addCallbackParameter(PARAM_VOUCHER_CODE.getValue(), vouchersCode);

        Adjust.trackEvent(adjustEvent);
    }

    public void trackFlyNetClicked() {
        Adjust.trackEvent(createLoginEvent(FLYNET_CLICKED.getValue()));
    }

    /**
     * tariffOfInterest is optional and omitted when null. The package name, revenue and currency
     * all come from the store, so they must be saved before this call.
     */
    public void trackTariffBooked(String tariffOfInterest, boolean isDirectPay) {
        AdjustEvent adjustEvent = createFlightEvent(TARIFF_BOOKED.getValue());

        String paymentMethod = getPaymentMethodName(isDirectPay);
        adjustEvent.addPartnerParameter(PARAM_PAYMENT_METHOD.getValue(), paymentMethod);
        adjustEvent.addCallbackParameter(PARAM_PAYMENT_METHOD.getValue(), paymentMethod);

        adjustEvent.addPartnerParameter(PARAM_TARIFF_NAME.getValue(), sessionStore.getActivePackage());
        adjustEvent.addCallbackParameter(PARAM_TARIFF_NAME.getValue(), sessionStore.getActivePackage());

        if (tariffOfInterest != null) {
            adjustEvent.addPartnerParameter(PARAM_TARIFF_STORED.getValue(), tariffOfInterest);
            adjustEvent.addCallbackParameter(PARAM_TARIFF_STORED.getValue(), tariffOfInterest);
        }

        adjustEvent.setRevenue(sessionStore.getRevenue(), sessionStore.getCurrency());

        Adjust.trackEvent(adjustEvent);
    }

    public void trackFlightSearchStarted() {
        Adjust.trackEvent(createFlightEvent(FLIGHT_SEARCH_STARTED.getValue()));
    }

    /**
     * Sends the chosen tariff under the interest key, plus the payment label from
     * getPaymentMethodName.
     */
    public void trackTariffPaymentContinue(String tarifName, boolean isDirectPay) {
        AdjustEvent adjustEvent = createFlightEvent(TARIFF_PAYMENT_CONTINUE_CLICKED.getValue());

        adjustEvent.addPartnerParameter(PARAM_TARIFF_OF_INTEREST.getValue(), tarifName);
        adjustEvent.addCallbackParameter(PARAM_TARIFF_OF_INTEREST.getValue(), tarifName);

        String paymentMethod = getPaymentMethodName(isDirectPay);
        adjustEvent.addPartnerParameter(PARAM_PAYMENT_METHOD.getValue(), paymentMethod);
        adjustEvent.addCallbackParameter(PARAM_PAYMENT_METHOD.getValue(), paymentMethod);

        Adjust.trackEvent(adjustEvent);
    }

    public void trackFaqClicked() {
        Adjust.trackEvent(createLoginEvent(FAQ_CLICKED.getValue()));
    }

    public void trackAdditionalServicesClicked() {
        Adjust.trackEvent(createLoginEvent(ADDITIONAL_SERVICES_CLICKED.getValue()));
    }

    public void trackVoucherRedeemed(String voucherCode) {
        AdjustEvent adjustEvent = createLoginEvent(VOUCHER_REDEEMED.getValue());
        adjustEvent.addPartnerParameter(PARAM_VOUCHER_CODE.getValue(), voucherCode);
        adjustEvent.addCallbackParameter(PARAM_VOUCHER_CODE.getValue(), voucherCode);

        Adjust.trackEvent(adjustEvent);
    }

    public void trackConnectClicked() {
        Adjust.trackEvent(createFlightEvent(CONNECT_CLICKED.getValue()));
    }

    /**
     * The stored method must not be null. PayPal and Miles&More are matched by their PaymentMethod
     * values, and anything else becomes CreditCard. Direct pay adds a prefix, so PayPal with
     * isDirectPay gives DirectPay - PayPal.
     */
    private String getPaymentMethodName(boolean isDirectPay) {
        String paymentMethod = sessionStore.getPaymentMethod();
        if (paymentMethod.equals(PaymentMethod.PAYPAL.getValue())) {
            paymentMethod = "PayPal";
        } else if (paymentMethod.equals(PaymentMethod.MILES_AND_MORE.getValue())) {
            paymentMethod = "Miles&More";
        } else {
            paymentMethod = "CreditCard";
        }

        if (isDirectPay) {
            return String.format("%s - %s", "DirectPay", paymentMethod);
        }
        return paymentMethod;
    }
}
