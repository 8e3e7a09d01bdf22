/*
 * Deletes the signed-in customer's account through the voucher API on a background thread and
 * reports the outcome to listeners on the UI thread. delete() posts deleteAccount. deleteAccount
 * looks up the customer's registrations and deregisters the registered ones in order. Once a
 * deregistration reports the account as deleted, it deletes the customer and wipes local tokens,
 * user data, payment handle and the logged-in flag. Results go back through uiPoster to
 * notifyDeletedListeners or notifyError, and each of those calls every listener in the set.
 */
package app.auth;

import androidx.annotation.UiThread;

import com.google.gson.Gson;
import com.normetec.threadposter.BackgroundThreadPoster;
import com.normetec.threadposter.UiThreadPoster;

import de.meldalio.conectivity.inflight.common.AppPreferences;
import de.meldalio.conectivity.inflight.data.remote.ErrorType;
import de.meldalio.conectivity.inflight.data.remote.ibs.response.DeregisterSchema;
import de.meldalio.conectivity.inflight.data.remote.ibs.response.RegistrationStatus;
import de.meldalio.conectivity.inflight.data.smartcredentials.CredentialsProvider;
import de.meldalio.conectivity.inflight.util.RequestErrorType;

import java.io.IOException;
import java.util.List;
import java.util.Set;

import javax.inject.Inject;

import okhttp3.ResponseBody;
import remote.VoucherApi;
import retrofit2.Call;
import retrofit2.Response;

public class AccountDeleter {

  /**
   * Sent with every request to the voucher API together with the customer id.
   */
  private static final String API_KEY = "YOUR_API_KEY";

  private final VoucherApi ibsApi;
  private final CredentialsProvider credentials;
  private final AppPreferences settings;
  private final BackgroundThreadPoster backgroundPoster;
  private final UiThreadPoster uiPoster;
  /**
   * notifyDeletedListeners and notifyError read this set when the posted callback runs, so a
   * listener added after delete() still gets the result if it is in the set by then.
   */
  private final Set<AccountDeleteListener> listeners = app.text.CollectionUtils.newConcurrentSet();
  private final Gson gson;

  @Inject
  public AccountDeleter(
    VoucherApi ibsApi,
    CredentialsProvider credentials,
    AppPreferences settings,
    BackgroundThreadPoster backgroundPoster,
    UiThreadPoster uiPoster,
    Gson gson
  ) {
    this.ibsApi = ibsApi;
    this.credentials = credentials;
    this.settings = settings;
    this.backgroundPoster = backgroundPoster;
    this.uiPoster = uiPoster;
    this.gson = gson;
  }

  /**
   * Uses blocking execute() calls, so it runs on the background poster, as delete() arranges. The
   * one customer id read here is used for the status, deregister and delete calls.
   */
  private void deleteAccount() {
    final String customerId = credentials.getUserAccount().getGcpid();
    Call<List<RegistrationStatus>> statusCall = ibsApi.registrationStatusSync(
      API_KEY,
      customerId
    );

    try {
      Response<List<RegistrationStatus>> statusResponse = statusCall.execute();
      // a failed status request is reported as error below
      Response<?> deleteResponse = statusResponse;

      // A null or failed status response skips the loop and leaves deleteResponse pointing at it,
      // so its error body, if there is one, is the error that gets reported.
      if (statusResponse != null && statusResponse.isSuccessful()) {
        List<RegistrationStatus> statuses = statusResponse.body();
        // Cleared so that nothing is reported to listeners when no registration is registered or
        // no deregistration reports a deleted account.
        deleteResponse = null;

        if (statuses != null && !statuses.isEmpty()) {
          for (RegistrationStatus status : statuses) {
            if (status.isRegistered()) {
              final String regId = String.valueOf(status.getRegistrationId());
              Call<DeregisterSchema> deregisterCall = ibsApi.deregisterSync(API_KEY, customerId, regId);

              Response<?> callResponse = deregisterCall.execute();

              if (callResponse != null && callResponse.isSuccessful()) {
                DeregisterSchema deregister = (DeregisterSchema) callResponse.body();

                // A deregistration that succeeds without marking the account deleted goes on to
                // the next registration and leaves deleteResponse unchanged.
                if (deregister == null || !deregister.isDeletedAccount()) {
                  continue;
                }

                Call<?> deleteCall = ibsApi.deleteCustomerSync(API_KEY, customerId);

                callResponse = deleteCall.execute();

                // Local state is wiped only after the server confirms the delete. A failed delete
                // falls through and becomes deleteResponse.
                if (callResponse != null && callResponse.isSuccessful()) {
                  credentials.clearTokens();
                  credentials.clearUserData();
                  credentials.clearPaymentHandle();
                  settings.setUserLoggedIn(false);

                  uiPoster.post(this::notifyDeletedListeners);
                  // Stops after the first successful deletion; an earlier unsuccessful response is
                  // no longer reported.
                  deleteResponse = null;
                  break;
                }
              }

              // The latest failure wins. Take registrations A and B: if A's deregister fails and
              // then B's delete fails, B's delete response is the one reported.
              deleteResponse = callResponse;
            }
          }
        }
      }

      // Only a response with an error body produces onError. The body is parsed as ErrorType and
      // mapped, with DELETE_ACCOUNT as the fallback type.
      if (deleteResponse != null && deleteResponse.errorBody() != null) {
        ResponseBody errorBody = deleteResponse.errorBody();
        final RequestErrorType errorType = RequestErrorType
          .fromErrorType(gson.fromJson(errorBody.charStream(), ErrorType.class),
            RequestErrorType.DELETE_ACCOUNT
          );

        uiPoster.post(() -> notifyError(errorType));
      }
    } catch (IOException e) {
      e.printStackTrace();
      uiPoster.post(() -> notifyError(RequestErrorType.NETWORK));
    }
  }

  @UiThread
  private void notifyDeletedListeners() {

    for (AccountDeleteListener listener : listeners) {
      listener.onDeleted();
    }
  }

  public void delete() {
    backgroundPoster.post(this::deleteAccount);
  }

  public void removeListener(AccountDeleteListener listener) {
    listeners.remove(listener);
  }

  @UiThread
  private void notifyError(RequestErrorType type) {

    for (AccountDeleteListener listener : listeners) {
      listener.onError(type);
    }
  }

  public void addListener(AccountDeleteListener listener) {
    listeners.add(listener);
  }

  public interface AccountDeleteListener {

    void onError(RequestErrorType errorType);

    void onDeleted();
  }
}
