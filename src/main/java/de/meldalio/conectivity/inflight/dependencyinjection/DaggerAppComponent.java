/*
 * Builds the app's object graph and injects its screens. The private constructor links provider
 * objects from three modules in dependency order. The scoped ones are wrapped in DoubleCheck so
 * they build once and then return the same instance: Gson, Retrofit builders, one OkHttp client
 * per backend, the credentials client and the API services. The outer create* helpers and the
 * per-activity FragmentSubcomponentImpl then assemble each screen's collaborators by direct
 * construction, reading the scoped providers wherever an object must be shared. Most helpers build
 * fresh objects on every call, so one injection usually hands out several distinct AppPreferences,
 * DialogManager or WifiSsidProvider instances. Only the scoped providers give the same object to
 * every screen. The constructor is private, so instances come only from Builder, which requires an
 * AppModule.
 */
package de.meldalio.conectivity.inflight.dependencyinjection;

import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.view.LayoutInflater;

import com.google.gson.Gson;
import com.normetec.threadposter.BackgroundThreadPoster;

import de.meldalio.conectivity.inflight.AppInjector;
import de.meldalio.conectivity.inflight.InFlightApplication;
import de.meldalio.conectivity.inflight.MainActivity;
import de.meldalio.conectivity.inflight.airports.AirportService;
import de.meldalio.conectivity.inflight.airports.ChooseAirportFragment;
import de.meldalio.conectivity.inflight.airports.ChooseAirportFragment_MembersInjector;
import de.meldalio.conectivity.inflight.airports.usecases.CacheSearchFlightDataUseCase;
import de.meldalio.conectivity.inflight.airports.usecases.GetAirportsUseCase;
import de.meldalio.conectivity.inflight.auth.LockoutTimer;
import de.meldalio.conectivity.inflight.auth.AuthenticationFragment;
import de.meldalio.conectivity.inflight.auth.AuthenticationFragmentMembersInjector;
import de.meldalio.conectivity.inflight.common.Subscribable;
import de.meldalio.conectivity.inflight.common.ConnectivityMonitor;
import de.meldalio.conectivity.inflight.common.ToastMessenger;
import de.meldalio.conectivity.inflight.common.CoordinatorLayoutProvider;
import de.meldalio.conectivity.inflight.common.SnackbarManager;
import de.meldalio.conectivity.inflight.common.Clock;
import de.meldalio.conectivity.inflight.common.AppPreferences;
import de.meldalio.conectivity.inflight.common.fragments.ConsentFragment;
import de.meldalio.conectivity.inflight.common.fragments.FragmentMembersInjector;
import de.meldalio.conectivity.inflight.common.fragments.ImprintFragment;
import de.meldalio.conectivity.inflight.common.fragments.ProductInformationFragment;
import de.meldalio.conectivity.inflight.common.fragments.SplashFragment;
import de.meldalio.conectivity.inflight.common.fragments.SuccessfulPaymentFragment;
import de.meldalio.conectivity.inflight.connect.ConnectFragment;
import de.meldalio.conectivity.inflight.connect.ConnectInjector;
import de.meldalio.conectivity.inflight.connect.TariffItemFactory;
import de.meldalio.conectivity.inflight.connect.TariffOptionMapper;
import de.meldalio.conectivity.inflight.connect.usecases.TariffPurchaseUseCase;
import de.meldalio.conectivity.inflight.connect.usecases.AddFreeVoucherUseCase;
import de.meldalio.conectivity.inflight.connect.usecases.AismRegistrationUseCase;
import de.meldalio.conectivity.inflight.connect.usecases.FetchDeviceInfoUseCase;
import de.meldalio.conectivity.inflight.connect.usecases.CreateSessionUseCase;
import de.meldalio.conectivity.inflight.connect.usecases.LoadTariffsUseCase;
import de.meldalio.conectivity.inflight.connect.usecases.SmartCredentialsUseCase;
import de.meldalio.conectivity.inflight.connect.usecases.WifiSsidProvider;
import de.meldalio.conectivity.inflight.connect.usecases.ConnectionTypeUseCaseFactory;
import de.meldalio.conectivity.inflight.connect.usecases.GetConnectionTypeUseCaseSync;
import de.meldalio.conectivity.inflight.connect.usecases.WifiSsidProviderFactory;
import de.meldalio.conectivity.inflight.connect.usecases.BuildTariffListUseCase;
import de.meldalio.conectivity.inflight.connect.usecases.FetchPaymentHandleUseCase;
import de.meldalio.conectivity.inflight.data.local.LocalCredentialsSource;
import de.meldalio.conectivity.inflight.data.local.LocalCredentialsSourceFactory;
import de.meldalio.conectivity.inflight.data.smartcredentials.CredentialsConfigurationFactory;
import de.meldalio.conectivity.inflight.data.smartcredentials.CredentialsEncryptionFactory;
import de.meldalio.conectivity.inflight.data.smartcredentials.CredentialsStorageFactory;
import de.meldalio.conectivity.inflight.data.smartcredentials.CredentialsProvider;
import de.meldalio.conectivity.inflight.data.smartcredentials.SmartCredentialsClient;
import de.meldalio.conectivity.inflight.data.smartcredentials.SmartCredentialsClientFactory;
import de.meldalio.conectivity.inflight.database.InflightDatabase;
import de.meldalio.conectivity.inflight.debug.DebugConfigFragment;
import de.meldalio.conectivity.inflight.debug.DebugConfigFragment_MembersInjector;
import de.meldalio.conectivity.inflight.debug.LogFileSharer;
import de.meldalio.conectivity.inflight.debug.ActivePackageManager;
import de.meldalio.conectivity.inflight.faq.FaqFragment;
import de.meldalio.conectivity.inflight.faq.FaqFragmentMembersInjector;
import de.meldalio.conectivity.inflight.flynet.FlyNetFragment;
import de.meldalio.conectivity.inflight.flynet.FlyNetFragmentMembersInjector;
import de.meldalio.conectivity.inflight.flynet.PortalUrlResolver;
import de.meldalio.conectivity.inflight.login.ChooseLoginOptionFragment;
import de.meldalio.conectivity.inflight.login.LoginFragmentMembersInjector;
import de.meldalio.conectivity.inflight.login.ForegroundBindingProvider;
import de.meldalio.conectivity.inflight.login.LoginOptionPresenter;
import de.meldalio.conectivity.inflight.login.LoginWebViewFragment;
import de.meldalio.conectivity.inflight.network.ConnectionTypeInterceptor;
import de.meldalio.conectivity.inflight.payment.web.PaymentWebFragment;
import de.meldalio.conectivity.inflight.payment.web.PaymentWebPresenterFactory;
import de.meldalio.conectivity.inflight.privacy.PrivacyFragment;
import de.meldalio.conectivity.inflight.privacy.PrivacyFragmentInjector;
import de.meldalio.conectivity.inflight.privacy.PdfDownloader;
import de.meldalio.conectivity.inflight.privacy.PdfUrlResolver;
import de.meldalio.conectivity.inflight.screens.dialogs.promptdialog.PromptDialog;
import de.meldalio.conectivity.inflight.settings.SettingsFragmentMembersInjector;
import de.meldalio.conectivity.inflight.settings.TrackAnalyticsFragment;
import de.meldalio.conectivity.inflight.settings.UserSettingsFragment;
import de.meldalio.conectivity.inflight.util.DateUtilsFactory;
import de.meldalio.conectivity.inflight.util.JwtDecoderFactory;
import de.meldalio.conectivity.inflight.util.AppInitializer;
import de.meldalio.conectivity.inflight.util.ErrorMapperFactory;
import de.meldalio.conectivity.inflight.util.DateUtils;
import de.meldalio.conectivity.inflight.util.JwtDecoder;
import de.meldalio.conectivity.inflight.util.adjust.AdjustTracker;
import de.meldalio.conectivity.inflight.util.fingerprint.FingerprintHelper;
import de.meldalio.conectivity.inflight.util.fingerprint.FingerprintPromptInfo;
import de.meldalio.conectivity.inflight.vouchers.UiVoucherMapper;
import de.meldalio.conectivity.inflight.vouchers.controller.VouchersPresenter;
import de.meldalio.conectivity.inflight.vouchers.controller.VouchersFragment;
import de.meldalio.conectivity.inflight.vouchers.controller.VouchersFragmentMembersInjector;

import javax.inject.Provider;

import personaldetails.ArgumentDialog;
import personaldetails.PersonalDetailsMembersInjector;
import app.auth.LogoutHandler;
import app.auth.CredentialsPublisher;
import app.auth.AuthMethodPublisher;
import app.auth.AccountDeleter;
import app.auth.DefaultHandleChecker;
import app.auth.TokenRevoker;
import app.auth.PaymentHandleRemover;
import aism.AismApi;
import remote.AuthorizationHeaderInterceptor;
import remote.ErrorResponseInterceptor;
import remote.ErrorResponseInterceptorFactory;
import remote.AuthenticationApi;
import remote.VoucherApi;
import payment.auth.AuthInterceptor;
import payment.auth.AuthInterceptorFactory;
import payment.auth.PaymentHandleApi;
import dagger.internal.Preconditions;
import tariffapi.RxTariffApi;
import tariff.TariffApi;
import connection.ConnectionInterceptor;
import connection.ConnectionInterceptorFactory;
import dialogs.DialogManager;
import session.SessionApi;
import freevoucher.FreeVoucherApi;
import freevoucher.FreeVoucherInterceptor;
import app.factory.ComponentFactory;
import logging.LogFileProvider;
import network.ConnectivityChecker;
import auth.AuthInteractor;
import auth.LoginInteractor;
import app.presenter.MainPresenterFactory;
import app.inflight.ConnectionStateNotifier;
import app.inflight.TariffRefreshController;
import app.inflight.LogoutController;
import app.inflight.VoucherLoginController;
import app.inflight.TariffActivator;
import app.inflight.ExpiryChecker;
import okhttp3.OkHttpClient;
import payments.PaymentRepository;
import paymentstatus.PaymentStatusApi;
import payment.PaymentApi;
import platform.FingerprintAuthenticator;
import security.RootDetector;
import schedulers.SchedulerHolder;
import payment.PaymentController;
import app.presenter.ConfigProvider;
import app.presenter.FlightTypeResolver;
import usecase.PaymentUseCase;
import app.presenter.FlightStatusUseCase;
import tariffs.TariffStore;
import app.auth.TokenRefresher;
import app.auth.TokenRefresherFactory;
import purchase.PaymentHandleTariffPurchase;
import purchase.VoucherChecker;
import purchase.VoucherListSource;
import purchase.DeleteVoucherUseCase;
import purchase.RedeemVoucherUseCase;
import purchase.TariffPurchase;
import purchase.VoucherInputPresenter;
import purchase.ConnectionMonitor;
import purchase.VoucherService;

