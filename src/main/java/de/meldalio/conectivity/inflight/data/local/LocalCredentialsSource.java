/*
 * Thin local data source that delegates every call to the injected CredentialsProvider: clearing
 * stored credentials and reading the payment handle, token and user account.
 */
package de.meldalio.conectivity.inflight.data.local;

import de.meldalio.conectivity.inflight.data.remote.m3connect.ibsproxy.response.PaymentHandleSchema;
import de.meldalio.conectivity.inflight.data.smartcredentials.CredentialsProvider;
import de.meldalio.conectivity.inflight.settings.UserAccount;

import javax.inject.Inject;

public class LocalCredentialsSource {

    /**
     * The constructor is package-private, so code outside this package obtains instances through
     * injection or LocalCredentialsSourceFactory.
     */
    @Inject
    LocalCredentialsSource(final CredentialsProvider credentialsProvider) {
        this.credentials = credentialsProvider;
    }

    private final CredentialsProvider credentials;

    public void clearCredentials() {
        credentials.clear();
    }

    public PaymentHandleSchema getPaymentHandle() {
        return credentials.getPaymentHandleSchema();
    }

    public String getToken() {
        return credentials.getToken();
    }

    public UserAccount getUserSettings() {
        return credentials.getUserAccount();
    }

}
