/*
 * Refreshes a stored session with the authentication API and writes the new account back to the
 * credential store. refreshToken reads the refresh token from the store and sends it as a
 * "refresh_token" grant. On a successful response, toSession builds a UserAccount from the body
 * and the account is saved. toSession first maps the access token's decoded JWT payload onto a
 * UserAccount with Gson, then sets the tokens, service id, expiry and user type from the response.
 * A null response, a non-success status, or any exception in the call or the mapping returns
 * Status.ERROR instead of throwing.
 */
package app.auth;

import com.google.gson.Gson;

import de.meldalio.conectivity.inflight.common.Status;
import de.meldalio.conectivity.inflight.data.remote.ibs.response.AuthenticationResponse;
import de.meldalio.conectivity.inflight.data.smartcredentials.CredentialsProvider;
import de.meldalio.conectivity.inflight.settings.UserAccount;
import de.meldalio.conectivity.inflight.settings.UserType;
import de.meldalio.conectivity.inflight.util.DateUtils;
import de.meldalio.conectivity.inflight.util.JwtDecoder;

import javax.inject.Inject;

import remote.AuthenticationApi;

import retrofit2.Response;

import request.TokenRequest;

public class TokenRefresher {
  private final AuthenticationApi api;
  private final CredentialsProvider credentialStore;
  private final Gson gson;
  private final JwtDecoder jwtDecoder;
  private final DateUtils expiryCalculator;

  @Inject
  public TokenRefresher(final AuthenticationApi api,
                        final CredentialsProvider credentialStore,
                        final Gson gson,
                        final JwtDecoder jwtDecoder,
                        final DateUtils expiryCalculator) {
    this.api = api;
    this.credentialStore = credentialStore;
    this.gson = gson;
    this.jwtDecoder = jwtDecoder;
    this.expiryCalculator = expiryCalculator;
  }

  /**
   * execute() is Retrofit's synchronous call, so this blocks the calling thread until the server
   * answers or the call fails.
   */
  public Status refreshToken() {
    final String refreshToken = credentialStore.getRefreshToken();

    try {
      final TokenRequest.Builder requestBuilder = TokenRequest.builder();
      requestBuilder.refreshToken(refreshToken);
      requestBuilder.grantType("refresh_token");
      requestBuilder.clientId("YOUR_CLIENT_ID");
      requestBuilder.clientSecret("YOUR_CLIENT_SECRET");
      final Response<AuthenticationResponse> response = api.refreshAccessToken(
          requestBuilder.build().toParameters()
      ).execute();

      // isSuccessful covers only 2xx codes. A null body is not filtered here; toSession then
      // throws inside the try, and the method ends with ERROR.
      if (response != null && response.isSuccessful()) {
        UserAccount session = toSession(response.body());
        // Saving happens only after the whole mapping has succeeded, so a failed parse leaves the
        // previously stored account untouched.
        credentialStore.saveUserAccount(session);

        return Status.SUCCESS;
      }
    } catch (Exception e) {
      final String onError = "onError: " + e.toString();
    }

    return Status.ERROR;
  }

  private UserAccount toSession(AuthenticationResponse response) {
    String payloadJson = jwtDecoder.decodePayload(response.getAccessToken());
    UserAccount session = gson.fromJson(payloadJson, UserAccount.class);
    // These setters run after fromJson, so values from the response replace anything the payload
    // mapped onto the same fields.
    session.setAccessToken(response.getAccessToken());
    session.setRefreshToken(response.getRefreshToken());
    session.setServiceId(response.getServiceId());
    // The expiry date comes from getDateAfterSeconds applied to the response's validity value at
    // the moment of this call.
    session.setExpiresAt(expiryCalculator.getDateAfterSeconds(response.getValidity()));
    session.setUserType(UserType.AUTHENTICATED_USER);

    return session;
  }
}