import retrofit2.Retrofit;

import dagger.internal.DoubleCheck;

/**
 * All provider fields are assigned only in the constructor and never reassigned afterwards. Which
 * objects are shared therefore depends only on whether a binding was wrapped in DoubleCheck there
 * and on which helpers read the provider rather than constructing directly.
 */
public final class DaggerAppComponent implements AppComponent {
  /**
   * Kept because many helpers call the module's provide methods and the static
   * XxxProvider.provide(appModule) shortcuts directly, instead of going through the provider
   * fields. The scheduler module, by contrast, is used only while the constructor runs and is not
   * stored.
   */
  private final AppModule appModule;

  /**
   * Kept so helpers can ask it for API services on demand and so ModuleAccess can read the
   * background and UI thread posters from it.
   */
  private final NetworkModule networkModule;

  /**
   * Scoped, so one Gson is shared by the Retrofit builder, the credentials client, the
   * error-response interceptor, the session use cases and every helper that calls
   * gsonProvider.get().
   */
  private Provider<Gson> gsonProvider;

  private Provider<Retrofit.Builder> retrofitBuilderProvider;

  /**
   * Unscoped. Besides feeding the IBS builder, it is handed directly to the free-voucher client,
   * which is therefore built without the error-response interceptor layer.
   */
  private Provider<OkHttpClient.Builder> clientBuilderProvider;

  private Provider<Context> contextProvider;

  private Provider<SmartCredentialsClient> smartCredentialsClientProvider;

  /**
   * Read more than any other binding in this file. Because it is scoped, every
   * smartCredentialsProvider.get() across all screens returns the same CredentialsProvider, and
   * credential changes made through one screen's use case are visible to the others.
   */
  private Provider<CredentialsProvider> smartCredentialsProvider;

  private Provider<Application> applicationProvider;

  private Provider<SharedPreferences> sharedPreferencesProvider;

  private Provider<AppPreferences> appPreferencesProvider;

  private Provider<ErrorResponseInterceptor> errorResponseInterceptorProvider;

  /**
   * The configured IBS builder that the AISM, DCS, Panasonic, connection, token and user-settings
   * clients start from.
   */
  private Provider<OkHttpClient.Builder> ibsClientBuilderProvider;

  private Provider<Retrofit> aismRetrofitProvider;

  private Provider<AismApi> aismProvider;

  private Provider<SchedulerHolder> schedulerProvider;

  private Provider<Retrofit> dcsRetrofitProvider;

  private Provider<AirportService> airportServiceProvider;

  private Provider<Retrofit> panasonicRetrofitProvider;

  private Provider<TariffStore> provideTariffStoreProvider;

  /**
   * Scoped base client shared by five client bindings: FlyNet, payment, session, connect and
   * client-log. All five receive this same OkHttpClient instance as their starting point.
   */
  private Provider<OkHttpClient> connectionClientProvider;

  private Provider<ConnectivityManager> connectivityManagerProvider;

  private Provider<WifiManager> wifiManagerProvider;

  private Provider<WifiSsidProvider> wifiSsidProvider;

  private Provider<GetConnectionTypeUseCaseSync> getConnectionTypeUseCaseSyncProvider;

  private Provider<ConnectionTypeInterceptor> connectionTypeInterceptorProvider;

  private Provider<OkHttpClient> flynetClientProvider;

  private Provider<Retrofit> flynetRetrofitProvider;

  /**
   * Unscoped, so every get() asks FlyNetApiFactory again. The FlyNet Retrofit beneath it is
   * scoped, though, so all of these services come from one Retrofit.
   */
  private Provider<SessionApi> flynetProvider;

  private Provider<Clock> clockProvider;

  private Provider<CreateSessionUseCase> createSessionUseCaseProvider;

  /**
   * Fully qualified because the simple name PaymentUseCase is taken by the imported
   * usecase.PaymentUseCase, which injectPaymentWebFragment builds. The two types are different.
   */
  private Provider<session.PaymentUseCase> paymentUseCaseProvider;

  private Provider<PaymentRepository> paymentRepositoryProvider;

  private Provider<OkHttpClient> paymentClientProvider;

  private Provider<Retrofit> paymentRetrofitProvider;

  /**
   * One of two AuthorizationHeaderInterceptor bindings of the same type, told apart only by field.
   * This one goes onto the token client, and ibsServicesCredentialsProvider goes onto the voucher
   * client.
   */
  private Provider<AuthorizationHeaderInterceptor> ibsBasicCredentialsProvider;

  private Provider<OkHttpClient> ibsBasicClientProvider;

  private Provider<Retrofit> ibsBasicRetrofitProvider;

  private Provider<AuthorizationHeaderInterceptor> ibsServicesCredentialsProvider;

  private Provider<OkHttpClient> voucherClientProvider;

  private Provider<Retrofit> voucherRetrofitProvider;

  /**
   * Feeds tokenRefresherProvider only. The createLoginApi helper does not read this field; it
   * calls AuthenticationApiFactory.provideService directly on the same scoped token Retrofit.
   */
  private Provider<AuthenticationApi> loginApiProvider;

  private Provider<TokenRefresher> tokenRefresherProvider;

  /**
   * Unscoped, but its only consumer is the scoped user-settings client. In practice it is
   * therefore taken once, on the first user-settings request, together with a token refresher.
   */
  private Provider<AuthInterceptor> authInterceptorProvider;

  private Provider<OkHttpClient> userSettingsClientProvider;

  private Provider<Retrofit> userSettingsRetrofitProvider;

  private Provider<OkHttpClient> sessionClientProvider;

  private Provider<Retrofit> sessionRetrofitProvider;

  /**
   * Unscoped, read by both the connect client and the client-log client, so each of them holds its
   * own ConnectionInterceptor.
   */
  private Provider<ConnectionInterceptor> connectionInterceptorProvider;

  private Provider<OkHttpClient> connectClientProvider;

  private Provider<Retrofit> connectRetrofitProvider;

  private Provider<FreeVoucherInterceptor> freeVoucherInterceptorProvider;

  private Provider<OkHttpClient> freeVoucherClientProvider;

  private Provider<Retrofit> freeVoucherRetrofitProvider;

  private Provider<FreeVoucherApi> freeVoucherApiProvider;

  private Provider<OkHttpClient> clientLogClientProvider;

  private Provider<Retrofit> clientLogRetrofitProvider;

