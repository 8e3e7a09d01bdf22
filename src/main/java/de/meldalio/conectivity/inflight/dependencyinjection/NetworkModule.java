/*
 * Wires the app's HTTP stack in layers: one Gson feeds one Retrofit.Builder, then each back end
 * gets an OkHttpClient with its own interceptors. That client goes through retrofit() to become a
 * Retrofit, which in turn creates the API interface. The on-board clients all derive from one
 * plain client through newBuilder, stacking the connection-type, payment and connection
 * interceptors in different combinations. The voucher client and Retrofit are layered on the ones
 * passed in rather than built from scratch. No method carries a scope annotation, so each
 * provision builds new objects.
 */
package de.meldalio.conectivity.inflight.dependencyinjection;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.normetec.threadposter.BackgroundThreadPoster;
import com.normetec.threadposter.UiThreadPoster;

import dagger.Module;
import dagger.Provides;

import de.meldalio.conectivity.inflight.Settings;
import de.meldalio.conectivity.inflight.airports.AirportService;
import de.meldalio.conectivity.inflight.airports.ApiKeyInterceptor;
import de.meldalio.conectivity.inflight.connect.usecases.GetConnectionTypeUseCaseSync;
import de.meldalio.conectivity.inflight.data.remote.RxErrorHandlingCallAdapterFactory;
import de.meldalio.conectivity.inflight.network.ConnectionTypeInterceptor;
import de.meldalio.conectivity.inflight.network.DateFormatter;
import de.meldalio.conectivity.inflight.network.VoucherCodeFormatter;

import java.util.Date;

import aism.AismApi;
import connection.ConnectionInterceptor;
import freevoucher.FreeVoucherApi;
import freevoucher.FreeVoucherInterceptor;
import okhttp3.Credentials;
import okhttp3.OkHttpClient;
import payment.PaymentApi;
import payment.auth.AuthInterceptor;
import payment.auth.PaymentHandleApi;
import paymentstatus.PaymentStatusApi;
import payments.PaymentRepository;
import remote.AuthenticationApi;
import remote.AuthorizationHeaderInterceptor;
import remote.ErrorResponseInterceptor;
import remote.VoucherApi;
import remote.VoucherList;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import session.SessionApi;
import tariff.TariffApi;
import tariffapi.RxTariffApi;
import tariffs.TariffStore;

/**
 * HTTP clients, Retrofit instances and APIs of every back end; the base URLs come from Settings.
 */
@Module
public class NetworkModule {
  // Placeholders like the other keys in the code.
  private static final String CLIENT_ID = "YOUR_CLIENT_ID";
  /**
   * Paired with CLIENT_ID in provideIbsBasicCredentials to form the token API's Basic header.
   */
  private static final String CLIENT_SECRET = "YOUR_CLIENT_SECRET";
  /**
   * Sent after a "Bearer " prefix by provideIbsServicesCredentials.
   */
  private static final String SERVICES_TOKEN = "YOUR_SERVICES_TOKEN";

  @Provides
  Gson provideGson() {
    // VoucherList and Date values pass through the custom adapters; every other type uses Gson's
    // default reflective mapping.
    return new GsonBuilder()
        .registerTypeAdapter(VoucherList.class, new VoucherCodeFormatter())
        .registerTypeAdapter(Date.class, new DateFormatter())
        .create();
  }

  @Provides
  Retrofit.Builder provideRetrofitBuilder(Gson gson) {
    // Only the converter and call adapter are set here. The base URL and client are set later by
    // retrofit(), which mutates this same builder because Retrofit.Builder methods change it in
    // place.
    return new Retrofit.Builder()
        .addConverterFactory(GsonConverterFactory.create(gson))
        .addCallAdapterFactory(RxErrorHandlingCallAdapterFactory.create());
  }

  @Provides
  OkHttpClient.Builder provideClientBuilder() {
    // Each call returns a new, empty builder; providers such as provideIbsBasicClient add
    // interceptors to it in place before calling build().
    return new OkHttpClient.Builder();
  }

  @Provides
  OkHttpClient.Builder provideIbsClientBuilder(OkHttpClient.Builder builder, ErrorResponseInterceptor interceptor) {
    // addInterceptor mutates and returns the same builder, so the argument object itself now
    // carries the error-response interceptor.
    return builder.addInterceptor(interceptor);
  }

  @Provides
  BackgroundThreadPoster provideBackgroundThreadPoster() {
    return new BackgroundThreadPoster();
  }

  @Provides
  UiThreadPoster provideUiThreadPoster() {
    return new UiThreadPoster();
  }

  private static Retrofit retrofit(Retrofit.Builder builder, String baseUrl, OkHttpClient client) {
    // baseUrl throws IllegalArgumentException for a malformed URL or for one whose path does not
    // end in "/". Because the builder is shared and mutable, calling this again on the same
    // builder replaces the base URL and client set earlier.
    return builder.baseUrl(baseUrl).client(client).build();
  }

