/*
 * Deletes the user's default payment handle on the server and then clears the locally stored
 * handle. remove() posts removeDefaultHandle to the background poster. That method fetches the
 * handle list and deletes the first default handle by its id. Success reaches listeners as
 * onRemoved, and failures as onRemoveError, both posted through uiPoster.
 */
package app.auth;

import android.text.TextUtils;

import androidx.annotation.UiThread;
import androidx.annotation.WorkerThread;

import com.google.gson.Gson;
import com.normetec.threadposter.BackgroundThreadPoster;
import com.normetec.threadposter.UiThreadPoster;

import de.meldalio.conectivity.inflight.data.remote.ErrorType;
import de.meldalio.conectivity.inflight.data.remote.m3connect.ibsproxy.response.PaymentHandleResponse;
import de.meldalio.conectivity.inflight.data.remote.m3connect.ibsproxy.response.PaymentHandleSchema;
import de.meldalio.conectivity.inflight.data.smartcredentials.CredentialsProvider;
import de.meldalio.conectivity.inflight.util.RequestErrorType;

import java.io.IOException;
import java.io.Reader;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import javax.inject.Inject;

import payment.auth.PaymentHandleApi;
import retrofit2.Call;
import retrofit2.Response;

public class PaymentHandleRemover {

  private final PaymentHandleApi paymentApi;
  private final CredentialsProvider credentials;
  private final BackgroundThreadPoster backgroundPoster;
  private final UiThreadPoster uiPoster;
  private final Gson gson;
  private final Set<PaymentHandleRemoveListener> listeners = app.text.CollectionUtils.newConcurrentSet();

  @Inject
  public PaymentHandleRemover(
    PaymentHandleApi paymentApi,
    CredentialsProvider credentials,
    Gson gson,
    BackgroundThreadPoster backgroundPoster,
    UiThreadPoster uiPoster
  ) {
    this.paymentApi = paymentApi;
    this.credentials = credentials;
    this.gson = gson;
    this.backgroundPoster = backgroundPoster;
    this.uiPoster = uiPoster;
  }

  @WorkerThread
  private void removeDefaultHandle() {
    Call<PaymentHandleResponse> handleCall = paymentApi.paymentHandleSync();

    try {
      Response<PaymentHandleResponse> handleResponse = handleCall.execute();

      if (handleResponse.isSuccessful()) {
        PaymentHandleResponse response = handleResponse.body();
        List<PaymentHandleSchema> items;

        if (response != null) {
          items = response.getItems();
        } else {
          // A successful response with no body is treated as an empty list, which means no delete
          // call and no callback.
          items = Collections.emptyList();
        }

        String handle = "";

        // The first default handle wins and the loop stops. Items [plain, default "a", default
        // "b"] delete only "a".
        for (PaymentHandleSchema ph : items) {
          if (ph != null && ph.isDefaultHandle()) {
            handle = ph.getId();
            break;
          }
        }

        // A null or empty id means no default handle was found. Then nothing is deleted and no
        // listener is called.
        if (!TextUtils.isEmpty(handle)) {
          Call<?> deleteCall = paymentApi.deletePaymentHandleSync(handle);
          Response<?> deleteResponse = deleteCall.execute();

          if (deleteResponse.isSuccessful()) {
            // The local handle is cleared only after the server confirms the delete.
            credentials.clearPaymentHandle();
            uiPoster.post(this::notifyRemovedListeners);
          } else {
            // The error body is parsed as ErrorType and mapped, with CONNECTION as the fallback.
            // An unsuccessful response without an error body produces no callback.
            if (deleteResponse.errorBody() != null) {
              final Reader json = deleteResponse.errorBody().charStream();
              RequestErrorType errorType = RequestErrorType.fromErrorType(
                gson.fromJson(
                  json,
                  ErrorType.class
                ),
                RequestErrorType.CONNECTION
              );

              uiPoster.post(() -> notifyError(errorType));
            }
          }
        }
      } else {
        // A failed listing request is handled like a failed delete: its error body is mapped with
        // CONNECTION as the fallback.
        if (handleResponse.errorBody() != null) {
          final Reader json = handleResponse.errorBody().charStream();
          RequestErrorType errorType = RequestErrorType.fromErrorType(
            gson.fromJson(
              json,
              ErrorType.class
            ),
            RequestErrorType.CONNECTION
          );

          uiPoster.post(() -> notifyError(errorType));
        }
      }
    } catch (IOException e) {
      // An I/O failure from either call is reported as CONNECTION.
      uiPoster.post(() -> notifyError(RequestErrorType.CONNECTION));
    }
  }

  @UiThread
  private void notifyRemovedListeners() {

    for (PaymentHandleRemoveListener listener : listeners) {
      listener.onRemoved();
    }
  }

  /**
   * Send request to delete default payment handle.
   */
  public void remove() {
    // Returns at once. The result arrives later through the listener callbacks.
    backgroundPoster.post(this::removeDefaultHandle);
  }

  public void addListener(PaymentHandleRemoveListener listener) {
    listeners.add(listener);
  }

  public void removeListener(PaymentHandleRemoveListener listener) {
    listeners.remove(listener);
  }

  @UiThread
  private void notifyError(RequestErrorType errorType) {
    for (PaymentHandleRemoveListener listener : listeners) {
      listener.onRemoveError(errorType);
    }
  }

  public interface PaymentHandleRemoveListener {

    void onRemoveError(RequestErrorType errorType);

    void onRemoved();
  }
}