  // Wires the provider graph; scoped bindings are wrapped in DoubleCheck.
  private DaggerAppComponent(AppModule appModuleParam, SchedulerModule schedulerModuleParam, NetworkModule networkModuleParam) {

    // Each provider below receives the Provider objects of its dependencies when it is
    // constructed. The assignments must therefore stay in dependency order: moving a line above
    // the field it reads would pass a null provider into the factory.
    this.appModule = appModuleParam;

    this.networkModule = networkModuleParam;

    // Created first because the Retrofit builder, the credentials client, the error interceptor
    // and the session use cases all take it.
    this.gsonProvider = DoubleCheck.provider(new GsonFactory(networkModuleParam));

    // Retrofit.Builder is a mutable builder in Retrofit. Because this one is scoped, every
    // Retrofit factory below except the voucher one receives the same builder instance.
    this.retrofitBuilderProvider = DoubleCheck.provider(new RetrofitBuilderFactory(networkModuleParam, gsonProvider));

    // Unscoped: each get() runs ClientBuilderFactory again instead of reusing a builder.
    this.clientBuilderProvider = new ClientBuilderFactory(networkModuleParam);

    // Read only by the credentials client factory below. Screens obtain their context from the
    // activity module instead.
    this.contextProvider = new ContextProvider(appModuleParam);

    // These three factories stay local because nothing else in the graph takes them. Only the
    // credentials client factory receives them.
    CredentialsConfigurationFactory configurationFactory = CredentialsConfigurationFactory.create();

    CredentialsStorageFactory storageFactory = CredentialsStorageFactory.create();

    CredentialsEncryptionFactory encryptionFactory = CredentialsEncryptionFactory.create();

    // Scoped so that every consumer of CredentialsProvider works against the same client instance and
    // the same stored credentials.
    this.smartCredentialsClientProvider = DoubleCheck.provider(new SmartCredentialsClientFactory(contextProvider, configurationFactory, storageFactory, encryptionFactory, gsonProvider));

    // Also scoped, and built on the one scoped client, so the whole app works through a single
    // CredentialsProvider and a single SmartCredentialsClient.
    this.smartCredentialsProvider = DoubleCheck.provider(new SmartCredentialsProvider(appModuleParam, smartCredentialsClientProvider, gsonProvider));

    // The application, SharedPreferences and AppPreferences chain is unscoped. Its provider form
    // is read only by the error interceptor, the session use case and the connection interceptor;
    // helpers use createPreferencesStore instead.
    this.applicationProvider = new ApplicationProvider(appModuleParam);

    this.sharedPreferencesProvider = new SharedPreferencesProvider(appModuleParam, applicationProvider);

    this.appPreferencesProvider = new UserStoreProvider(appModuleParam, sharedPreferencesProvider);

    // Unscoped, so every read runs the factory again. It combines the shared Gson, the shared
    // credentials and a preferences store.
    this.errorResponseInterceptorProvider = new ErrorResponseInterceptorFactory(gsonProvider, smartCredentialsProvider, appPreferencesProvider);

    // Unscoped: each get() here produces a fresh configured builder. The AISM, DCS, Panasonic,
    // token and user-settings clients each start from their own copy rather than one shared
    // builder.
    this.ibsClientBuilderProvider = new HttpClientBuilderConfigFactory(networkModuleParam, clientBuilderProvider, errorResponseInterceptorProvider);

    // Scoped: the IBS builder it takes is pulled once, on the first get, and this Retrofit is then
    // reused.
    this.aismRetrofitProvider = DoubleCheck.provider(new AismRetrofitFactory(networkModuleParam, retrofitBuilderProvider, ibsClientBuilderProvider));

    // Scoped, so the AismRegistrationUseCase and every FetchDeviceInfoUseCase built in
    // injectMainActivity talk through the same AismApi.
    this.aismProvider = DoubleCheck.provider(new AismApiFactory(networkModuleParam, aismRetrofitProvider));

    // This binding provides the SchedulerHolder. Scoping it means the
    // voucher, tariff and AISM use cases all share one scheduler.
    this.schedulerProvider = DoubleCheck.provider(new SchedulerHolderFactory(schedulerModuleParam));

    // The DCS Retrofit, whose only consumer is the airport service below.
    this.dcsRetrofitProvider = DoubleCheck.provider(new FlightRetrofitFactory(networkModuleParam, retrofitBuilderProvider, ibsClientBuilderProvider));

    // Scoped airport service, read by the CacheSearchFlightDataUseCase in injectMainActivity.
    this.airportServiceProvider = DoubleCheck.provider(new AirportsServiceFactory(networkModuleParam, dcsRetrofitProvider));

    this.panasonicRetrofitProvider = DoubleCheck.provider(new PanasonicRetrofitFactory(networkModuleParam, retrofitBuilderProvider, ibsClientBuilderProvider));

    // Scoped, and the only consumer of the Panasonic Retrofit above.
    this.provideTariffStoreProvider = DoubleCheck.provider(new TariffStoreFactory(networkModuleParam, panasonicRetrofitProvider));

    // Scoped, so the five connection-side clients built below all start from this single client,
    // which was itself built once from the IBS builder.
    this.connectionClientProvider = DoubleCheck.provider(new ConnectionClientFactory(networkModuleParam, ibsClientBuilderProvider));

    // The connectivity and Wi-Fi managers are unscoped providers over appModule. Helpers in the
    // subcomponent bypass them and call the static provide methods directly.
    this.connectivityManagerProvider = new ConnectivityManagerProvider(appModuleParam);

    this.wifiManagerProvider = new WifiManagerProvider(appModuleParam);

    // Combines the two system managers. Both the connection-type use case and the payment use case
    // take this provider.
    this.wifiSsidProvider = new WifiSsidProviderFactory(connectivityManagerProvider, wifiManagerProvider);

    this.getConnectionTypeUseCaseSyncProvider = new ConnectionTypeUseCaseFactory(wifiSsidProvider);

    // Unscoped. Each client that takes it gets its own ConnectionTypeInterceptor, backed by a
    // fresh GetConnectionTypeUseCaseSync and WifiSsidProvider.
    this.connectionTypeInterceptorProvider = new ConnectionTypeInterceptorFactory(networkModuleParam, getConnectionTypeUseCaseSyncProvider, gsonProvider);

    // Unscoped, but read only by the scoped FlyNet Retrofit below, so it is built once, on that
    // Retrofit's first get.
    this.flynetClientProvider = new FlyNetClientFactory(networkModuleParam, connectionClientProvider, connectionTypeInterceptorProvider);

    this.flynetRetrofitProvider = DoubleCheck.provider(new FlyNetRetrofitFactory(networkModuleParam, retrofitBuilderProvider, flynetClientProvider));

    this.flynetProvider = new FlyNetApiFactory(networkModuleParam, flynetRetrofitProvider);

    this.clockProvider = new ClockProvider(appModuleParam);

    // This factory instance is passed only to CreateSessionUseCaseFactory. Helpers elsewhere call
    // the static ErrorMapperFactory.createErrorMapper() instead.
    ErrorMapperFactory errorMapperFactory = ErrorMapperFactory.getInstance();

    // CreateSessionUseCase is rebuilt on every get(). PaymentUseCase and PaymentRepository below, which
    // depend on it, are unscoped too. Each scoped client that takes paymentRepositoryProvider
    // receives its own repository chain.
    this.createSessionUseCaseProvider = new CreateSessionUseCaseFactory(flynetProvider, clockProvider, smartCredentialsProvider, appPreferencesProvider, errorMapperFactory, gsonProvider);

    // Pairs the session use case with an SSID provider. The repository below wraps it, and that
    // repository is the one handed to the payment, session, connect and client-log clients.
    this.paymentUseCaseProvider = new PaymentUseCaseFactory(createSessionUseCaseProvider, wifiSsidProvider);

    this.paymentRepositoryProvider = new PaymentRepositoryFactory(paymentUseCaseProvider);

    // Scoped payment client on top of the shared connection client, with a connection-type
    // interceptor and a repository chain. Both unscoped inputs are pulled once, when this client
    // is first built, and then stay with it.
    this.paymentClientProvider = DoubleCheck.provider(new PaymentClientFactory(networkModuleParam, connectionClientProvider, connectionTypeInterceptorProvider, paymentRepositoryProvider));

    this.paymentRetrofitProvider = DoubleCheck.provider(new PaymentRetrofitFactory(networkModuleParam, retrofitBuilderProvider, paymentClientProvider));

    // Scoped credentials for the token client. It is built from networkModule alone and depends on
    // no other binding.
    this.ibsBasicCredentialsProvider = DoubleCheck.provider(new IbsBasicCredentialsFactory(networkModuleParam));

    // The token client, layered on the IBS builder with the basic credentials. The voucher client
    // is in turn layered on this one.
    this.ibsBasicClientProvider = DoubleCheck.provider(new IbsBasicClientFactory(networkModuleParam, ibsClientBuilderProvider, ibsBasicCredentialsProvider));

    this.ibsBasicRetrofitProvider = DoubleCheck.provider(new IbsBasicRetrofitFactory(networkModuleParam, retrofitBuilderProvider, ibsBasicClientProvider));

    // The second scoped AuthorizationHeaderInterceptor, used only by the voucher client.
    this.ibsServicesCredentialsProvider = DoubleCheck.provider(new IbsServicesCredentialsFactory(networkModuleParam));

    // The voucher client is layered on the token client, not on the IBS builder directly. A change
    // to the token chain also affects voucher traffic.
    this.voucherClientProvider = DoubleCheck.provider(new VoucherClientFactory(networkModuleParam, ibsBasicClientProvider, ibsServicesCredentialsProvider));

    // This is built from the token Retrofit, not from retrofitBuilderProvider like the other
    // Retrofit bindings.
    this.voucherRetrofitProvider = DoubleCheck.provider(new VoucherRetrofitFactory(networkModuleParam, ibsBasicRetrofitProvider, voucherClientProvider));

    // AuthenticationApi comes from the token Retrofit. Token refresh below, and therefore the auth
    // interceptor on user-settings calls, goes through that same chain.
    this.loginApiProvider = new AuthenticationApiFactory(networkModuleParam, ibsBasicRetrofitProvider);

    JwtDecoderFactory jwtDecoderFactory = JwtDecoderFactory.getInstance();

    DateUtilsFactory dateUtilsFactory = DateUtilsFactory.getInstance();

    // Token refresh needs the login API, the shared credentials, Gson, a JWT decoder and date
    // utilities. Being unscoped, it is created afresh each time authInterceptorProvider builds an
    // interceptor.
    this.tokenRefresherProvider = new TokenRefresherFactory(loginApiProvider, smartCredentialsProvider, gsonProvider, jwtDecoderFactory, dateUtilsFactory);

    this.authInterceptorProvider = new AuthInterceptorFactory(smartCredentialsProvider, tokenRefresherProvider);

    // The user-settings client is the only client built with the auth interceptor. Calls made
    // through createUserSettingsApi therefore go through token handling.
    this.userSettingsClientProvider = DoubleCheck.provider(new UserSettingsClientFactory(networkModuleParam, ibsClientBuilderProvider, authInterceptorProvider));

    this.userSettingsRetrofitProvider = DoubleCheck.provider(new UserSettingsRetrofitFactory(networkModuleParam, retrofitBuilderProvider, userSettingsClientProvider));

    // Unlike the payment and connect clients, the session client takes no connection-type
    // interceptor: it receives only the base connection client and a repository chain.
    this.sessionClientProvider = DoubleCheck.provider(new SessionClientFactory(networkModuleParam, connectionClientProvider, paymentRepositoryProvider));

    this.sessionRetrofitProvider = DoubleCheck.provider(new SessionRetrofitFactory(networkModuleParam, retrofitBuilderProvider, sessionClientProvider));

    // Unscoped; it combines the FlyNet API service with preferences. Each client that takes it
    // gets its own interceptor.
    this.connectionInterceptorProvider = new ConnectionInterceptorFactory(flynetProvider, appPreferencesProvider);

    // The most layered client: base connection client, connection-type interceptor, repository
    // chain and connection interceptor. It underlies the TariffApi built by createConnectApi.
    this.connectClientProvider = DoubleCheck.provider(new ConnectClientFactory(networkModuleParam, connectionClientProvider, connectionTypeInterceptorProvider, paymentRepositoryProvider, connectionInterceptorProvider));

    this.connectRetrofitProvider = DoubleCheck.provider(new ConnectRetrofitFactory(networkModuleParam, retrofitBuilderProvider, connectClientProvider));

    // The free-voucher chain is scoped throughout and starts from the raw clientBuilderProvider,
    // not the IBS builder. The error-response interceptor factory is therefore not among its
    // inputs.
    this.freeVoucherInterceptorProvider = DoubleCheck.provider(new FreeVoucherInterceptorFactory(networkModuleParam));

    this.freeVoucherClientProvider = DoubleCheck.provider(new FreeVoucherClientFactory(networkModuleParam, clientBuilderProvider, freeVoucherInterceptorProvider));

    this.freeVoucherRetrofitProvider = DoubleCheck.provider(new FreeVoucherRetrofitFactory(networkModuleParam, retrofitBuilderProvider, freeVoucherClientProvider));

    // Scoped, so every AddFreeVoucherUseCase receives the same FreeVoucherApi.
    this.freeVoucherApiProvider = DoubleCheck.provider(new FreeVoucherApiFactory(networkModuleParam, freeVoucherRetrofitProvider));

    // The client-log client has the repository chain and the connection interceptor but no
    // connection-type interceptor. It underlies the RxTariffApi returned by createClientLogApi.
    this.clientLogClientProvider = DoubleCheck.provider(new ClientLogClientFactory(networkModuleParam, connectionClientProvider, paymentRepositoryProvider, connectionInterceptorProvider));

    this.clientLogRetrofitProvider = DoubleCheck.provider(new ClientLogRetrofitFactory(networkModuleParam, retrofitBuilderProvider, clientLogClientProvider));
  }