  // region AISM, flight data, portal

  @Provides
  Retrofit provideAismRetrofit(Retrofit.Builder builder, OkHttpClient.Builder clientBuilder) {
    // Plain client; no interceptor is added for the AISM back end.
    return retrofit(builder, Settings.AISM_URL, clientBuilder.build());
  }

  @Provides
  AismApi provideAismApi(Retrofit retrofit) {
    return retrofit.create(AismApi.class);
  }

  @Provides
  Retrofit provideFlightRetrofit(Retrofit.Builder builder, OkHttpClient.Builder clientBuilder) {
    // Of the three Retrofits in this region, only the flight one gets an API-key interceptor, and
    // a new ApiKeyInterceptor is created on every call.
    return retrofit(builder, Settings.FLIGHT_URL, clientBuilder.addInterceptor(new ApiKeyInterceptor()).build());
  }

  @Provides
  AirportService provideAirportService(Retrofit retrofit) {
    return retrofit.create(AirportService.class);
  }

  @Provides
  Retrofit providePanasonicRetrofit(Retrofit.Builder builder, OkHttpClient.Builder clientBuilder) {
    return retrofit(builder, Settings.PORTAL_URL, clientBuilder.build());
  }

  @Provides
  TariffStore provideTariffStore(Retrofit retrofit) {
    return retrofit.create(TariffStore.class);
  }

  // endregion

  // region on-board (dynamic host) back end

  @Provides
  OkHttpClient provideConnectionClient(OkHttpClient.Builder clientBuilder) {
    // Base of the on-board back end. The other on-board client providers call newBuilder on it,
    // which in OkHttp shares the connection pool and dispatcher and copies the interceptor list.
    return clientBuilder.build();
  }

  @Provides
  ConnectionTypeInterceptor provideConnectionTypeInterceptor(GetConnectionTypeUseCaseSync connectionType, Gson gson) {
    return new ConnectionTypeInterceptor(connectionType, gson);
  }

  @Provides
  OkHttpClient provideDynamicHostClient(OkHttpClient client, ConnectionTypeInterceptor connectionTypeInterceptor) {
    // The added interceptor applies only to the derived client; the client passed in is left
    // unchanged.
    return client.newBuilder().addInterceptor(connectionTypeInterceptor).build();
  }

  @Provides
  Retrofit provideDynamicHostRetrofit(Retrofit.Builder builder, OkHttpClient client) {
    // Every on-board Retrofit uses Settings.WBS_URL; they differ only in the client passed in.
    return retrofit(builder, Settings.WBS_URL, client);
  }

  @Provides
  SessionApi provideFlyNetApi(Retrofit retrofit) {
    return retrofit.create(SessionApi.class);
  }

  @Provides
  OkHttpClient providePaymentClient(OkHttpClient client, ConnectionTypeInterceptor connectionTypeInterceptor,
      PaymentRepository paymentRepository) {
    // Application interceptors run in the order added, so the connection-type interceptor sees
    // each request before paymentRepository. addInterceptor requires an Interceptor, so
    // PaymentRepository must implement one.
    return client.newBuilder().addInterceptor(connectionTypeInterceptor).addInterceptor(paymentRepository).build();
  }

  @Provides
  Retrofit providePaymentRetrofit(Retrofit.Builder builder, OkHttpClient client) {
    return retrofit(builder, Settings.WBS_URL, client);
  }

  @Provides
  PaymentStatusApi providePaymentStatusApi(Retrofit retrofit) {
    return retrofit.create(PaymentStatusApi.class);
  }

  @Provides
  OkHttpClient provideSessionClient(OkHttpClient client, PaymentRepository paymentRepository) {
    // Same stack as the payment client without the connection-type interceptor.
    return client.newBuilder().addInterceptor(paymentRepository).build();
  }

  @Provides
  Retrofit provideDynamicHostSessionRetrofit(Retrofit.Builder builder, OkHttpClient client) {
    return retrofit(builder, Settings.WBS_URL, client);
  }

  @Provides
  PaymentApi provideSessionApi(Retrofit retrofit) {
    return retrofit.create(PaymentApi.class);
  }

  @Provides
  OkHttpClient provideConnectClient(OkHttpClient client, ConnectionTypeInterceptor connectionTypeInterceptor,
      PaymentRepository paymentRepository, ConnectionInterceptor connectionInterceptor) {
    // Three interceptors run in this order: connection type, payment repository, then connection
    // interceptor, which sees the request last before it leaves the app.
    return client.newBuilder().addInterceptor(connectionTypeInterceptor).addInterceptor(paymentRepository)
        .addInterceptor(connectionInterceptor).build();
  }

