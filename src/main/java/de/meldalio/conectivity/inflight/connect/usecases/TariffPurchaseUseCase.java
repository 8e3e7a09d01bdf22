/*
 * Buys a tariff for the current session and turns the payment result into a redeemed voucher or an
 * activated tariff. purchase posts all work to the background poster. It builds registration
 * parameters from the stored session, user account and payment handle, then registers the tariff
 * synchronously. It then polls the payment status with the returned reference id until a voucher
 * is ready, the server fails or the attempts run out. Outcomes are posted to the UI thread and
 * passed to each PurchaseListener, and pollCount is instance state reset at the start of each run.
 */
package de.meldalio.conectivity.inflight.connect.usecases;

import android.content.res.Resources;
import android.text.TextUtils;

import androidx.annotation.UiThread;

import com.google.gson.Gson;
import de.meldalio.conectivity.inflight.R;
import com.normetec.threadposter.BackgroundThreadPoster;
import com.normetec.threadposter.UiThreadPoster;

import de.meldalio.conectivity.inflight.common.Status;
import de.meldalio.conectivity.inflight.common.AppPreferences;
import de.meldalio.conectivity.inflight.data.model.TariffInfo;
import de.meldalio.conectivity.inflight.data.remote.ErrorType;
import de.meldalio.conectivity.inflight.data.remote.m3connect.ibsproxy.response.PaymentHandleSchema;
import de.meldalio.conectivity.inflight.data.remote.m3connect.wbs.response.PaymentStatusResponse;
import de.meldalio.conectivity.inflight.data.remote.m3connect.wbs.response.tariff.PaidTariffResponse;
import de.meldalio.conectivity.inflight.data.remote.m3connect.wbs.response.tariff.Voucher;
import de.meldalio.conectivity.inflight.data.smartcredentials.CredentialsProvider;
import de.meldalio.conectivity.inflight.payment.method.PaymentMethod;
import de.meldalio.conectivity.inflight.settings.UserAccount;
import de.meldalio.conectivity.inflight.util.RequestErrorType;

import java.io.IOException;
import java.util.Map;
import java.util.Set;

import javax.inject.Inject;

import purchase.VoucherService;

import app.inflight.TariffActivator;

import app.request.RegistrationParams;
import app.request.TariffReferenceParams;

import retrofit2.Call;
import retrofit2.Response;

import tariff.TariffApi;

import paymentstatus.PaymentStatusApi;

import app.text.CollectionUtils;

public class TariffPurchaseUseCase {

  private final Set<PurchaseListener> listeners = CollectionUtils.newConcurrentSet();
  private final TariffApi tariffApi;
  private final PaymentStatusApi paymentStatusApi;
  private final VoucherService voucherService;
  private final BackgroundThreadPoster backgroundPoster;
  private final UiThreadPoster uiPoster;
  private final Resources resources;
  private final CredentialsProvider credentials;
  private final Gson gson;
  private final AppPreferences settings;
  private final TariffActivator voucherStore;
  /**
   * Counts the poll attempts of the current purchase; each purchase starts again from zero.
   */
  private int pollCount = 0;

  @Inject
  public TariffPurchaseUseCase(TariffActivator tariffActivator,
      TariffApi tariffApi,
      PaymentStatusApi paymentStatusApi, VoucherService voucherService, Resources resources,
      CredentialsProvider credentialsProvider,
      BackgroundThreadPoster backgroundPoster,
      UiThreadPoster uiPoster,
      Gson gson, AppPreferences appPreferences) {
    voucherStore = tariffActivator;
    this.tariffApi = tariffApi;
    this.paymentStatusApi = paymentStatusApi;
    this.voucherService = voucherService;
    this.resources = resources;
    credentials = credentialsProvider;
    this.backgroundPoster = backgroundPoster;
    this.uiPoster = uiPoster;
    this.gson = gson;
    settings = appPreferences;
  }

  @UiThread
  private void notifyStarted() {
    for (PurchaseListener listener : listeners) {
      listener.onPurchaseStarted();
    }
  }

  @UiThread
  private void notifyFinished() {
    for (PurchaseListener listener : listeners) {
      listener.onPurchaseFinished();
    }
  }