  /**
   * Returns a new LogFileProvider on every call. Callers do not share location state through it.
   */
  private LogFileProvider createLogFileProvider() {
    // Reads the Application through the static ApplicationProvider.provide rather than
    // applicationProvider. Both paths end at appModule.
    return new LogFileProvider(ApplicationProvider.provide(appModule));
  }

  /**
   * Builds a new AppPreferences from the application's SharedPreferences on every call. A single
   * injection can create many AppPreferences objects over the same preferences. A null from either
   * module method fails immediately via checkNotNull instead of surfacing later.
   */
  private AppPreferences createPreferencesStore() {
    SharedPreferences preferences = appModule.provideSharedPreferences(ApplicationProvider.provide(appModule));
    Preconditions.checkNotNull(preferences, "Cannot return null from a non-@Nullable @Provides method");
    // provideUserStore receives the SharedPreferences fetched just above. Every call therefore
    // yields a new store over the same underlying preferences, never a cached one.
    AppPreferences userStore = appModule.provideUserStore(preferences);
    Preconditions.checkNotNull(userStore, "Cannot return null from a non-@Nullable @Provides method");
    return userStore;
  }

  private VoucherApi createVoucherApi() {
    // The first call triggers creation of the whole scoped voucher chain: token credentials, token
    // client, token Retrofit, voucher client and voucher Retrofit. Later calls reuse that chain
    // but still ask the module for a new VoucherApi.
    VoucherApi voucherApi = networkModule.provideVoucherApi(voucherRetrofitProvider.get());
    Preconditions.checkNotNull(voucherApi, "Cannot return null from a non-@Nullable @Provides method");
    return voucherApi;
  }

  /**
   * Same shape as the getConnectionTypeUseCaseSyncProvider chain but built directly, with a new
   * WifiSsidProvider each time. Its only caller is injectProductInformationFragment.
   */
  private GetConnectionTypeUseCaseSync createGetConnectionTypeUseCaseSync() {
    return new GetConnectionTypeUseCaseSync(new WifiSsidProvider(ConnectivityManagerProvider.provide(appModule),
        WifiManagerProvider.provide(appModule)));
  }

  /**
   * The first call forces the scoped user-settings Retrofit and client into existence, together
   * with an auth interceptor and a token refresher. Later calls reuse them and ask the module only
   * for a new PaymentHandleApi.
   */
  private PaymentHandleApi createUserSettingsApi() {
    PaymentHandleApi userSettingsApi = networkModule.provideUserSettingsApi(userSettingsRetrofitProvider.get());
    Preconditions.checkNotNull(userSettingsApi, "Cannot return null from a non-@Nullable @Provides method");
    return userSettingsApi;
  }

  /**
   * Goes through the static AuthenticationApiFactory.provideService rather than
   * loginApiProvider.get(). Both draw on the same scoped token Retrofit. Callers are TokenRevoker
   * in settings and LoginInteractor in the login web view.
   */
  private AuthenticationApi createLoginApi() {
    return AuthenticationApiFactory.provideService(networkModule, ibsBasicRetrofitProvider.get());
  }

  /**
   * Each call returns a new PaymentApi from the one scoped session Retrofit. injectConnectFragment
   * calls it twice and injectVouchersFragment three times, so those fragments hold several
   * PaymentApi objects over one client.
   */
  private PaymentApi createSessionApi() {
    PaymentApi sessionApi = networkModule.provideSessionApi(sessionRetrofitProvider.get());
    Preconditions.checkNotNull(sessionApi, "Cannot return null from a non-@Nullable @Provides method");
    return sessionApi;
  }

  /**
   * Mirrors createSessionUseCaseProvider but assembles the graph inline. The instance is separate from
   * the ones held inside the payment repositories.
   */
  private CreateSessionUseCase createConnectUseCase() {
    // Arguments are evaluated left to right. The FlyNet API comes from the scoped FlyNet Retrofit,
    // the Clock from a direct module call, and the preferences are a fresh store. The error mapper
    // comes from the static createErrorMapper, not from the errorMapperFactory instance held by
    // the provider chain.
    return new CreateSessionUseCase(createFlyNetApi(), ClockProvider.provide(appModule), smartCredentialsProvider.get(),
        createPreferencesStore(), ErrorMapperFactory.createErrorMapper(), gsonProvider.get());
  }

  /**
   * injectConnectFragment calls this twice, once for TariffPurchaseUseCase and once for
   * PaymentController, so two TariffApi objects share one connect Retrofit.
   */
  private TariffApi createConnectApi() {
    TariffApi connectApi = networkModule.provideConnectApi(connectRetrofitProvider.get());
    Preconditions.checkNotNull(connectApi, "Cannot return null from a non-@Nullable @Provides method");
    return connectApi;
  }

  /**
   * Used by PaymentHandleTariffPurchase and TariffPurchase in the vouchers screen. Each receives
   * its own RxTariffApi over the scoped client-log Retrofit.
   */
  private RxTariffApi createClientLogApi() {
    RxTariffApi clientLogApi = networkModule.provideClientLogApi(clientLogRetrofitProvider.get());
    Preconditions.checkNotNull(clientLogApi, "Cannot return null from a non-@Nullable @Provides method");
    return clientLogApi;
  }

  /**
   * The timer is built on its own new AppPreferences. Its only consumer is AuthenticationFragment.
   */
  private LockoutTimer createLockoutTimer() {
    LockoutTimer lockoutTimer = appModule.provideLockoutTimer(createPreferencesStore());
    Preconditions.checkNotNull(lockoutTimer, "Cannot return null from a non-@Nullable @Provides method");
    return lockoutTimer;
  }

  /**
   * Each call asks the module for a new SessionApi from the scoped FlyNet Retrofit, which
   * flynetProvider also uses.
   */
  private SessionApi createFlyNetApi() {
    SessionApi flyNetApi = networkModule.provideFlyNetApi(flynetRetrofitProvider.get());
    Preconditions.checkNotNull(flyNetApi, "Cannot return null from a non-@Nullable @Provides method");
    return flyNetApi;
  }

  /**
   * A new tracker over a new AppPreferences on each call. Screens that call it several times,
   * directly and through createVoucherService, hold several trackers.
   */
  private AdjustTracker createAdjustTracker() {
    AdjustTracker adjustTracker = appModule.provideAdjustTracker(createPreferencesStore());
    Preconditions.checkNotNull(adjustTracker, "Cannot return null from a non-@Nullable @Provides method");
    return adjustTracker;
  }

  /**
   * Used by the PaymentUseCase in the payment web screen and by TariffPurchaseUseCase in the
   * connect screen. Both sit over the scoped payment Retrofit and its client.
   */
  private PaymentStatusApi createPaymentStatusApi() {
    PaymentStatusApi paymentStatusApi = networkModule.providePaymentStatusApi(paymentRetrofitProvider.get());
    Preconditions.checkNotNull(paymentStatusApi, "Cannot return null from a non-@Nullable @Provides method");
    return paymentStatusApi;
  }

  /**
   * The only public way to obtain a component, since the constructor is private.
   */
  public static Builder createBuilder() {
    return new Builder();
  }

  @Override
  public void injectApplication(InFlightApplication application) {
    // Three separate injections. The AppInitializer and LogFileProvider are built from the same
    // Application instance that appModule provides.
    AppInjector.inject(application, new AppInitializer(ApplicationProvider.provide(appModule)));
    // The three inject calls pass different argument types, so Java picks a different
    // AppInjector.inject overload for each. Their order decides which member is set first.
    AppInjector.inject(application, createLogFileProvider());
    AppInjector.inject(application, createPreferencesStore());
  }

  @Override
  public InflightSubcomponent subcomponentBuilder(ActivityModule activityModule) {
    // Rejects a null module before a subcomponent can hold it. Nearly every subcomponent helper
    // dereferences activityModule.
    if (activityModule == null) {
      throw new NullPointerException();
    }
    // Nothing is cached: two calls, even with the same module, yield two separate subcomponents
    // that share only the outer scoped providers.
    return new FragmentSubcomponentImpl(activityModule);
  }