  @Provides
  Retrofit provideDynamicHostAuthRetrofit(Retrofit.Builder builder, OkHttpClient client) {
    return retrofit(builder, Settings.WBS_URL, client);
  }

  @Provides
  TariffApi provideConnectApi(Retrofit retrofit) {
    return retrofit.create(TariffApi.class);
  }

  @Provides
  OkHttpClient provideClientLogClient(OkHttpClient client, PaymentRepository paymentRepository,
      ConnectionInterceptor connectionInterceptor) {
    // Like the connect client, minus the connection-type interceptor.
    return client.newBuilder().addInterceptor(paymentRepository).addInterceptor(connectionInterceptor).build();
  }

  @Provides
  Retrofit provideClientLogRetrofit(Retrofit.Builder builder, OkHttpClient client) {
    return retrofit(builder, Settings.WBS_URL, client);
  }

  @Provides
  RxTariffApi provideClientLogApi(Retrofit retrofit) {
    return retrofit.create(RxTariffApi.class);
  }

  // endregion

  // region account back end (token, voucher and payment-handle APIs)

  @Provides
  AuthorizationHeaderInterceptor provideIbsBasicCredentials() {
    // Credentials.basic joins id and secret with a colon, Base64-encodes the pair in ISO-8859-1
    // and prefixes "Basic ". That full string goes to the interceptor as is.
    return new AuthorizationHeaderInterceptor(Credentials.basic(CLIENT_ID, CLIENT_SECRET));
  }

  @Provides
  OkHttpClient provideIbsBasicClient(OkHttpClient.Builder clientBuilder, AuthorizationHeaderInterceptor credentials) {
    // Unlike the on-board clients, this one starts from an injected builder rather than from
    // newBuilder on a built client.
    return clientBuilder.addInterceptor(credentials).build();
  }

  @Provides
  Retrofit provideIbsBasicRetrofit(Retrofit.Builder builder, OkHttpClient client) {
    return retrofit(builder, Settings.IBS_URL, client);
  }

  @Provides
  AuthenticationApi provideIbsBasicApi(Retrofit retrofit) {
    return retrofit.create(AuthenticationApi.class);
  }

  @Provides
  AuthorizationHeaderInterceptor provideIbsServicesCredentials() {
    // A single space separates the scheme from the token.
    return new AuthorizationHeaderInterceptor("Bearer " + SERVICES_TOKEN);
  }

  @Provides
  OkHttpClient provideIbsServicesClient(OkHttpClient client, AuthorizationHeaderInterceptor credentials) {
    // newBuilder keeps every interceptor of the passed client and appends this one after them.
    // When the token API client is passed, both authorization interceptors run, with the Bearer
    // one last.
    return client.newBuilder().addInterceptor(credentials).build();
  }

  @Provides
  Retrofit provideIbsServicesRetrofit(Retrofit retrofit, OkHttpClient client) {
    // Retrofit.newBuilder copies the base URL, converters and call adapters of the given Retrofit
    // and swaps only the client. The result therefore targets the same base URL as the Retrofit
    // passed in.
    return retrofit.newBuilder().client(client).build();
  }

  @Provides
  VoucherApi provideVoucherApi(Retrofit retrofit) {
    return retrofit.create(VoucherApi.class);
  }

  @Provides
  OkHttpClient provideIbsProxyClient(OkHttpClient.Builder clientBuilder, AuthInterceptor authInterceptor) {
    // AuthInterceptor is injected here, whereas the Basic and Bearer interceptors are constructed
    // inside this module.
    return clientBuilder.addInterceptor(authInterceptor).build();
  }

  @Provides
  Retrofit provideIbsProxyRetrofit(Retrofit.Builder builder, OkHttpClient client) {
    return retrofit(builder, Settings.IBS_PROXY_URL, client);
  }

  @Provides
  PaymentHandleApi provideUserSettingsApi(Retrofit retrofit) {
    return retrofit.create(PaymentHandleApi.class);
  }

  // endregion

  // region free voucher

  @Provides
  FreeVoucherInterceptor provideFreeVoucherInterceptor() {
    // A new interceptor is created on each call, with no constructor arguments.
    return new FreeVoucherInterceptor();
  }

  @Provides
  OkHttpClient provideFreeVoucherClient(OkHttpClient.Builder clientBuilder, FreeVoucherInterceptor interceptor) {
    return clientBuilder.addInterceptor(interceptor).build();
  }

  @Provides
  Retrofit provideFreeVoucherRetrofit(Retrofit.Builder builder, OkHttpClient client) {
    return retrofit(builder, Settings.FREE_VOUCHER_URL, client);
  }

  @Provides
  FreeVoucherApi provideFreeVoucherApi(Retrofit retrofit) {
    return retrofit.create(FreeVoucherApi.class);
  }

  // endregion
}
