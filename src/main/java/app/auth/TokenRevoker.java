/*
 * Revokes the current refresh token at the authentication service with a blocking call and returns
 * the outcome as a Status. It removes all web cookies first. It runs on the caller's thread, so
 * LogoutHandler calls it from its background task.
 */
package app.auth;

import android.webkit.CookieManager;

import de.meldalio.conectivity.inflight.common.Status;
import de.meldalio.conectivity.inflight.data.smartcredentials.CredentialsProvider;

import java.io.IOException;
import java.util.Map;

import javax.inject.Inject;

import remote.AuthenticationApi;
import request.FormMapFactory;
import retrofit2.Call;
import retrofit2.Response;

/**
 * Class used to revoke the refresh token at the authentication service.
 *
 */
public class TokenRevoker {

  private static final String CLIENT_ID = "YOUR_CLIENT_ID";

  private final AuthenticationApi authApi;
  private final CredentialsProvider credentials;

  @Inject
  public TokenRevoker(AuthenticationApi authApi, CredentialsProvider credentials) {
    this.authApi = authApi;
    this.credentials = credentials;
  }

  public Status revokeToken() {
    CookieManager.getInstance().removeAllCookies(null);

    Status status = Status.SUCCESS;
    // Read here, so this call must come before the stored tokens are cleared.
    final String refresh = credentials.getUserAccount().getRefreshToken();
    final FormMapFactory.Builder builder = FormMapFactory.builder();
    builder.clientId(CLIENT_ID);
    builder.token(refresh);
    // The form holds the client id and the refresh token, built by FormMapFactory.
    final Map<String, String> form = builder.build().toMap();

    Call<Void> revokeCall = authApi.revokeTokenSync(form);

    try {
      Response<Void> response = revokeCall.execute();

      // SUCCESS comes only from a non-null successful response. A null or unsuccessful response,
      // or an I/O error, gives ERROR.
      if (response == null || !response.isSuccessful()) {
        status = Status.ERROR;
      }
    } catch (IOException e) {
      e.printStackTrace();
      status = Status.ERROR;
    }

    return status;
  }
}