  /**
   * Per-activity graph. Helpers here mix activity-bound objects from activityModule with the
   * scoped singletons of the enclosing component, reached through DaggerAppComponent.this.
   */
  private final class FragmentSubcomponentImpl implements InflightSubcomponent {
    /**
     * The only source of activity-bound objects here, such as the activity, its context,
     * FragmentManager, LayoutInflater and database. They are read through ModuleAccess or the
     * module's own provide methods.
     */
    private final ActivityModule activityModule;

    private FragmentSubcomponentImpl(ActivityModule activityModuleParam) {
      this.activityModule = activityModuleParam;
    }

    /**
     * Each public inject overload forwards to a private inject helper that returns the same
     * instance. The returned value is not used here.
     */
    @Override
    public void inject(MainActivity mainActivity) {
      injectMainActivity(mainActivity);
    }

    @Override
    public void inject(PaymentWebFragment paymentWebFragment) {
      injectPaymentWebFragment(paymentWebFragment);
    }

    @Override
    public void inject(ProductInformationFragment productInformationFragment) {
      injectProductInformationFragment(productInformationFragment);
    }

    @Override
    public void inject(UserSettingsFragment userSettingsFragment) {
      injectUserSettingsFragment(userSettingsFragment);
    }

    @Override
    public void inject(ConnectFragment connectFragment) {
      injectConnectFragment(connectFragment);
    }

    @Override
    public void inject(SplashFragment splashFragment) {
      injectSplashFragment(splashFragment);
    }

    @Override
    public void inject(ConsentFragment consentFragment) {
      injectConsentFragment(consentFragment);
    }

    @Override
    public void inject(TrackAnalyticsFragment trackAnalyticsFragment) {
      injectTrackAnalyticsFragment(trackAnalyticsFragment);
    }

    @Override
    public void inject(PrivacyFragment privacyFragment) {
      injectPrivacyFragment(privacyFragment);
    }

    @Override
    public void inject(AuthenticationFragment authenticationFragment) {
      injectAuthenticationFragment(authenticationFragment);
    }

    @Override
    public void inject(FaqFragment faqFragment) {
      injectFaqFragment(faqFragment);
    }

    @Override
    public void inject(DebugConfigFragment debugConfigFragment) {
      injectDebugConfigFragment(debugConfigFragment);
    }

    @Override
    public void inject(SuccessfulPaymentFragment successfulPaymentFragment) {
      injectSuccessfulPaymentFragment(successfulPaymentFragment);
    }

    @Override
    public void inject(ImprintFragment imprintFragment) {
      injectImprintFragment(imprintFragment);
    }

    @Override
    public void inject(ChooseLoginOptionFragment chooseLoginOptionFragment) {
      injectChooseLoginOptionFragment(chooseLoginOptionFragment);
    }

    @Override
    public void inject(LoginWebViewFragment loginWebViewFragment) {
      injectLoginWebViewFragment(loginWebViewFragment);
    }

    @Override
    public void inject(VouchersFragment vouchersFragment) {
      injectVouchersFragment(vouchersFragment);
    }

    @Override
    public void inject(ArgumentDialog argumentDialog) {
      injectArgumentDialog(argumentDialog);
    }

    @Override
    public void inject(PromptDialog promptDialog) {
      injectPromptDialog(promptDialog);
    }

    @Override
    public void inject(FlyNetFragment flyNetFragment) {
      injectFlyNetFragment(flyNetFragment);
    }

    @Override
    public void inject(ChooseAirportFragment chooseAirportFragment) {
      injectChooseAirportFragment(chooseAirportFragment);
    }

    /**
     * Builds a deep graph on each call. Its five AppPreferences are distinct:
     * FetchPaymentHandleUseCase, the connect use case, SmartCredentialsUseCase, TariffItemFactory
     * and the final argument each get their own. The three smartCredentialsProvider.get() calls,
     * by contrast, all return the same scoped object. Callers are injectMainActivity, through
     * FlightStatusUseCase, and injectConnectFragment.
     */
    private LoadTariffsUseCase createLoadTariffsUseCase() {
      return new LoadTariffsUseCase(
          new FetchPaymentHandleUseCase(DaggerAppComponent.this.createUserSettingsApi(),
              DaggerAppComponent.this.createPreferencesStore(), smartCredentialsProvider.get()),
          DaggerAppComponent.this.createConnectUseCase(), createWifiLoginUseCase(), createWifiSsidProvider(),
          new SmartCredentialsUseCase(smartCredentialsProvider.get(),
              DaggerAppComponent.this.createPreferencesStore(), DaggerAppComponent.this.createVoucherApi()),
          new TariffItemFactory(ModuleAccess.context(activityModule), DaggerAppComponent.this.createPreferencesStore()),
          new TariffOptionMapper(),
          ModuleAccess.backgroundThreadPoster(networkModule), ModuleAccess.uiThreadPoster(networkModule),
          smartCredentialsProvider.get(), DaggerAppComponent.this.createPreferencesStore());
    }

    /**
     * Returns an ExpiryChecker built from the shared credentials, a new DateUtils and the two
     * system managers read straight from appModule. It is used by the tariff loader, the connect
     * presenter, the debug ConnectionStateNotifier and the vouchers presenter.
     */
    private ExpiryChecker createWifiLoginUseCase() {
      return new ExpiryChecker(smartCredentialsProvider.get(), new DateUtils(),
          WifiManagerProvider.provide(appModule), ConnectivityManagerProvider.provide(appModule));
    }

    /**
     * Returns a new DialogManager each time. The connect and vouchers screens call it twice each,
     * and seven other injectors call it once.
     */
    private DialogManager createDialogManager() {
      Context context = ModuleAccess.context(activityModule);
      // The fragment support object must be non-null before the DialogManager is built from it. The
      // check order mirrors that dependency.
      androidx.fragment.app.FragmentManager fragmentManager = activityModule.provideFragmentManager(ModuleAccess.activity(activityModule));
      Preconditions.checkNotNull(fragmentManager, "Cannot return null from a non-@Nullable @Provides method");
      DialogManager dialogManager = activityModule.provideDialogManager(context, fragmentManager);
      Preconditions.checkNotNull(dialogManager, "Cannot return null from a non-@Nullable @Provides method");
      return dialogManager;
    }

    private PdfDownloader createPdfDownloader() {
      // The consent use case gets its own fresh AppPreferences, separate from any AppPreferences the caller
      // injects elsewhere.
      return new PdfDownloader(
          new PdfUrlResolver(DaggerAppComponent.this.createPreferencesStore()),
          ModuleAccess.backgroundThreadPoster(networkModule), ModuleAccess.uiThreadPoster(networkModule),
          ModuleAccess.context(activityModule));
    }

    /**
     * The AISM API, scheduler holder and credentials are all scoped. Separate instances therefore
     * differ only in the wrapper, not in the objects they use.
     */
    private FetchDeviceInfoUseCase createFetchDeviceInfoUseCase() {
      return new FetchDeviceInfoUseCase(aismProvider.get(), schedulerProvider.get(), smartCredentialsProvider.get());
    }

    /**
     * Each sharer gets a new LogFileProvider from the outer helper. The connect and debug screens
     * use it.
     */
    private LogFileSharer createLogFileSharer() {
      return new LogFileSharer(ModuleAccess.backgroundThreadPoster(networkModule),
          ModuleAccess.uiThreadPoster(networkModule), DaggerAppComponent.this.createLogFileProvider());
    }

    /**
     * Shares the scoped credentials but gets a fresh AppPreferences. The settings presenter and
     * ArgumentDialog each receive their own publisher.
     */
    private CredentialsPublisher createCredentialsPublisher() {
      return new CredentialsPublisher(ModuleAccess.backgroundThreadPoster(networkModule),
          ModuleAccess.uiThreadPoster(networkModule), smartCredentialsProvider.get(),
          DaggerAppComponent.this.createPreferencesStore());
    }

    /**
     * Each call builds a new repository with two distinct AppPreferences objects: one passed directly
     * and one inside the UiVoucherMapper.
     */
    private ConnectionMonitor createConnectionMonitor() {
      // The first createVoucherApi call here may build the scoped voucher chain. The connect and
      // vouchers presenters each get one of these monitors.
      return new ConnectionMonitor(DaggerAppComponent.this.createVoucherApi(), smartCredentialsProvider.get(),
          ModuleAccess.backgroundThreadPoster(networkModule), ModuleAccess.uiThreadPoster(networkModule),
          DaggerAppComponent.this.createPreferencesStore(), ErrorMapperFactory.createErrorMapper(),
          new UiVoucherMapper(DaggerAppComponent.this.createPreferencesStore()), gsonProvider.get(),
          createWifiSsidProvider());
    }

    /**
     * The module's authenticator is checked before use, so a null fails before a FingerprintHelper
     * exists. The prompt info reads appModule's resources.
     */
    private FingerprintHelper createFingerprintHelper() {
      FingerprintAuthenticator authenticator = appModule.provideFingerprintAuthenticator();
      Preconditions.checkNotNull(authenticator, "Cannot return null from a non-@Nullable @Provides method");
      return new FingerprintHelper(authenticator, new FingerprintPromptInfo(ModuleAccess.resources(appModule)));
    }

    /**
     * Constructed directly, bypassing the wifiSsidProvider binding. Each call yields a new SSID
     * provider over the same system managers.
     */
    private WifiSsidProvider createWifiSsidProvider() {
      return new WifiSsidProvider(ConnectivityManagerProvider.provide(appModule),
          WifiManagerProvider.provide(appModule));
    }

    /**
     * Asks activityModule for the database, passing the activity, on every call. The main
     * activity, connect and choose-airport screens call it.
     */
    private InflightDatabase createDatabase() {
      InflightDatabase database = activityModule.provideDatabase(ModuleAccess.activity(activityModule));
      Preconditions.checkNotNull(database, "Cannot return null from a non-@Nullable @Provides method");
      return database;
    }

