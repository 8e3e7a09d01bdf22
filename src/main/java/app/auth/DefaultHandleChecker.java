/*
 * Asks the payment API for the user's payment handles on a background thread. It then tells every
 * listener on the UI thread whether a default handle with a non-empty id exists. check() posts
 * checkDefaultHandle. Only a successful response while logged in produces a callback.
 */
package app.auth;

import android.text.TextUtils;

import androidx.annotation.WorkerThread;

import com.normetec.threadposter.BackgroundThreadPoster;
import com.normetec.threadposter.UiThreadPoster;

import de.meldalio.conectivity.inflight.common.AppPreferences;
import de.meldalio.conectivity.inflight.data.remote.m3connect.ibsproxy.response.PaymentHandleResponse;
import de.meldalio.conectivity.inflight.data.remote.m3connect.ibsproxy.response.PaymentHandleSchema;

import java.io.IOException;
import java.util.Set;

import javax.inject.Inject;

import payment.auth.PaymentHandleApi;
import retrofit2.Call;
import retrofit2.Response;

/**
 * The purpose of this class is to check if the user has a valid default payment handle.
 *
 */
public class DefaultHandleChecker {

  private final PaymentHandleApi paymentApi;
  private final AppPreferences settings;
  private final BackgroundThreadPoster backgroundPoster;
  private final UiThreadPoster uiPoster;
  private final Set<DefaultHandleListener> listeners = app.text.CollectionUtils.newConcurrentSet();

  @Inject
  public DefaultHandleChecker(
    PaymentHandleApi paymentApi,
    AppPreferences settings,
    BackgroundThreadPoster backgroundPoster,
    UiThreadPoster uiPoster
  ) {
    this.paymentApi = paymentApi;
    this.settings = settings;
    this.backgroundPoster = backgroundPoster;
    this.uiPoster = uiPoster;
  }

  @WorkerThread
  private void checkDefaultHandle() {
    // Logged-out users get no request and no callback.
    if (settings.isUserLoggedIn()) {
      Call<PaymentHandleResponse> handleCall = paymentApi.paymentHandleSync();

      try {
        Response<PaymentHandleResponse> handleResponse = handleCall.execute();

        // A null or unsuccessful response ends the check with no callback.
        if (handleResponse != null && handleResponse.isSuccessful()) {
          PaymentHandleResponse handle = handleResponse.body();
          boolean hasDefaultHandle = false;

          if (handle != null && !handle.getItems().isEmpty()) {
            for (PaymentHandleSchema pHandle : handle.getItems()) {
              if (pHandle != null && pHandle.isDefaultHandle()) {
                // Each default handle overwrites the flag, so the last one decides. Items [default
                // id "a", default id ""] give false, and [default id "", default id "a"] give
                // true.
                hasDefaultHandle = !TextUtils.isEmpty(pHandle.getId());
              }
            }
          }

          final boolean available = hasDefaultHandle;

          uiPoster.post(() -> {
            for(DefaultHandleListener listener : listeners) {
              listener.onDefaultHandleChecked(available);
            }
          });
        }
      } catch (IOException e) {
        // An I/O failure is only printed, and listeners receive nothing.
        e.printStackTrace();
      }
    }
  }

  /**
   * Each call posts its own check, and each check notifies every listener.
   */
  public void check() {
    backgroundPoster.post(this::checkDefaultHandle);
  }

  public void addListener(DefaultHandleListener listener) {
    listeners.add(listener);
  }

  public void removeListener(DefaultHandleListener listener) {
    listeners.remove(listener);
  }

  public interface DefaultHandleListener {

    void onDefaultHandleChecked(boolean available);
  }
}
