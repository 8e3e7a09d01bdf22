/*
 * Looks up the user's default payment handle and keeps the credentials provider in step with it.
 * fetchPaymentHandle runs a blocking request only for a logged-in user. It stores the first
 * default handle found and returns its account qualifier and payment method, or clears the stored
 * handle when a successful reply has none. The caller always gets a PaymentHandleResult, which
 * holds an empty qualifier and PaymentMethod.UNKNOWN when no default handle was found.
 */
package de.meldalio.conectivity.inflight.connect.usecases;

import androidx.annotation.WorkerThread;

import de.meldalio.conectivity.inflight.common.Status;
import de.meldalio.conectivity.inflight.common.PaymentSelection;
import de.meldalio.conectivity.inflight.common.AppPreferences;
import de.meldalio.conectivity.inflight.data.remote.m3connect.ibsproxy.response.PaymentHandleResponse;
import de.meldalio.conectivity.inflight.data.remote.m3connect.ibsproxy.response.PaymentHandleSchema;
import de.meldalio.conectivity.inflight.data.smartcredentials.CredentialsProvider;
import de.meldalio.conectivity.inflight.payment.method.PaymentMethod;

import java.io.IOException;

import javax.inject.Inject;

import retrofit2.Call;
import retrofit2.Response;

import payment.auth.PaymentHandleApi;

public class FetchPaymentHandleUseCase {
  private final PaymentHandleApi paymentHandleApi;
  private final AppPreferences settings;
  private final CredentialsProvider credentials;

  @Inject
  public FetchPaymentHandleUseCase(PaymentHandleApi paymentHandleApi,
      AppPreferences appPreferences,
      CredentialsProvider credentialsProvider) {
    this.paymentHandleApi = paymentHandleApi;
    this.settings = appPreferences;
    credentials = credentialsProvider;
  }

  /**
   * Wraps the selection built in fetchPaymentHandle; there the account is never null.
   */
  public static class PaymentHandleResult {

    private final PaymentSelection account;

    public PaymentHandleResult(PaymentSelection account, Status status) {
      this.account = account;
    }

    public PaymentSelection getAccount() {
      return account;
    }
  }

  @WorkerThread
  public PaymentHandleResult fetchPaymentHandle() {
    PaymentSelection result = null;
    // A logged-out user causes no request and leaves the stored handle untouched.
    if (settings.isUserLoggedIn()) {
      Call<PaymentHandleResponse> request = paymentHandleApi.paymentHandleSync();

      Response<PaymentHandleResponse> response = null;
      try {
        response = request.execute();
        if (response != null && response.isSuccessful()) {
          PaymentHandleResponse paymentHandleResponse = response.body();
          if (paymentHandleResponse != null && !paymentHandleResponse.getItems()
              .isEmpty()) {
            for (PaymentHandleSchema item : paymentHandleResponse.getItems()) {
              // Only the first item flagged as default is used; later default items are ignored.
              if (item.isDefaultHandle()) {
                credentials.setPaymentHandleSchema(item);
                PaymentMethod paymentMethod =
                    PaymentMethod.fromString(item.getPaymentMethod());
                result = new PaymentSelection(item.getAccountQualifier(), paymentMethod);
                break;
              }
            }
          }
          // no default payment handle available
          if (result == null) {
            // Reached only for a successful reply, including one with a null body or no items.
            // Failed replies and I/O errors keep whatever handle was stored before.
            credentials.clearPaymentHandle();
          }
        }
      } catch (IOException e) {
        // The exception is only printed, and the method still returns the fallback selection with
        // SUCCESS.
        e.printStackTrace();
      }
    }
    return new PaymentHandleResult(result != null ? result
        : new PaymentSelection("", PaymentMethod.UNKNOWN), Status.SUCCESS);
  }
}