    /**
     * Wraps the one scoped CredentialsProvider. Each call yields a separate
     * LocalCredentialsSource.
     */
    private LocalCredentialsSource createLocalCredentialsSource() {
      return LocalCredentialsSourceFactory.provideInstance(smartCredentialsProvider.get());
    }

    private ConnectivityMonitor createConnectivityMonitor() {
      return new ConnectivityMonitor(ConnectivityManagerProvider.provide(appModule),
          WifiManagerProvider.provide(appModule));
    }

    /**
     * Shared credentials, a new DateUtils and a fresh AppPreferences. Payment, tariff purchase and
     * both voucher purchase paths each get their own activator.
     */
    private TariffActivator createTariffActivator() {
      return new TariffActivator(smartCredentialsProvider.get(), new DateUtils(),
          DaggerAppComponent.this.createPreferencesStore());
    }

    private SnackbarManager createSnackbarManager() {
      LayoutInflater inflater = activityModule.provideLayoutInflater(ModuleAccess.activity(activityModule));
      Preconditions.checkNotNull(inflater, "Cannot return null from a non-@Nullable @Provides method");
      // The host activity must implement CoordinatorLayoutProvider. Otherwise this cast throws ClassCastException
      // before the null check is reached.
      CoordinatorLayoutProvider layoutHost = (CoordinatorLayoutProvider) ModuleAccess.activity(activityModule);
      Preconditions.checkNotNull(layoutHost, "Cannot return null from a non-@Nullable @Provides method");
      SnackbarManager snackbarManager = activityModule.provideSnackbarManager(inflater, layoutHost);
      Preconditions.checkNotNull(snackbarManager, "Cannot return null from a non-@Nullable @Provides method");
      return snackbarManager;
    }

    private ToastMessenger createToastMessenger() {
      ToastMessenger toastMessenger = activityModule.provideToastMessenger(ModuleAccess.context(activityModule));
      Preconditions.checkNotNull(toastMessenger, "Cannot return null from a non-@Nullable @Provides method");
      return toastMessenger;
    }

    /**
     * Only VoucherListSource uses this helper. createConnectionMonitor builds its mapper inline
     * instead.
     */
    private UiVoucherMapper createVoucherMapper() {
      return new UiVoucherMapper(DaggerAppComponent.this.createPreferencesStore());
    }

    /**
     * Fetches a LayoutInflater from the activity and builds a new view factory on every call. Each
     * check fails fast on a null from the module.
     */
    private ComponentFactory createComponentFactory() {
      LayoutInflater inflater = activityModule.provideLayoutInflater(ModuleAccess.activity(activityModule));
      Preconditions.checkNotNull(inflater, "Cannot return null from a non-@Nullable @Provides method");
      ComponentFactory componentFactory = activityModule.provideViewFactory(inflater);
      Preconditions.checkNotNull(componentFactory, "Cannot return null from a non-@Nullable @Provides method");
      return componentFactory;
    }

    /**
     * Each service holds two fresh AppPreferences: one passed directly and one inside its
     * AdjustTracker. The payment, tariff purchase, free voucher and voucher list paths each build
     * their own.
     */
    private VoucherService createVoucherService() {
      return new VoucherService(DaggerAppComponent.this.createVoucherApi(), smartCredentialsProvider.get(),
          new DateUtils(), DaggerAppComponent.this.createPreferencesStore(), DaggerAppComponent.this.createAdjustTracker());
    }

    /**
     * Injection wires the presenter first, then the view inflater, then the AppPreferences. Each step
     * creates its own objects, so the activity receives several distinct AppPreferences instances.
     */
    private MainActivity injectMainActivity(MainActivity instance) {
      // Made before everything else and passed to the presenter. It is a different object from the
      // store injected into the activity at the end. Counting the five inside
      // createLoadTariffsUseCase, this method creates ten AppPreferences in total.
      AppPreferences userStore = DaggerAppComponent.this.createPreferencesStore();
      SnackbarManager snackbarManager = createSnackbarManager();
      // Resolves the portal URL from the Wi-Fi and connectivity managers. FlyNetFragment builds an
      // identical but separate PortalUrlResolver.
      ConfigProvider configProvider = new ConfigProvider(new PortalUrlResolver(WifiManagerProvider.provide(appModule),
          ConnectivityManagerProvider.provide(appModule)));
      // The FetchDeviceInfoUseCase built inside this call and the one on the next line are two
      // separate instances.
      AismRegistrationUseCase aismRegistrationUseCase = new AismRegistrationUseCase(aismProvider.get(), createFetchDeviceInfoUseCase(),
          ModuleAccess.backgroundThreadPoster(networkModule), ModuleAccess.uiThreadPoster(networkModule),
          DaggerAppComponent.this.createPreferencesStore());
      FetchDeviceInfoUseCase fetchDeviceInfoUseCase = createFetchDeviceInfoUseCase();
      DialogManager dialogManager = createDialogManager();
      AdjustTracker adjustTracker = DaggerAppComponent.this.createAdjustTracker();
      ConnectivityMonitor connectivityMonitor = createConnectivityMonitor();
      CacheSearchFlightDataUseCase cacheSearchFlightDataUseCase = new CacheSearchFlightDataUseCase(
          airportServiceProvider.get(), ModuleAccess.backgroundThreadPoster(networkModule),
          ModuleAccess.uiThreadPoster(networkModule), createDatabase(), DaggerAppComponent.this.createPreferencesStore());
      // Every null check and helper that can throw runs before the first AppInjector.inject call
      // below. A failure therefore leaves the activity with no members set.
      LocationManager manager = appModule.provideLocationManager();
      Preconditions.checkNotNull(manager, "Cannot return null from a non-@Nullable @Provides method");

      // Java evaluates these arguments left to right, so createLoadTariffsUseCase runs during this
      // call, after all the locals above are ready.
      AppInjector.inject(instance, MainPresenterFactory.newInstance(userStore, snackbarManager, configProvider,
          aismRegistrationUseCase, fetchDeviceInfoUseCase, dialogManager, adjustTracker, connectivityMonitor,
          cacheSearchFlightDataUseCase, manager, ModuleAccess.activity(activityModule),
          new FlightStatusUseCase(createLoadTariffsUseCase()),
          new FlightTypeResolver(ConnectivityManagerProvider.provide(appModule), WifiManagerProvider.provide(appModule))));

      // The view factory comes from its own inflater lookup, separate from the one inside
      // createSnackbarManager.
      AppInjector.inject(instance, createComponentFactory());

      AppInjector.inject(instance, DaggerAppComponent.this.createPreferencesStore());

      return instance;
    }

    private PaymentWebFragment injectPaymentWebFragment(PaymentWebFragment instance) {
      // PaymentUseCase combines the status check, tariff activation and voucher service.
      // Its status API comes from the scoped payment Retrofit.
      PaymentWebPresenterFactory.injectPresenter(instance, PaymentWebPresenterFactory.newInstance(createDialogManager(),
          createSnackbarManager(), ErrorMapperFactory.createErrorMapper(),
          new PaymentUseCase(ModuleAccess.backgroundThreadPoster(networkModule),
              ModuleAccess.uiThreadPoster(networkModule), smartCredentialsProvider.get(),
              DaggerAppComponent.this.createPaymentStatusApi(),
              createTariffActivator(), createVoucherService(), createWifiSsidProvider(),
              DaggerAppComponent.this.createPreferencesStore()),
          DaggerAppComponent.this.createPreferencesStore(), DaggerAppComponent.this.createAdjustTracker()));

      // Another view factory and, on the next injection, another AppPreferences. The payment web
      // screen ends up with seven stores: four inside PaymentUseCase, two for the presenter and
      // one here.
      PaymentWebPresenterFactory.injectViewMvcFactory(instance, createComponentFactory());

      PaymentWebPresenterFactory.injectSettings(instance, DaggerAppComponent.this.createPreferencesStore());

      return instance;
    }

    /**
     * Product information is the only screen that uses createGetConnectionTypeUseCaseSync. Its use
     * case and the fragment itself get separate preferences.
     */
    private ProductInformationFragment injectProductInformationFragment(ProductInformationFragment instance) {
      FragmentMembersInjector.injectProductUseCase(instance, new BuildTariffListUseCase(ModuleAccess.backgroundThreadPoster(networkModule),
          ModuleAccess.uiThreadPoster(networkModule), smartCredentialsProvider.get(),
          DaggerAppComponent.this.createPreferencesStore(), DaggerAppComponent.this.createGetConnectionTypeUseCaseSync()));

      FragmentMembersInjector.injectPreferences(instance, DaggerAppComponent.this.createPreferencesStore());

      return instance;
    }

