package de.meldalio.conectivity.inflight.data.smartcredentials;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;

import de.meldalio.conectivity.inflight.data.local.StoredTariff;
import de.meldalio.conectivity.inflight.data.remote.m3connect.ibsproxy.response.PaymentHandleSchema;
import de.meldalio.conectivity.inflight.data.remote.m3connect.wbs.response.tariff.info.TariffInfoSchema;
import de.meldalio.conectivity.inflight.payment.method.PaymentMethod;
import de.meldalio.conectivity.inflight.settings.Resource;
import de.meldalio.conectivity.inflight.settings.UserAccount;
import de.meldalio.conectivity.inflight.util.RequestErrorType;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * The app's credential and session store. Account, PIN and payment handle are kept as sensitive
 * items, the session values as plain items; all of them survive a restart until cleared.
 */
public class CredentialsProvider {
    /**
     * These are the item ids in storage. Renaming one stops reads of the value already stored
     * under the old id.
     */
    private static final String USER_ACCOUNT = "user_account";
    private static final String PIN = "pin";
    private static final String PAYMENT_HANDLE = "payment_handle";
    private static final String STORED_TARIFF = "stored_tariff";
    private static final String SESSION_ID = "session_id";
    private static final String ACCOUNTING_IP = "accounting_ip";
    private static final String TARIFFS = "tariffs";
    private static final String PAYMENT_METHODS = "payment_methods";

    /**
     * The TypeToken keeps the element type. With a plain List.class, Gson would fill the list with
     * maps rather than TariffInfoSchema objects.
     */
    private static final Type TARIFF_LIST = new TypeToken<List<TariffInfoSchema>>() {
    }.getType();

    private final SmartCredentialsClient client;

    public CredentialsProvider(SmartCredentialsClient client) {
        this.client = client;
    }

    // user and tokens

    /** The stored account, or an empty one when nobody is logged in. */
    public UserAccount getUserAccount() {
        // The account is a sensitive item, so it must be read with the same flag it was written
        // with.
        UserAccount account = client.read(USER_ACCOUNT, true, UserAccount.class);
        return account != null ? account : new UserAccount();
    }

    public void saveUserAccount(UserAccount account) {
        client.write(USER_ACCOUNT, true, account);
    }

    public String getToken() {
        return getUserAccount().getAccessToken();
    }

    public String getRefreshToken() {
        return getUserAccount().getRefreshToken();
    }

    /** The access token for API calls; an error when there is none. */
    public Resource<String> getCredentials() {
        String token = getToken();
        // Null and "" both count as no token and give an authentication error.
        return TextUtils.isEmpty(token) ? Resource.error(RequestErrorType.AUTHENTICATION) : Resource.success(token);
    }

    /** Keeps the account data but drops its tokens. */
    public synchronized void clearTokens() {
        UserAccount account = client.read(USER_ACCOUNT, true, UserAccount.class);
        // When no account is stored, nothing is written; no empty account is created.
        if (account != null) {
            account.setAccessToken(null);
            account.setRefreshToken(null);
            saveUserAccount(account);
        }
    }

    public void clearUserData() {
        // This stores the JSON null rather than removing the item. Later reads give null, and
        // getUserAccount then returns an empty account.
        client.write(USER_ACCOUNT, true, null);
    }

    // payment handle

    /** The stored payment handle, or null. */
    public PaymentHandleSchema getPaymentHandleSchema() {
        // May be null; use getPaymentHandle for a non-null value.
        return client.read(PAYMENT_HANDLE, true, PaymentHandleSchema.class);
    }

    /** The stored payment handle, or an empty one (no handle, not default). */
    public PaymentHandleSchema getPaymentHandle() {
        PaymentHandleSchema handle = getPaymentHandleSchema();
        return handle != null ? handle : new PaymentHandleSchema();
    }

    public void setPaymentHandleSchema(PaymentHandleSchema handle) {
        client.write(PAYMENT_HANDLE, true, handle);
    }

    public void clearPaymentHandle() {
        client.write(PAYMENT_HANDLE, true, null);
    }

    // stored tariff

    /** The stored tariff, or an empty one (no name, no date) when none is stored. */
    public StoredTariff getStoredTariff() {
        // The tariff is a plain item, not a sensitive one; clear() depends on that, because it
        // writes with sensitive false.
        StoredTariff tariff = client.read(STORED_TARIFF, false, StoredTariff.class);
        // Callers get a placeholder rather than null, so they must check its fields to tell that
        // no tariff is stored.
        return tariff != null ? tariff : new StoredTariff(null, 0, false, null, null);
    }

    public void storeTariff(StoredTariff tariff) {
        client.write(STORED_TARIFF, false, tariff);
    }

    public void clearStoredTariff() {
        client.write(STORED_TARIFF, false, null);
    }

    // session

    public String getSessionId() {
        return client.read(SESSION_ID, false, String.class);
    }

    public void setSessionId(String sessionId) {
        client.write(SESSION_ID, false, sessionId);
    }

    /** The device's IP as the accounting service reported it. */
    public String getClientIp() {
        return client.read(ACCOUNTING_IP, false, String.class);
    }

    public void setAccountingIp(String accountingIp) {
        client.write(ACCOUNTING_IP, false, accountingIp);
    }

    // tariff list

    /** The tariffs of the current session; empty when none are stored. */
    public List<TariffInfoSchema> getTariffsList() {
        // Each read deserializes a new list, so changes to the returned list are kept only through
        // setTariffsList.
        List<TariffInfoSchema> tariffs = client.read(TARIFFS, false, TARIFF_LIST);
        return tariffs != null ? tariffs : new ArrayList<>();
    }

    /**
     * Same result as getTariffsList, including the new empty list when nothing is stored.
     */
    public List<TariffInfoSchema> getTariffs() {
        return getTariffsList();
    }

    public void setTariffsList(List<TariffInfoSchema> tariffs) {
        client.write(TARIFFS, false, tariffs);
    }

    public void setSupportedPaymentMethods(List<PaymentMethod> paymentMethods) {
        client.write(PAYMENT_METHODS, false, paymentMethods);
    }

    // PIN

    /** The PIN, or "" when none is set. */
    public String getPin() {
        String pin = client.read(PIN, true, String.class);
        // Callers test for "" rather than null to see that no PIN is set.
        return pin != null ? pin : "";
    }

    public void savePin(String pin) {
        client.write(PIN, true, pin);
    }

    public void deletePin() {
        client.write(PIN, true, null);
    }

    // plan, session and tariffs

    /**
     * Drops the stored plan, the session and the tariff data; the account, PIN, payment handle and the
     * device's accounting IP stay.
     */
    public synchronized void clear() {
        // All four are plain items, so they are written with sensitive false. The write results
        // are ignored, and an item the storage refuses keeps its old value.
        for (String itemId : new String[]{STORED_TARIFF, SESSION_ID, TARIFFS, PAYMENT_METHODS}) {
            client.write(itemId, false, null);
        }
    }

    /**
     * Only the plan, session and tariff data go; the account, PIN and payment handle stay.
     */
    public void deleteCredentials() {
        clear();
    }
}