  /**
   * Returns immediately; every request runs on the background poster, and results arrive only
   * through listener callbacks on the UI thread.
   */
  public void purchase(final TariffInfo tariffInfo) {
    backgroundPoster.post(() -> {
      pollCount = 0;
      final String sessionId = credentials.getSessionId();
      final UserAccount userAccount = credentials.getUserAccount();
      final PaymentHandleSchema paymentHandleSchema =
          credentials.getPaymentHandleSchema();

      int tariffId = tariffInfo.getId();

      final TariffApi api = tariffApi;
      final PaymentStatusApi paymentApi = paymentStatusApi;

      RegistrationParams.RegistrationParamsBuilder paramsBuilder =
          RegistrationParams.builder();

      // With a stored payment handle, its method is sent and usePaymentHandle is true. Without
      // one, the CREDIT_CARD_UNKNOWN value is sent, and the account qualifier and the handle stay
      // null.
      paramsBuilder.setPaymentType(
          paymentHandleSchema != null ? paymentHandleSchema.getPaymentMethod()
              : PaymentMethod.CREDIT_CARD_UNKNOWN.getValue());
      paramsBuilder.setFirstname(userAccount.getFirstName());
      paramsBuilder.setLastname(userAccount.getLastName());
      paramsBuilder.setEmail(userAccount.getEmail());
      paramsBuilder.setDiscountCode(null);
      paramsBuilder.setTariff(tariffId);
      paramsBuilder.setAccessToken(userAccount.getAccessToken());
      paramsBuilder.setUsePaymentHandle(paymentHandleSchema != null);
      paramsBuilder.setAsDefaultPaymentHandle(false);
      paramsBuilder.setTerms(true);
      paramsBuilder.setAccountQualifier(
          paymentHandleSchema != null ? paymentHandleSchema.getAccountQualifier() : null);
      String paymentHandle =
          paymentHandleSchema != null ? paymentHandleSchema.getPaymentHandle() : null;
      // Each match of the regex string resource in the handle is replaced with the replacement
      // string resource before sending. A null or empty handle is sent unchanged.
      if (paymentHandleSchema != null && !TextUtils.isEmpty(paymentHandle)) {
        paymentHandle = paymentHandle.replaceAll(
            resources.getString(R.string.regex_plus_character),
            resources.getString(R.string.plus_character_replacement));
      }
      paramsBuilder.setPaymentHandle(paymentHandle);
      paramsBuilder.setSessionId(sessionId);
      paramsBuilder.setClientIp(credentials.getClientIp());

      // wasAismTriggered selects the parameter set that getParams produces, as it does again for
      // the payment status request below.
      Map<String, String> params =
          paramsBuilder.build().getParams(settings.wasAismTriggered());

      Call<PaidTariffResponse> registrationRequest = api.registerTariffSync(params);

      Response<PaidTariffResponse> response = null;
      String referenceId;
      try {
        response = registrationRequest.execute();
        if (response != null && response.isSuccessful()) {
          PaidTariffResponse paidTariffResponse = response.body();
          Map<String, String> paymentStatusParams;

          // The reference id returned by registration ties the following payment status polls to
          // this purchase.
          referenceId = paidTariffResponse.getReferenceId();

          TariffReferenceParams referenceParams = (TariffReferenceParams) TariffReferenceParams.builder()
              .setTariff(String.valueOf(tariffId))
              .setReferenceId(referenceId)
              .setClientIp(credentials.getClientIp())
              .setSessionId(sessionId)
              .build();

          paymentStatusParams = referenceParams.getParams(settings.wasAismTriggered());

          Voucher voucher = null;
          PaymentStatusResponse voucherResponse = null;
          // One call is built here, and each poll executes a clone of it, because a Retrofit Call
          // can be executed only once.
          Call<PaymentStatusResponse> paymentStatusRequest =
              paymentApi.paymentStatusSync(paymentStatusParams);
          // poll the payment status until a voucher arrives or the attempts run out
          do {

            // Posted on every poll, so listeners may receive onPurchaseStarted up to six times for
            // one purchase.
            uiPoster.post(() -> TariffPurchaseUseCase.this.notifyStarted());

            Response<PaymentStatusResponse> slowResponse =
                paymentStatusRequest.clone().execute();
            // Counted before the reply is examined, so the limit below covers failed and pending
            // polls alike.
            pollCount++;
            if (slowResponse != null && slowResponse.isSuccessful()) {
              voucherResponse = slowResponse.body();
            } else if (slowResponse != null && slowResponse.errorBody() != null) {
              // Unlike the registration error, this error is derived from the HTTP status code
              // rather than the body. It ends polling without a voucher.
              ErrorType errorType =
                  ErrorType.fromInt(slowResponse.code());
              RequestErrorType converted =
                  RequestErrorType.fromErrorType(errorType, RequestErrorType.PAYMENT);
              uiPoster.post(() -> notifyError(converted));
              break;
            }
            if (voucherResponse != null && !voucherResponse.shouldTryAgain()) {
              // A reply that says not to try again is taken as final, and its first voucher is
              // used.
              voucher = voucherResponse.getVouchers().get(0);
              break;
            }
            // The last poll without a voucher ends the purchase as a failed payment.
            if (pollCount > 5) {
              // Worked limit: pollCount reaches 6 on the sixth poll. So at most six requests are
              // sent, with five 3 s pauses, about 15 s of waiting.
              uiPoster.post(() -> notifyError(RequestErrorType.PAYMENT));
              break;
            }
            try {
              // Waits 3 s between polls.
              Thread.sleep(3000);
            } catch (InterruptedException ignored) {
              // Interruption stops polling without a voucher and without notifying listeners.
              break;
            }
          } while (pollCount <= 5);
          // A voucher with a discount code is redeemed through voucherService under the tariff's
          // name.
          if (voucher != null && !TextUtils.isEmpty(voucher.getDiscountCode())) {
            final String discountCode = voucher.getDiscountCode();
            Status
                addVoucherStatus =
                voucherService
                    .addVoucher(voucher.getDiscountCode(), tariffInfo.getName(), false,
                        false);
            // SUCCESS reports the code and the tariff name, and ERROR reports VOUCHER_NOT_ADDED;
            // any other status posts nothing.
            if (addVoucherStatus == Status.SUCCESS) {
              uiPoster.post(() -> {
                String tariffName = tariffInfo.getName();
                for (PurchaseListener listener : listeners) {
                  listener.onVoucherAdded(discountCode, tariffName);
                }
              });
            } else if (addVoucherStatus == Status.ERROR) {
              uiPoster.post(() -> notifyError(RequestErrorType.VOUCHER_NOT_ADDED));
            }
          } else if (voucher != null) {
            // A voucher without a discount code is handed to the TariffActivator together with the
            // tariff, and onPurchaseFinished follows.
            voucherStore.activateTariff(tariffInfo, voucher);
            uiPoster.post(() -> TariffPurchaseUseCase.this.notifyFinished());
          }
        } else if (response != null && response.errorBody() != null) {
          // A failed registration is read as a JSON ErrorType from the error body, then converted
          // with PAYMENT as the fallback.
          ErrorType errorType =
              gson.fromJson(response.errorBody().charStream(), ErrorType.class);
          RequestErrorType converted =
              RequestErrorType.fromErrorType(errorType, RequestErrorType.PAYMENT);
          uiPoster.post(() -> notifyError(converted));
        }
      } catch (IOException e) {
        e.printStackTrace();
        // An I/O failure during registration or during any poll ends the purchase with a
        // CONNECTION error.
        uiPoster.post(() -> notifyError(RequestErrorType.CONNECTION));
      }
    });
  }

  /**
   * Called only through uiPoster, so onError2 runs on the UI thread.
   */
  @UiThread
  private void notifyError(RequestErrorType errorType) {
    for (PurchaseListener listener : listeners) {
      listener.onError2(errorType);
    }
  }

  public void addListener(PurchaseListener listener) {
    listeners.add(listener);
  }

  public void removeListener(PurchaseListener listener) {
    listeners.remove(listener);
  }

  /**
   * Callbacks arrive on the UI thread through uiPoster; onPurchaseStarted repeats with each
   * payment status poll.
   */
  public interface PurchaseListener {

    void onVoucherAdded(String code, String tariffName);

    void onError2(RequestErrorType errorType);

    void onPurchaseStarted();

    void onPurchaseFinished();
  }
}