    /**
     * The presenter's arguments are built left to right. AccountDeleter's createVoucherApi call
     * can be the first to build the scoped voucher chain, and LogoutHandler's TokenRevoker goes
     * through the token Retrofit via createLoginApi.
     */
    private UserSettingsFragment injectUserSettingsFragment(UserSettingsFragment instance) {
      // DefaultHandleChecker and PaymentHandleRemover each receive their own PaymentHandleApi
      // obtained from the same scoped user-settings Retrofit.
      SettingsFragmentMembersInjector.injectUserSettingsPresenter(instance, SettingsFragmentMembersInjector.createUserSettingsPresenter(createSnackbarManager(), ErrorMapperFactory.createErrorMapper(),
          new DefaultHandleChecker(DaggerAppComponent.this.createUserSettingsApi(), DaggerAppComponent.this.createPreferencesStore(),
              ModuleAccess.backgroundThreadPoster(networkModule), ModuleAccess.uiThreadPoster(networkModule)),
          DaggerAppComponent.this.createPreferencesStore(),
          new PaymentHandleRemover(DaggerAppComponent.this.createUserSettingsApi(), smartCredentialsProvider.get(),
              gsonProvider.get(), ModuleAccess.backgroundThreadPoster(networkModule),
              ModuleAccess.uiThreadPoster(networkModule)),
          createCredentialsPublisher(),
          new AccountDeleter(DaggerAppComponent.this.createVoucherApi(), smartCredentialsProvider.get(),
              DaggerAppComponent.this.createPreferencesStore(), ModuleAccess.backgroundThreadPoster(networkModule),
              ModuleAccess.uiThreadPoster(networkModule), gsonProvider.get()),
          new LogoutHandler(new TokenRevoker(DaggerAppComponent.this.createLoginApi(), smartCredentialsProvider.get()),
              ModuleAccess.backgroundThreadPoster(networkModule), ModuleAccess.uiThreadPoster(networkModule),
              smartCredentialsProvider.get(), DaggerAppComponent.this.createPreferencesStore()),
          new AuthMethodPublisher(DaggerAppComponent.this.createPreferencesStore(), createFingerprintHelper(),
              ModuleAccess.backgroundThreadPoster(networkModule), ModuleAccess.uiThreadPoster(networkModule)),
          createDialogManager(),
          DaggerAppComponent.this.createAdjustTracker()));

      SettingsFragmentMembersInjector.injectUserSettingsViewFactory(instance, createComponentFactory());

      SettingsFragmentMembersInjector.injectUserSettingsAppPreferences(instance, DaggerAppComponent.this.createPreferencesStore());

      return instance;
    }

    /**
     * Builds the largest screen graph: two TariffApi and two PaymentApi objects, two voucher
     * services, and a second DialogManager injected separately. The scoped credentials,
     * free-voucher API and posters are the only parts shared with other screens.
     */
    private ConnectFragment injectConnectFragment(ConnectFragment instance) {
      // ConnectUseCases and the presenter each get their own ExpiryChecker instance, and
      // likewise their own WifiSsidProvider.
      ConnectInjector.inject(instance, ConnectInjector.createPresenter(ErrorMapperFactory.createErrorMapper(), createDialogManager(),
          createSnackbarManager(),
          new VoucherLoginController(smartCredentialsProvider.get(), DaggerAppComponent.this.createSessionApi(),
              ModuleAccess.backgroundThreadPoster(networkModule), ModuleAccess.uiThreadPoster(networkModule),
              DaggerAppComponent.this.createPreferencesStore(), gsonProvider.get()),
          createLoadTariffsUseCase(),
          createWifiLoginUseCase(),
          smartCredentialsProvider.get(),
          new TariffPurchaseUseCase(createTariffActivator(), DaggerAppComponent.this.createConnectApi(),
              DaggerAppComponent.this.createPaymentStatusApi(), createVoucherService(), ModuleAccess.resources(appModule),
              smartCredentialsProvider.get(), ModuleAccess.backgroundThreadPoster(networkModule),
              ModuleAccess.uiThreadPoster(networkModule), gsonProvider.get(),
              DaggerAppComponent.this.createPreferencesStore()),
          new AddFreeVoucherUseCase(freeVoucherApiProvider.get(), createVoucherService(),
              ModuleAccess.backgroundThreadPoster(networkModule), ModuleAccess.uiThreadPoster(networkModule),
              DaggerAppComponent.this.createPreferencesStore()),
          new PaymentController(DaggerAppComponent.this.createConnectApi(), smartCredentialsProvider.get(),
              DaggerAppComponent.this.createPreferencesStore(), ErrorMapperFactory.createErrorMapper(), gsonProvider.get(),
              ModuleAccess.backgroundThreadPoster(networkModule), ModuleAccess.uiThreadPoster(networkModule)),
          createConnectivityMonitor(),
          new LogoutController(ModuleAccess.backgroundThreadPoster(networkModule),
              ModuleAccess.uiThreadPoster(networkModule), DaggerAppComponent.this.createSessionApi(),
              smartCredentialsProvider.get(), DaggerAppComponent.this.createPreferencesStore()),
          new TariffRefreshController(DaggerAppComponent.this.createPreferencesStore(),
              ModuleAccess.backgroundThreadPoster(networkModule), ModuleAccess.uiThreadPoster(networkModule),
              smartCredentialsProvider.get(), new DateUtils(), WifiManagerProvider.provide(appModule),
              ConnectivityManagerProvider.provide(appModule)),
          DaggerAppComponent.this.createPreferencesStore(),
          ModuleAccess.uiThreadPoster(networkModule),
          createDatabase(), createToastMessenger(), createWifiSsidProvider(), createConnectionMonitor(),
          createLogFileSharer(),
          DaggerAppComponent.this.createAdjustTracker()));

      // The view factory, DialogManager and preferences are injected through
      // ConnectInjector.inject overloads chosen by argument type.
      ConnectInjector.inject(instance, createComponentFactory());

      // The DialogManager is injected again, separately from the one built for the presenter above.
      // The fragment and its presenter hold different DialogManager instances.
      ConnectInjector.inject(instance, createDialogManager());

      ConnectInjector.inject(instance, DaggerAppComponent.this.createPreferencesStore());

      return instance;
    }

    private SplashFragment injectSplashFragment(SplashFragment instance) {
      // A null RootDetector fails here, before the fragment receives anything.
      RootDetector rootDetector = appModule.provideRootDetector();
      Preconditions.checkNotNull(rootDetector, "Cannot return null from a non-@Nullable @Provides method");

      FragmentMembersInjector.injectRootDetector(instance, rootDetector);

      FragmentMembersInjector.injectPreferences(instance, DaggerAppComponent.this.createPreferencesStore());

      return instance;
    }

    private ConsentFragment injectConsentFragment(ConsentFragment instance) {
      FragmentMembersInjector.injectPreferences(instance, DaggerAppComponent.this.createPreferencesStore());

      return instance;
    }

    /**
     * Both members are fresh: the tracker wraps a third AppPreferences, separate from the one
     * injected first.
     */
    private TrackAnalyticsFragment injectTrackAnalyticsFragment(TrackAnalyticsFragment instance) {
      SettingsFragmentMembersInjector.injectTrackAnalyticsTrackingSettings(instance, DaggerAppComponent.this.createPreferencesStore());

      SettingsFragmentMembersInjector.injectTrackAnalyticsAdjustTracker(instance, DaggerAppComponent.this.createAdjustTracker());

      return instance;
    }

    /**
     * The downloader is this fragment's only member.
     */
    private PrivacyFragment injectPrivacyFragment(PrivacyFragment instance) {
      PrivacyFragmentInjector.inject(instance, createPdfDownloader());

      return instance;
    }

    /**
     * Members are set one at a time. If a later helper fails its null check, for example the
     * fingerprint authenticator or the DialogManager, the members set earlier stay assigned.
     */
    private AuthenticationFragment injectAuthenticationFragment(AuthenticationFragment instance) {
      AuthenticationFragmentMembersInjector.injectSmartCredentials(instance, smartCredentialsProvider.get());

      AuthenticationFragmentMembersInjector.injectPreferences(instance, DaggerAppComponent.this.createPreferencesStore());

      AuthenticationFragmentMembersInjector.injectFingerprintManager(instance, createFingerprintHelper());

      AuthenticationFragmentMembersInjector.injectDialogManager(instance, createDialogManager());

      AuthenticationFragmentMembersInjector.injectAdjustTracker(instance, DaggerAppComponent.this.createAdjustTracker());

      AuthenticationFragmentMembersInjector.injectUiThreadPoster(instance, ModuleAccess.uiThreadPoster(networkModule));

      // The lockout timer works over its own new AppPreferences, distinct from the one injected at
      // the top.
      AuthenticationFragmentMembersInjector.injectLockoutTimer(instance, DaggerAppComponent.this.createLockoutTimer());

      return instance;
    }

    private FaqFragment injectFaqFragment(FaqFragment instance) {
      // A new LocalCredentialsSource over the scoped credentials.
      FaqFragmentMembersInjector.injectLocalStore(instance, createLocalCredentialsSource());

      FaqFragmentMembersInjector.injectPreferences(instance, DaggerAppComponent.this.createPreferencesStore());

      return instance;
    }

    private DebugConfigFragment injectDebugConfigFragment(DebugConfigFragment instance) {
      DebugConfigFragment_MembersInjector.injectPreferences(instance, DaggerAppComponent.this.createPreferencesStore());

      // ActivePackageManager shares the scoped credentials but receives its own preferences.
      DebugConfigFragment_MembersInjector.injectActivePackageManager(instance, new ActivePackageManager(ModuleAccess.backgroundThreadPoster(networkModule),
          ModuleAccess.uiThreadPoster(networkModule), smartCredentialsProvider.get(),
          DaggerAppComponent.this.createPreferencesStore()));

      // The status monitor wraps a new ExpiryChecker, the same construction that the connect and
      // vouchers screens use.
      DebugConfigFragment_MembersInjector.injectStatusMonitor(instance, new ConnectionStateNotifier(ModuleAccess.backgroundThreadPoster(networkModule),
          ModuleAccess.uiThreadPoster(networkModule), createWifiLoginUseCase()));

      DebugConfigFragment_MembersInjector.injectLogFileSharer(instance, createLogFileSharer());

      DebugConfigFragment_MembersInjector.injectSmartCredentials(instance, smartCredentialsProvider.get());

      return instance;
    }

