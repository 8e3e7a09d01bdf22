/*
 * Obtains a session and its tariff offer from the session API and stores the results in the
 * credentials provider and preferences. createSession first tries a five-minute cache keyed by
 * network name. On a miss it builds request parameters from preferences and credentials, picks an
 * API key by flight length and runs the call synchronously. Success stores the session id, the
 * tariff list and the supported payment methods, and restarts the cache window. Failures are
 * mapped to a RequestErrorType, and every outcome is returned as a SessionResult.
 */
package de.meldalio.conectivity.inflight.connect.usecases;

import com.google.gson.Gson;

import de.meldalio.conectivity.inflight.common.Status;
import de.meldalio.conectivity.inflight.common.AppPreferences;
import de.meldalio.conectivity.inflight.common.Clock;
import de.meldalio.conectivity.inflight.data.remote.ErrorType;
import de.meldalio.conectivity.inflight.data.remote.m3connect.wbs.response.SessionResponse;
import de.meldalio.conectivity.inflight.data.remote.m3connect.wbs.response.tariff.info.TariffInfoSchema;
import de.meldalio.conectivity.inflight.data.smartcredentials.CredentialsProvider;
import de.meldalio.conectivity.inflight.payment.method.PaymentMethod;
import de.meldalio.conectivity.inflight.util.RequestErrorType;
import de.meldalio.conectivity.inflight.util.SupportedLocale;
import de.meldalio.conectivity.inflight.util.ErrorMapper;
import de.meldalio.conectivity.inflight.util.NetworkHelper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import retrofit2.Call;
import retrofit2.Response;

import session.SessionApi;

import app.request.ApiKeyParams;

public class CreateSessionUseCase {

  /**
   * One of these three keys is chosen per request in createSession, according to flight length and
   * the stored flight type.
   */
  private static final String API_KEY_SHORT_FLIGHT = "YOUR_SHORT_MEDIUM_FLIGHT_API_KEY";
  private static final String API_KEY_MID_FLIGHT = "YOUR_DEFAULT_FLIGHT_API_KEY";
  private static final String API_KEY_LONG_FLIGHT = "YOUR_LONG_FLIGHT_API_KEY";

  private final SessionApi sessionApi;
  private final Clock clock;
  private final CredentialsProvider credentials;
  private final AppPreferences settings;
  private final ErrorMapper errorMapper;
  private final Gson gson;

  @Inject
  public CreateSessionUseCase(SessionApi sessionApi, Clock clock,
      CredentialsProvider credentialsProvider, AppPreferences settings,
      ErrorMapper errorMapper, Gson gson) {
    this.sessionApi = sessionApi;
    this.clock = clock;
    this.credentials = credentialsProvider;
    this.settings = settings;
    this.errorMapper = errorMapper;
    this.gson = gson;
  }

  /**
   * Blocks the calling thread on the request, because Retrofit's execute() is synchronous. Passing
   * forced as true skips the cache check and always sends a request.
   */
  public SessionResult createSession(String ssid, boolean isLongFlight, boolean forced) {
    String session = null;
    RequestErrorType error = null;
    // reuse the cached session for the same network within five minutes
    if (!forced && ssid.equalsIgnoreCase(settings.getConfigDataSsid())
        && clock.currentTimeMillis() < settings.getTimestampForCache() + 5 * 60 * 1000L
        && !credentials.getTariffsList().isEmpty()) {
      // Cache hit example: a timestamp of 1,000,000 ms stored by an earlier success keeps the
      // cache valid while the clock reads below 1,300,000 ms. The network name is compared
      // ignoring case, and an empty stored tariff list forces a new request.
      return new SessionResult(credentials.getSessionId(), true, null, Status.SUCCESS);
    }
    String clientIp = credentials.getClientIp();
    final SessionApi api = sessionApi;
    SupportedLocale
        language = settings.isEnglish() ? SupportedLocale.ENGLISH : SupportedLocale.GERMAN;
    final ApiKeyParams.ApiKeyParamsBuilder params = ApiKeyParams.builder();
    final String apiKey;
    // A long flight always uses the long-flight key. Otherwise the short-medium key is used when
    // the stored flight type equals "short_medium_flight", and the default key for any other
    // value.
    if (!isLongFlight) {
      apiKey = settings.getCurrFlightType().equals("short_medium_flight") ?
          API_KEY_SHORT_FLIGHT
          : API_KEY_MID_FLIGHT;
    } else {
      apiKey = API_KEY_LONG_FLIGHT;

    }
    // The flag passed to getParams is true only when NetworkHelper reports a short-medium network
    // for this name and the settings report wasAismTriggered.
    boolean fetchAism = NetworkHelper.isShortMediumNetwork(ssid)
        && settings.wasAismTriggered();
    params.setApiKey(apiKey);
    params.setWithSceneConfig(false);
    params.setLocale(language.getKey());
    params.setClientIp(clientIp);
    final Call<SessionResponse> sessionRequest =
        api.createSessionSync(params.build().getParams(fetchAism));

    try {
      Response<SessionResponse> sessionResponse = sessionRequest.execute();
      if (sessionResponse != null && sessionResponse.isSuccessful()) {
        // The cache check above compares against the network name and time saved here on the next
        // call.
        settings.setConfigDataSsid(ssid);
        settings.setTimestampForCache(clock.currentTimeMillis());
        SessionResponse response = sessionResponse.body();

        List<TariffInfoSchema> tariffsList = null;
        if (response != null) {
          session = response.getSession();
          tariffsList = response.getTariffsList();
        }
        // A null body stores a null session and tariff list, and no payment methods.
        credentials.setSessionId(session);
        credentials.setTariffsList(tariffsList);
        List<String> supportedPaymentMethods = response != null && response.getCapabilities() != null
            ? response.getCapabilities().getSupportedPaymentMethods() : null;
        // Each name from the server is converted with PaymentMethod.fromString. Without
        // capabilities an empty list is stored, which replaces any earlier list.
        List<PaymentMethod> supportedPayments = new ArrayList<>();
        if (supportedPaymentMethods != null) {
          for (String supportedPayment : supportedPaymentMethods) {
            supportedPayments.add(PaymentMethod.fromString(supportedPayment));
          }
        }
        credentials.setSupportedPaymentMethods(supportedPayments);
        return new SessionResult(session, false, null, Status.SUCCESS);

      } else if (sessionResponse != null && sessionResponse.errorBody() != null) {
        // The error body of a failed response is read as JSON into ErrorType, then converted with
        // NETWORK as the fallback type.
        ErrorType errorType =
            gson.fromJson(sessionResponse.errorBody().charStream(), ErrorType.class);
        error = RequestErrorType.fromErrorType(errorType, RequestErrorType.NETWORK);
      }
    } catch (IOException e) {
      // I/O failures of the call are translated by ErrorMapper, with NETWORK as the fallback.
      error = errorMapper.mapError(e, RequestErrorType.NETWORK);
    }
    // Error results carry an empty session. When the server fails without an error body, the error
    // stays null while the status is still ERROR.
    return new SessionResult("", false, error, Status.ERROR);
  }

  /**
   * Outcome of createSession. On success the session comes from the cache or the response and the
   * error is null. On failure the session is empty and the status is ERROR.
   */
  public static class SessionResult {

    private final RequestErrorType errorType;
    private final String session;
    private final Status status;

    SessionResult(String session, boolean fromCache,
        RequestErrorType errorType,
        Status status) {
      this.session = session;
      this.errorType = errorType;
      this.status = status;
    }

    public RequestErrorType getErrorType() {
      return errorType;
    }

    public String getSession() {
      return session;
    }

    public Status getStatus() {
      return status;
    }
  }
}