    private SuccessfulPaymentFragment injectSuccessfulPaymentFragment(SuccessfulPaymentFragment instance) {
      FragmentMembersInjector.injectToastMessenger(instance, createToastMessenger());

      // Obtained from the activity context on each injection and checked before it reaches the
      // fragment.
      ClipboardManager manager = activityModule.provideClipboardManager(ModuleAccess.context(activityModule));
      Preconditions.checkNotNull(manager, "Cannot return null from a non-@Nullable @Provides method");

      FragmentMembersInjector.injectClipboard(instance, manager);

      FragmentMembersInjector.injectPreferences(instance, DaggerAppComponent.this.createPreferencesStore());

      FragmentMembersInjector.injectAdjustTracker(instance, DaggerAppComponent.this.createAdjustTracker());

      return instance;
    }

    private ImprintFragment injectImprintFragment(ImprintFragment instance) {
      FragmentMembersInjector.injectPreferences(instance, DaggerAppComponent.this.createPreferencesStore());

      return instance;
    }

    private ChooseLoginOptionFragment injectChooseLoginOptionFragment(ChooseLoginOptionFragment instance) {
      LoginFragmentMembersInjector.injectViewFactory(instance, createComponentFactory());

      // The use case and the presenter receive different AppPreferences instances, and the fragment
      // gets a third below.
      BackgroundThreadPoster poster = ModuleAccess.backgroundThreadPoster(networkModule);
      AppPreferences userStore = DaggerAppComponent.this.createPreferencesStore();
      CredentialsProvider smartCredentials = smartCredentialsProvider.get();
      AuthInteractor authInteractor = new AuthInteractor(poster, userStore, smartCredentials);
      // The login host is derived from the activity. A null fails here, after the view factory has
      // already been injected.
      ForegroundBindingProvider navigator = activityModule.provideLoginHost(ModuleAccess.activity(activityModule));
      Preconditions.checkNotNull(navigator, "Cannot return null from a non-@Nullable @Provides method");
      AppPreferences presenterUserStore = DaggerAppComponent.this.createPreferencesStore();

      // The presenter combines the interactor built just above, the login host and the second
      // preferences store.
      LoginFragmentMembersInjector.injectPresenter(instance, new LoginOptionPresenter(authInteractor, navigator, presenterUserStore));

      LoginFragmentMembersInjector.injectPreferences(instance, DaggerAppComponent.this.createPreferencesStore());

      return instance;
    }

    private LoginWebViewFragment injectLoginWebViewFragment(LoginWebViewFragment instance) {
      LoginFragmentMembersInjector.injectViewFactory(instance, createComponentFactory());

      // The interactor takes the token-backed login API, the shared credentials and Gson, with a
      // new JwtDecoder and DateUtils.
      LoginFragmentMembersInjector.injectLoginInteractor(instance, new LoginInteractor(DaggerAppComponent.this.createLoginApi(),
          smartCredentialsProvider.get(), gsonProvider.get(), new JwtDecoder(), new DateUtils(),
          DaggerAppComponent.this.createPreferencesStore(),
          ModuleAccess.backgroundThreadPoster(networkModule), ModuleAccess.uiThreadPoster(networkModule)));

      // The lifecycle helper also comes from the activity and is checked before injection.
      Subscribable subscribable = activityModule.provideSubscribable(ModuleAccess.activity(activityModule));
      Preconditions.checkNotNull(subscribable, "Cannot return null from a non-@Nullable @Provides method");

      LoginFragmentMembersInjector.injectLifecycleHelper(instance, subscribable);

      LoginFragmentMembersInjector.injectDialogManager(instance, createDialogManager());

      LoginFragmentMembersInjector.injectPreferences(instance, DaggerAppComponent.this.createPreferencesStore());

      LoginFragmentMembersInjector.injectAdjustTracker(instance, DaggerAppComponent.this.createAdjustTracker());

      // A separate PdfDownloader from the privacy screen's, with its own PdfUrlResolver and
      // preferences.
      LoginFragmentMembersInjector.injectPdfDownloader(instance, createPdfDownloader());

      return instance;
    }

    /**
     * Five createLocalCredentialsSource calls and five createVoucherApi calls run here: the latter
     * come from the delete use case, PaymentHandleTariffPurchase, VoucherChecker, the connection
     * monitor and the voucher service. The four schedulerProvider.get() calls return the same
     * scoped SchedulerHolder that FetchDeviceInfoUseCase uses.
     */
    private VouchersFragment injectVouchersFragment(VouchersFragment instance) {
      VouchersFragmentMembersInjector.injectViewFactory(instance, createComponentFactory());

      // Several use cases here each call createLocalCredentialsSource(). Each LocalCredentialsSource wraps the same scoped
      // CredentialsProvider, but the LocalCredentialsSource objects themselves are distinct.
      VouchersFragmentMembersInjector.injectPresenter(instance, new VouchersPresenter(createDialogManager(), createConnectionMonitor(),
          createSnackbarManager(),
          new DeleteVoucherUseCase(DaggerAppComponent.this.createVoucherApi(), createLocalCredentialsSource(), schedulerProvider.get()),
          new PaymentHandleTariffPurchase(DaggerAppComponent.this.createVoucherApi(), createLocalCredentialsSource(),
              DaggerAppComponent.this.createClientLogApi(), DaggerAppComponent.this.createPreferencesStore(),
              DaggerAppComponent.this.createSessionApi(), createTariffActivator(), ModuleAccess.resources(appModule),
              schedulerProvider.get(), smartCredentialsProvider.get()),
          new RedeemVoucherUseCase(DaggerAppComponent.this.createSessionApi(), createLocalCredentialsSource(), new DateUtils(),
              schedulerProvider.get(), smartCredentialsProvider.get(), DaggerAppComponent.this.createPreferencesStore()),
          new TariffPurchase(createLocalCredentialsSource(), smartCredentialsProvider.get(),
              DaggerAppComponent.this.createClientLogApi(), DaggerAppComponent.this.createSessionApi(), createTariffActivator(),
              schedulerProvider.get(), DaggerAppComponent.this.createPreferencesStore()),
          ErrorMapperFactory.createErrorMapper(), createLocalCredentialsSource(),
          new VoucherListSource(new VoucherChecker(DaggerAppComponent.this.createVoucherApi(),
              smartCredentialsProvider.get()), createVoucherService(), new DateUtils(), createVoucherMapper(),
              ModuleAccess.backgroundThreadPoster(networkModule), ModuleAccess.uiThreadPoster(networkModule)),
          new VoucherInputPresenter(createWifiSsidProvider()),
          createWifiLoginUseCase(),
          ModuleAccess.uiThreadPoster(networkModule), createWifiSsidProvider(),
          ModuleAccess.backgroundThreadPoster(networkModule), createConnectivityMonitor(),
          DaggerAppComponent.this.createPreferencesStore(),
          DaggerAppComponent.this.createAdjustTracker()));

      VouchersFragmentMembersInjector.injectPreferences(instance, DaggerAppComponent.this.createPreferencesStore());

      // A second DialogManager, separate from the one given to the presenter above.
      VouchersFragmentMembersInjector.injectDialogManager(instance, createDialogManager());

      return instance;
    }

    private ArgumentDialog injectArgumentDialog(ArgumentDialog instance) {
      // The dialog's presenter is a CredentialsPublisher with its own preferences over the scoped
      // credentials.
      PersonalDetailsMembersInjector.injectPresenter(instance, createCredentialsPublisher());

      return instance;
    }

    private PromptDialog injectPromptDialog(PromptDialog instance) {
      return instance;
    }

    private FlyNetFragment injectFlyNetFragment(FlyNetFragment instance) {
      FlyNetFragmentMembersInjector.injectDialogPresenter(instance, createDialogManager());

      FlyNetFragmentMembersInjector.injectViewFactory(instance, createComponentFactory());

      // Checks connectivity through the manager read directly from appModule.
      FlyNetFragmentMembersInjector.injectConnectivityChecker(instance, new ConnectivityChecker(
          ConnectivityManagerProvider.provide(appModule)));

      FlyNetFragmentMembersInjector.injectUrlResolver(instance, new PortalUrlResolver(WifiManagerProvider.provide(appModule),
          ConnectivityManagerProvider.provide(appModule)));

      FlyNetFragmentMembersInjector.injectPreferences(instance, DaggerAppComponent.this.createPreferencesStore());

      return instance;
    }

    private ChooseAirportFragment injectChooseAirportFragment(ChooseAirportFragment instance) {
      ChooseAirportFragment_MembersInjector.injectAirportStore(instance, DaggerAppComponent.this.createPreferencesStore());

      // The use case gets preferences distinct from the airport store injected above, plus a
      // database from the activity module.
      ChooseAirportFragment_MembersInjector.injectAirportsUseCase(instance, new GetAirportsUseCase(DaggerAppComponent.this.createPreferencesStore(),
          createDatabase()));

      return instance;
    }
  }

  /**
   * The module fields start as null. Only appModule has a setter here, so build() always fills
   * schedulerModule and networkModule with new default modules.
   */
  public static final class Builder {
    private AppModule appModule;

    private SchedulerModule schedulerModule;

    private NetworkModule networkModule;

    /**
     * Rejects null at once with NullPointerException. A later call overwrites the earlier module,
     * and the builder is returned for chaining.
     */
    public Builder appModule(AppModule appModuleParam) {
      if (appModuleParam == null) {
        throw new NullPointerException();
      }
      this.appModule = appModuleParam;
      return this;
    }

    /**
     * An unset appModule fails with IllegalStateException naming the module class. Each build
     * creates a new component with its own scoped providers, so two components share no
     * singletons.
     */
    public AppComponent build() {
      if (appModule == null) {
        throw new IllegalStateException(AppModule.class.getCanonicalName() + " must be set");
      }
      if (schedulerModule == null) {
        schedulerModule = new SchedulerModule();
      }
      if (networkModule == null) {
        networkModule = new NetworkModule();
      }
      return new DaggerAppComponent(appModule, schedulerModule, networkModule);
    }

    /**
     * Private, so builders come only from DaggerAppComponent.createBuilder.
     */
    private Builder() {
    }
  }
}
