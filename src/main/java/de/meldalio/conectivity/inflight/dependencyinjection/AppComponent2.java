package de.meldalio.conectivity.inflight.dependencyinjection;

import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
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
import de.meldalio.conectivity.inflight.airports.ChooseAirportInjector;
import de.meldalio.conectivity.inflight.airports.usecases.CacheSearchFlightDataUseCase;
import de.meldalio.conectivity.inflight.airports.usecases.LoadAirportsUseCase;
import de.meldalio.conectivity.inflight.auth.AuthTracking;
import de.meldalio.conectivity.inflight.auth.AuthenticationFragment;
import de.meldalio.conectivity.inflight.auth.AuthenticationInjector;
import de.meldalio.conectivity.inflight.common.BrowserHelper;
import de.meldalio.conectivity.inflight.common.ConnectivityHelper;
import de.meldalio.conectivity.inflight.common.DialogPresenter;
import de.meldalio.conectivity.inflight.common.LayoutHost;
import de.meldalio.conectivity.inflight.common.LayoutInflaterHelper;
import de.meldalio.conectivity.inflight.common.NetworkInfoSource;
import de.meldalio.conectivity.inflight.common.UserStore;
import de.meldalio.conectivity.inflight.common.fragments.ConsentFragment;
import de.meldalio.conectivity.inflight.common.fragments.FragmentInjector;
import de.meldalio.conectivity.inflight.common.fragments.ImprintFragment;
import de.meldalio.conectivity.inflight.common.fragments.ProductInformationFragment;
import de.meldalio.conectivity.inflight.common.fragments.SplashFragment;
import de.meldalio.conectivity.inflight.common.fragments.SuccessfulPaymentFragment;
import de.meldalio.conectivity.inflight.connect.ConnectFragment;
import de.meldalio.conectivity.inflight.connect.ConnectInjector;
import de.meldalio.conectivity.inflight.connect.ConnectMessages;
import de.meldalio.conectivity.inflight.connect.ConnectNotifier;
import de.meldalio.conectivity.inflight.connect.usecases.ActivateTariffUseCase;
import de.meldalio.conectivity.inflight.connect.usecases.AddFreeVoucherUseCase;
import de.meldalio.conectivity.inflight.connect.usecases.AismLoginUseCase;
import de.meldalio.conectivity.inflight.connect.usecases.AismRegistrationUseCase;
import de.meldalio.conectivity.inflight.connect.usecases.ConnectUseCase;
import de.meldalio.conectivity.inflight.connect.usecases.ConnectUseCaseFactory;
import de.meldalio.conectivity.inflight.connect.usecases.ConnectUseCases;
import de.meldalio.conectivity.inflight.connect.usecases.ConnectionTypeUseCase;
import de.meldalio.conectivity.inflight.connect.usecases.ConnectionTypeUseCaseFactory;
import de.meldalio.conectivity.inflight.connect.usecases.GetConnectionTypeUseCaseSync;
import de.meldalio.conectivity.inflight.connect.usecases.GetConnectionTypeUseCaseSyncFactory;
import de.meldalio.conectivity.inflight.connect.usecases.ProductInformationUseCase;
import de.meldalio.conectivity.inflight.connect.usecases.UserSettingsCheckUseCase;
import de.meldalio.conectivity.inflight.data.local.LocalStore;
import de.meldalio.conectivity.inflight.data.local.LocalStoreFactory;
import de.meldalio.conectivity.inflight.data.smartcredentials.CredentialsConfigurationFactory;
import de.meldalio.conectivity.inflight.data.smartcredentials.CredentialsEncryptionFactory;
import de.meldalio.conectivity.inflight.data.smartcredentials.CredentialsStorageFactory;
import de.meldalio.conectivity.inflight.data.smartcredentials.SmartCredentials;
import de.meldalio.conectivity.inflight.data.smartcredentials.SmartCredentialsClient;
import de.meldalio.conectivity.inflight.data.smartcredentials.SmartCredentialsClientFactory;
import de.meldalio.conectivity.inflight.database.InflightDatabase;
import de.meldalio.conectivity.inflight.debug.DebugConfigFragment;
import de.meldalio.conectivity.inflight.debug.DebugInjector;
import de.meldalio.conectivity.inflight.debug.DebugLocationUseCase;
import de.meldalio.conectivity.inflight.debug.DebugSettingsUseCase;
import de.meldalio.conectivity.inflight.faq.FaqFragment;
import de.meldalio.conectivity.inflight.faq.FaqInjector;
import de.meldalio.conectivity.inflight.flynet.FlyNetFragment;
import de.meldalio.conectivity.inflight.flynet.FlyNetInjector;
import de.meldalio.conectivity.inflight.flynet.FlyNetStatusChecker;
import de.meldalio.conectivity.inflight.login.ChooseLoginOptionFragment;
import de.meldalio.conectivity.inflight.login.LoginInjector;
import de.meldalio.conectivity.inflight.login.LoginOptionsNavigator;
import de.meldalio.conectivity.inflight.login.LoginOptionsPresenter;
import de.meldalio.conectivity.inflight.login.LoginWebViewFragment;
import de.meldalio.conectivity.inflight.network.ConnectionTypeInterceptor;
import de.meldalio.conectivity.inflight.payment.web.PaymentWebFragment;
import de.meldalio.conectivity.inflight.payment.web.PaymentWebFragmentInjector;
import de.meldalio.conectivity.inflight.privacy.PrivacyFragment;
import de.meldalio.conectivity.inflight.privacy.PrivacyFragmentInjector;
import de.meldalio.conectivity.inflight.privacy.PrivacyPresenter;
import de.meldalio.conectivity.inflight.screens.dialogs.promptdialog.PromptDialog;
import de.meldalio.conectivity.inflight.screens.dialogs.promptdialog.PromptDialogInjector;
import de.meldalio.conectivity.inflight.settings.SettingsInjector;
import de.meldalio.conectivity.inflight.settings.TrackAnalyticsFragment;
import de.meldalio.conectivity.inflight.settings.UserSettingsFragment;
import de.meldalio.conectivity.inflight.util.DateFormatterFactory;
import de.meldalio.conectivity.inflight.util.DeviceIdFactory;
import de.meldalio.conectivity.inflight.util.ForegroundTracker;
import de.meldalio.conectivity.inflight.util.HandlerFactory;
import de.meldalio.conectivity.inflight.util.TimeProvider;
import de.meldalio.conectivity.inflight.util.UrlParser;
import de.meldalio.conectivity.inflight.util.adjust.AdjustTracker;
import de.meldalio.conectivity.inflight.util.fingerprint.FingerprintHelper;
import de.meldalio.conectivity.inflight.util.fingerprint.FingerprintTexts;
import de.meldalio.conectivity.inflight.vouchers.VoucherMapper;
import de.meldalio.conectivity.inflight.vouchers.controller.VouchersController;
import de.meldalio.conectivity.inflight.vouchers.controller.VouchersFragment;
import de.meldalio.conectivity.inflight.vouchers.controller.VouchersInjector;

import javax.inject.Provider;

import accounts.AccountSelectionFragment;
import accounts.AccountSelectionFragmentInjector;
import accountsettings.ChangeLoginUseCase;
import accountsettings.DeleteAccountUseCase;
import accountsettings.FingerprintSettingUseCase;
import accountsettings.LoadAccountUseCase;
import accountsettings.LoadSettingsUseCase;
import accountsettings.LoginDataUseCase;
import accountsettings.SaveSettingsUseCase;
import aism.AismApi;
import api.DebugRepository;
import remote.ErrorResponseInterceptor;
import remote.ErrorResponseInterceptorFactory;
import api.LoginApi;
import remote.VoucherApi;
import payment.auth.AuthInterceptor;
import payment.auth.AuthInterceptorFactory;
import authentication.UserSettingsApi;
import checks.Checks;
import connection.ClientLogApi;
import connection.ConnectApi;
import connection.ConnectionInterceptor;
import connection.ConnectionInterceptorFactory;
import dialogs.DialogHelper;
import flynetapi.FlyNetApi;
import freevoucher.FreeVoucherApi;
import freevoucher.FreeVoucherInterceptor;
import inflation.ViewInflater;
import location.LocationHelper;
import location.LocationSource;
import loginflow.FlyNetCheckUseCase;
import loginflow.LoginOptionsUseCase;
import loginflow.WebLoginUseCase;
import app.presenter.MainPresenterFactory;
import networkaccess.DebugLoginUseCase;
import networkaccess.NetworkLoginUseCase;
import networkaccess.SessionStatusUseCase;
import networkaccess.SessionUseCase;
import app.inflight.TariffActivator;
import networkaccess.WifiLoginUseCase;
import okhttp3.OkHttpClient;
import payments.PaymentRepository;
import payments.PaymentRepositoryFactory;
import payments.PaymentStatusApi;
import payments.SessionApi;
import platform.FingerprintAuthenticator;
import platform.Reachability;
import platform.SplashConfig;
import scheduling.TaskScheduler;
import session.ConnectStatusUseCase;
import session.ConnectionCheckUseCase;
import session.FlightInfoUseCase;
import session.PaymentCompletionUseCase;
import session.PaymentStatusUseCase;
import session.PaymentUseCase;
import session.PaymentUseCaseFactory;
import session.TariffSyncUseCase;
import tariffs.TariffStore;
import tokens.TokenRefresher;
import tokens.TokenRefresherFactory;
import voucherflow.ActivateVoucherUseCase;
import voucherflow.AddVoucherDataUseCase;
import voucherflow.AddVoucherUseCase;
import voucherflow.LoadVouchersUseCase;
import voucherflow.RefreshVouchersUseCase;
import voucherflow.SwitchVoucherUseCase;
import voucherflow.VoucherConnectionUseCase;
import voucherflow.VoucherRepository;
import purchase.VoucherService;

import retrofit2.Retrofit;

import dagger.internal.DoubleCheck;

/**
 * Application-level dependency graph. Bindings wrapped in DoubleCheck are created lazily once and
 * then shared for the life of this component. Every other binding, and every create* helper below,
 * builds a fresh object on each request.
 */
public final class AppComponent2 implements AppComponent {
  private final AppModule appModule;

  private final NetworkModule networkModule;

  private Provider<Gson> gsonProvider;

  private Provider<Retrofit.Builder> retrofitBuilderProvider;

  private Provider<OkHttpClient.Builder> clientBuilderProvider;

  private Provider<Reachability> resourcesProvider;

  private Provider<SmartCredentialsClient> smartCredentialsClientProvider;

  private Provider<SmartCredentials> smartCredentialsProvider;

  private Provider<Application> applicationProvider;

  private Provider<SharedPreferences> sharedPreferencesProvider;

  private Provider<UserStore> appPreferencesProvider;

  private Provider<ErrorResponseInterceptor> errorResponseInterceptorProvider;

  private Provider<OkHttpClient.Builder> ibsClientBuilderProvider;

  private Provider<Retrofit> ibsRetrofitProvider;

  private Provider<AismApi> aismProvider;

  private Provider<TaskScheduler> schedulerProvider;

  private Provider<Retrofit> dcsRetrofitProvider;

  private Provider<AirportService> airportServiceProvider;

  private Provider<Retrofit> panasonicRetrofitProvider;

  private Provider<TariffStore> provideTariffStoreProvider;

  private Provider<OkHttpClient> connectionClientProvider;

  private Provider<ConnectivityManager> connectivityManagerProvider;

  private Provider<WifiManager> wifiManagerProvider;

  private Provider<ConnectionTypeUseCase> connectionTypeUseCaseProvider;

  private Provider<GetConnectionTypeUseCaseSync> getConnectionTypeUseCaseSyncProvider;

  private Provider<ConnectionTypeInterceptor> networkProvider;

  private Provider<OkHttpClient> flynetClientProvider;

  private Provider<Retrofit> flynetRetrofitProvider;

  private Provider<FlyNetApi> flynetProvider;

  private Provider<NetworkInfoSource> networkInfoProvider;

  private Provider<ConnectUseCase> connectUseCaseProvider;

  private Provider<PaymentUseCase> paymentUseCaseProvider;

  private Provider<PaymentRepository> paymentRepositoryProvider;

  private Provider<OkHttpClient> paymentClientProvider;

  private Provider<Retrofit> paymentRetrofitProvider;

  private Provider<DebugRepository> debugRepositoryProvider;

  private Provider<OkHttpClient> debugClientProvider;

  private Provider<Retrofit> debugRetrofitProvider;

  private Provider<DebugRepository> debugCredentialsRepositoryProvider;

  private Provider<OkHttpClient> voucherClientProvider;

  private Provider<Retrofit> voucherRetrofitProvider;

  private Provider<LoginApi> loginApiProvider;

  private Provider<TokenRefresher> tokenRefresherProvider;

  private Provider<AuthInterceptor> authInterceptorProvider;

  private Provider<OkHttpClient> userSettingsClientProvider;

  private Provider<Retrofit> userSettingsRetrofitProvider;

  private Provider<OkHttpClient> sessionClientProvider;

  private Provider<Retrofit> sessionRetrofitProvider;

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
  private AppComponent2(AppModule appModuleParam, AppModule2 appModule2Param, NetworkModule networkModuleParam) {

    this.appModule = appModuleParam;

    this.networkModule = networkModuleParam;

    this.gsonProvider = DoubleCheck.provider(new GsonFactory(networkModuleParam));

    this.retrofitBuilderProvider = DoubleCheck.provider(new RetrofitBuilderFactory(networkModuleParam, gsonProvider));

    // Left unscoped, so each request yields a new builder. Clients derived from it, such as the
    // free-voucher client, do not share one mutable builder.
    this.clientBuilderProvider = new DcsClientBuilderFactory(networkModuleParam);

    this.resourcesProvider = new ReachabilityProvider(appModuleParam);

    CredentialsConfigurationFactory configurationFactory = CredentialsConfigurationFactory.create();

    CredentialsStorageFactory storageFactory = CredentialsStorageFactory.create();

    CredentialsEncryptionFactory encryptionFactory = CredentialsEncryptionFactory.create();

    // Scoped so that every consumer of SmartCredentials works against the same client instance and
    // the same stored credentials.
    this.smartCredentialsClientProvider = DoubleCheck.provider(new SmartCredentialsClientFactory(resourcesProvider, configurationFactory, storageFactory, encryptionFactory, gsonProvider));

    this.smartCredentialsProvider = DoubleCheck.provider(new SmartCredentialsProvider(appModuleParam, smartCredentialsClientProvider, gsonProvider));

    this.applicationProvider = new ApplicationProvider(appModuleParam);

    this.sharedPreferencesProvider = new SharedPreferencesProvider(appModuleParam, applicationProvider);

    this.appPreferencesProvider = new UserStoreProvider(appModuleParam, sharedPreferencesProvider);

    this.errorResponseInterceptorProvider = new ErrorResponseInterceptorFactory(gsonProvider, smartCredentialsProvider, appPreferencesProvider);

    // Unscoped: each get() here produces a fresh configured builder. The AISM, DCS, Panasonic,
    // debug and user-settings clients each start from their own copy rather than one shared
    // builder.
    this.ibsClientBuilderProvider = new HttpClientBuilderConfigFactory(networkModuleParam, clientBuilderProvider, errorResponseInterceptorProvider);

    // The AISM, DCS and Panasonic Retrofit instances are all built from the same
    // ibsClientBuilderProvider and retrofitBuilderProvider. They differ only in the factory that
    // finishes them.
    this.ibsRetrofitProvider = DoubleCheck.provider(new AismRetrofitFactory(networkModuleParam, retrofitBuilderProvider, ibsClientBuilderProvider));

    this.aismProvider = DoubleCheck.provider(new AismApiFactory(networkModuleParam, ibsRetrofitProvider));

    // Despite the factory's name, this binding provides the TaskScheduler. Scoping it means the
    // voucher, tariff and AISM use cases all share one scheduler.
    this.schedulerProvider = DoubleCheck.provider(new AismRegistrationFactory(appModule2Param));

    this.dcsRetrofitProvider = DoubleCheck.provider(new RetrofitClientBuilderFactory(networkModuleParam, retrofitBuilderProvider, ibsClientBuilderProvider));

    this.airportServiceProvider = DoubleCheck.provider(new AirportsServiceFactory(networkModuleParam, dcsRetrofitProvider));

    this.panasonicRetrofitProvider = DoubleCheck.provider(new PanasonicRetrofitFactory(networkModuleParam, retrofitBuilderProvider, ibsClientBuilderProvider));

    this.provideTariffStoreProvider = DoubleCheck.provider(new ModuleServiceFactory(networkModuleParam, panasonicRetrofitProvider));

    // This scoped base client is the root of the FlyNet, payment, session, connect and client-log
    // clients. Anything set on it is therefore seen by all of them.
    this.connectionClientProvider = DoubleCheck.provider(new OkHttpClientFactory(networkModuleParam, ibsClientBuilderProvider));

    this.connectivityManagerProvider = new ConnectivityManagerProvider(appModuleParam);

    this.wifiManagerProvider = new WifiManagerProvider(appModuleParam);

    this.connectionTypeUseCaseProvider = new ConnectionTypeUseCaseFactory(connectivityManagerProvider, wifiManagerProvider);

    this.getConnectionTypeUseCaseSyncProvider = new GetConnectionTypeUseCaseSyncFactory(connectionTypeUseCaseProvider);

    // Unscoped. Each client that takes it gets its own ConnectionTypeInterceptor, backed by a
    // fresh GetConnectionTypeUseCaseSync and ConnectionTypeUseCase.
    this.networkProvider = new ConnectionTypeInterceptorFactory(networkModuleParam, getConnectionTypeUseCaseSyncProvider, gsonProvider);

    this.flynetClientProvider = new OkHttpClientFactory2(networkModuleParam, connectionClientProvider, networkProvider);

    // The FlyNet client is unscoped, but this Retrofit is scoped. The client is therefore built
    // only once, the first time the Retrofit is requested.
    this.flynetRetrofitProvider = DoubleCheck.provider(new ApiServiceFactory(networkModuleParam, retrofitBuilderProvider, flynetClientProvider));

    this.flynetProvider = new FlyNetApiFactory(networkModuleParam, flynetRetrofitProvider);

    this.networkInfoProvider = new NetworkInfoProvider(appModuleParam);

    HandlerFactory handlerFactory = HandlerFactory.create();

    // ConnectUseCase is rebuilt on every get(). PaymentUseCase and PaymentRepository below, which
    // depend on it, are unscoped too. Each scoped client that takes paymentRepositoryProvider
    // receives its own repository chain.
    this.connectUseCaseProvider = new ConnectUseCaseFactory(flynetProvider, networkInfoProvider, smartCredentialsProvider, appPreferencesProvider, handlerFactory, gsonProvider);

    this.paymentUseCaseProvider = new PaymentUseCaseFactory(connectUseCaseProvider, connectionTypeUseCaseProvider);

    this.paymentRepositoryProvider = new PaymentRepositoryFactory(paymentUseCaseProvider);

    // The payment, session, connect and client-log clients each call
    // paymentRepositoryProvider.get() separately. This happens at most once per client, because
    // the clients themselves are scoped.
    this.paymentClientProvider = DoubleCheck.provider(new PaymentClientFactory(networkModuleParam, connectionClientProvider, networkProvider, paymentRepositoryProvider));

    this.paymentRetrofitProvider = DoubleCheck.provider(new PaymentRetrofitFactory(networkModuleParam, retrofitBuilderProvider, paymentClientProvider));

    this.debugRepositoryProvider = DoubleCheck.provider(new DebugRepositoryFactory(networkModuleParam));

    this.debugClientProvider = DoubleCheck.provider(new DebugClientFactory(networkModuleParam, ibsClientBuilderProvider, debugRepositoryProvider));

    this.debugRetrofitProvider = DoubleCheck.provider(new DebugRetrofitFactory(networkModuleParam, retrofitBuilderProvider, debugClientProvider));

    this.debugCredentialsRepositoryProvider = DoubleCheck.provider(new DebugCredentialsRepositoryFactory(networkModuleParam));

    // The voucher client is layered on the debug client, not on the IBS builder directly. A change
    // to the debug chain also affects voucher traffic.
    this.voucherClientProvider = DoubleCheck.provider(new VoucherClientFactory(networkModuleParam, debugClientProvider, debugCredentialsRepositoryProvider));

    // This is built from the debug Retrofit, not from retrofitBuilderProvider like the other
    // Retrofit bindings.
    this.voucherRetrofitProvider = DoubleCheck.provider(new VoucherRetrofitFactory(networkModuleParam, debugRetrofitProvider, voucherClientProvider));

    // LoginApi comes from the debug Retrofit. Token refresh below, and therefore the auth
    // interceptor on user-settings calls, goes through that same chain.
    this.loginApiProvider = new LoginApiFactory(networkModuleParam, debugRetrofitProvider);

    DeviceIdFactory deviceIdFactory = DeviceIdFactory.create();

    DateFormatterFactory dateFormatterFactory = DateFormatterFactory.create();

    this.tokenRefresherProvider = new TokenRefresherFactory(loginApiProvider, smartCredentialsProvider, gsonProvider, deviceIdFactory, dateFormatterFactory);

    // Unscoped. Because the user-settings client is scoped, it resolves one AuthInterceptor and
    // one TokenRefresher and keeps them.
    this.authInterceptorProvider = new AuthInterceptorFactory(smartCredentialsProvider, tokenRefresherProvider);

    this.userSettingsClientProvider = DoubleCheck.provider(new UserSettingsClientFactory(networkModuleParam, ibsClientBuilderProvider, authInterceptorProvider));

    this.userSettingsRetrofitProvider = DoubleCheck.provider(new UserSettingsRetrofitFactory(networkModuleParam, retrofitBuilderProvider, userSettingsClientProvider));

    this.sessionClientProvider = DoubleCheck.provider(new SessionClientFactory(networkModuleParam, connectionClientProvider, paymentRepositoryProvider));

    this.sessionRetrofitProvider = DoubleCheck.provider(new SessionRetrofitFactory(networkModuleParam, retrofitBuilderProvider, sessionClientProvider));

    // The connect and client-log clients each resolve their own ConnectionInterceptor instance.
    this.connectionInterceptorProvider = new ConnectionInterceptorFactory(flynetProvider, appPreferencesProvider);

    this.connectClientProvider = DoubleCheck.provider(new ConnectClientFactory(networkModuleParam, connectionClientProvider, networkProvider, paymentRepositoryProvider, connectionInterceptorProvider));

    this.connectRetrofitProvider = DoubleCheck.provider(new ConnectRetrofitFactory(networkModuleParam, retrofitBuilderProvider, connectClientProvider));

    this.freeVoucherInterceptorProvider = DoubleCheck.provider(new FreeVoucherInterceptorFactory(networkModuleParam));

    // Built on clientBuilderProvider rather than ibsClientBuilderProvider, so the error-response
    // interceptor chain is not part of this client's setup.
    this.freeVoucherClientProvider = DoubleCheck.provider(new FreeVoucherClientFactory(networkModuleParam, clientBuilderProvider, freeVoucherInterceptorProvider));

    this.freeVoucherRetrofitProvider = DoubleCheck.provider(new FreeVoucherRetrofitFactory(networkModuleParam, retrofitBuilderProvider, freeVoucherClientProvider));

    this.freeVoucherApiProvider = DoubleCheck.provider(new FreeVoucherApiFactory(networkModuleParam, freeVoucherRetrofitProvider));

    this.clientLogClientProvider = DoubleCheck.provider(new ClientLogClientFactory(networkModuleParam, connectionClientProvider, paymentRepositoryProvider, connectionInterceptorProvider));

    this.clientLogRetrofitProvider = DoubleCheck.provider(new ClientLogRetrofitFactory(networkModuleParam, retrofitBuilderProvider, clientLogClientProvider));
  }

  /**
   * Returns a new LocationHelper on every call. Callers do not share location state through it.
   */
  private LocationHelper createLocationHelper() {
    return new LocationHelper(new LocationSource(ApplicationProvider.provide(appModule)));
  }

  /**
   * Builds a new UserStore from the application's SharedPreferences on every call. A single
   * injection can create many UserStore objects over the same preferences. A null from either
   * module method fails immediately via checkNotNull instead of surfacing later.
   */
  private UserStore createPreferencesStore() {
    SharedPreferences preferences = appModule.provideSharedPreferences(ApplicationProvider.provide(appModule));
    Checks.checkNotNull(preferences, "Cannot return null from a non-@Nullable @Provides method");
    UserStore userStore = appModule.provideUserStore(preferences);
    Checks.checkNotNull(userStore, "Cannot return null from a non-@Nullable @Provides method");
    return userStore;
  }

  private VoucherApi createVoucherApi() {
    // The first call triggers creation of the whole scoped voucher chain: debug repository, debug
    // client, debug Retrofit, voucher client and voucher Retrofit. Later calls reuse that chain
    // but still ask the module for a new VoucherApi.
    VoucherApi voucherApi = networkModule.provideVoucherApi(voucherRetrofitProvider.get());
    Checks.checkNotNull(voucherApi, "Cannot return null from a non-@Nullable @Provides method");
    return voucherApi;
  }

  /**
   * Builds directly from the system services rather than through
   * getConnectionTypeUseCaseSyncProvider. The result is equivalent to that provider but not shared
   * with it.
   */
  private GetConnectionTypeUseCaseSync createGetConnectionTypeUseCaseSync() {
    return new GetConnectionTypeUseCaseSync(new ConnectionTypeUseCase(ConnectivityManagerProvider.provide(appModule),
        WifiManagerProvider.provide(appModule)));
  }

  private UserSettingsApi createUserSettingsApi() {
    UserSettingsApi userSettingsApi = networkModule.provideUserSettingsApi(userSettingsRetrofitProvider.get());
    Checks.checkNotNull(userSettingsApi, "Cannot return null from a non-@Nullable @Provides method");
    return userSettingsApi;
  }

  private LoginApi createLoginApi() {
    // Unlike the other create*Api helpers, this one performs no null check of its own here.
    return LoginApiFactory.provide(networkModule, debugRetrofitProvider.get());
  }

  private SessionApi createSessionApi() {
    SessionApi sessionApi = networkModule.provideSessionApi(sessionRetrofitProvider.get());
    Checks.checkNotNull(sessionApi, "Cannot return null from a non-@Nullable @Provides method");
    return sessionApi;
  }

  /**
   * Mirrors connectUseCaseProvider but assembles the graph inline. The instance is separate from
   * the ones held inside the payment repositories.
   */
  private ConnectUseCase createConnectUseCase() {
    return new ConnectUseCase(createFlyNetApi(), NetworkInfoProvider.provide(appModule), smartCredentialsProvider.get(),
        createPreferencesStore(), HandlerFactory.newInstance(), gsonProvider.get());
  }

  private ConnectApi createConnectApi() {
    ConnectApi connectApi = networkModule.provideConnectApi(connectRetrofitProvider.get());
    Checks.checkNotNull(connectApi, "Cannot return null from a non-@Nullable @Provides method");
    return connectApi;
  }

  private ClientLogApi createClientLogApi() {
    ClientLogApi clientLogApi = networkModule.provideClientLogApi(clientLogRetrofitProvider.get());
    Checks.checkNotNull(clientLogApi, "Cannot return null from a non-@Nullable @Provides method");
    return clientLogApi;
  }

  private AuthTracking createAuthTracking() {
    AuthTracking authTracking = appModule.provideAuthTracking(createPreferencesStore());
    Checks.checkNotNull(authTracking, "Cannot return null from a non-@Nullable @Provides method");
    return authTracking;
  }

  private FlyNetApi createFlyNetApi() {
    FlyNetApi flyNetApi = networkModule.provideFlyNetApi(flynetRetrofitProvider.get());
    Checks.checkNotNull(flyNetApi, "Cannot return null from a non-@Nullable @Provides method");
    return flyNetApi;
  }

  private AdjustTracker createAdjustTracker() {
    AdjustTracker adjustTracker = appModule.provideAdjustTracker(createPreferencesStore());
    Checks.checkNotNull(adjustTracker, "Cannot return null from a non-@Nullable @Provides method");
    return adjustTracker;
  }

  private PaymentStatusApi createPaymentStatusApi() {
    PaymentStatusApi paymentStatusApi = networkModule.providePaymentStatusApi(paymentRetrofitProvider.get());
    Checks.checkNotNull(paymentStatusApi, "Cannot return null from a non-@Nullable @Provides method");
    return paymentStatusApi;
  }

  /**
   * build() requires only appModule. The other modules fall back to default instances.
   */
  public static Builder createBuilder() {
    return new Builder();
  }

  @Override
  public void injectApplication(InFlightApplication application) {
    // Three separate injections. The ForegroundTracker and LocationHelper are built from the same
    // Application instance that appModule provides.
    AppInjector.inject(application, new ForegroundTracker(ApplicationProvider.provide(appModule)));
    AppInjector.inject(application, createLocationHelper());
    AppInjector.inject(application, createPreferencesStore());
  }

  @Override
  public InflightSubcomponent subcomponentBuilder(ActivityModule activityModule) {
    // Fails fast on null, so the subcomponent never holds a null module that would only fail later
    // at the first fragment injection.
    if (activityModule == null) {
      throw new NullPointerException();
    }
    return new FragmentSubcomponentImpl(activityModule);
  }

  /**
   * Per-activity graph. Helpers here mix activity-bound objects from activityModule with the
   * scoped singletons of the enclosing component, reached through AppComponent2.this.
   */
  private final class FragmentSubcomponentImpl implements InflightSubcomponent {
    private final ActivityModule activityModule;

    private FragmentSubcomponentImpl(ActivityModule activityModuleParam) {
      this.activityModule = activityModuleParam;
    }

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
    public void inject(AccountSelectionFragment accountSelectionFragment) {
      injectAccountSelectionFragment(accountSelectionFragment);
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

    private WifiLoginUseCase createWifiLoginUseCase() {
      return new WifiLoginUseCase(smartCredentialsProvider.get(), new TimeProvider(),
          WifiManagerProvider.provide(appModule), ConnectivityManagerProvider.provide(appModule));
    }

    private DialogHelper createDialogHelper() {
      Context context = ModuleAccess.context(activityModule);
      // The fragment support object must be non-null before the DialogHelper is built from it. The
      // check order mirrors that dependency.
      androidx.fragment.app.o_2 fragmentSupport = activityModule.provideFragmentSupport(ModuleAccess.activity(activityModule));
      Checks.checkNotNull(fragmentSupport, "Cannot return null from a non-@Nullable @Provides method");
      DialogHelper dialogHelper = activityModule.provideDialogHelper(context, fragmentSupport);
      Checks.checkNotNull(dialogHelper, "Cannot return null from a non-@Nullable @Provides method");
      return dialogHelper;
    }

    private PrivacyPresenter createPrivacyPresenter() {
      // The consent use case gets its own fresh UserStore, separate from any UserStore the caller
      // injects elsewhere.
      return PrivacyFragmentInjector.createPresenter(
          PrivacyFragmentInjector.createConsentUseCase(AppComponent2.this.createPreferencesStore()),
          ModuleAccess.backgroundThreadPoster(networkModule), ModuleAccess.uiThreadPoster(networkModule),
          ModuleAccess.context(activityModule));
    }

    private AismRegistrationUseCase createAismRegistrationUseCase() {
      return new AismRegistrationUseCase(aismProvider.get(), schedulerProvider.get(), smartCredentialsProvider.get());
    }

    private DebugLocationUseCase createDebugUseCase() {
      return new DebugLocationUseCase(ModuleAccess.backgroundThreadPoster(networkModule),
          ModuleAccess.uiThreadPoster(networkModule), AppComponent2.this.createLocationHelper());
    }

    private DeleteAccountUseCase createAccountDeleter() {
      return new DeleteAccountUseCase(ModuleAccess.backgroundThreadPoster(networkModule),
          ModuleAccess.uiThreadPoster(networkModule), smartCredentialsProvider.get(),
          AppComponent2.this.createPreferencesStore());
    }

    /**
     * Each call builds a new repository with two distinct UserStore objects: one passed directly
     * and one inside the VoucherMapper.
     */
    private VoucherRepository createVoucherRepository() {
      return new VoucherRepository(AppComponent2.this.createVoucherApi(), smartCredentialsProvider.get(),
          ModuleAccess.backgroundThreadPoster(networkModule), ModuleAccess.uiThreadPoster(networkModule),
          AppComponent2.this.createPreferencesStore(), HandlerFactory.newInstance(),
          new VoucherMapper(AppComponent2.this.createPreferencesStore()), gsonProvider.get(),
          createConnectionTypeUseCase());
    }

    private FingerprintHelper createFingerprintHelper() {
      FingerprintAuthenticator authenticator = appModule.provideFingerprintAuthenticator();
      Checks.checkNotNull(authenticator, "Cannot return null from a non-@Nullable @Provides method");
      Resources resources = ModuleAccess.resources(appModule);
      FingerprintTexts texts = new FingerprintTexts(resources);
      return new FingerprintHelper(authenticator, texts);
    }

    private ConnectionTypeUseCase createConnectionTypeUseCase() {
      return new ConnectionTypeUseCase(ConnectivityManagerProvider.provide(appModule),
          WifiManagerProvider.provide(appModule));
    }

    private InflightDatabase createDatabase() {
      // The database is requested from the module on each call. Whether those calls return the
      // same instance depends on ActivityModule.
      InflightDatabase database = activityModule.provideDatabase(ModuleAccess.activity(activityModule));
      Checks.checkNotNull(database, "Cannot return null from a non-@Nullable @Provides method");
      return database;
    }

    private LocalStore createLocalStore() {
      return LocalStoreFactory.create(smartCredentialsProvider.get());
    }

    private ConnectivityHelper createCommonHelper() {
      return new ConnectivityHelper(ConnectivityManagerProvider.provide(appModule),
          WifiManagerProvider.provide(appModule));
    }

    private TariffActivator createTariffActivator() {
      return new TariffActivator(smartCredentialsProvider.get(), new TimeProvider(),
          AppComponent2.this.createPreferencesStore());
    }

    private LayoutInflaterHelper createInflater() {
      LayoutInflater inflater = activityModule.provideLayoutInflater(ModuleAccess.activity(activityModule));
      Checks.checkNotNull(inflater, "Cannot return null from a non-@Nullable @Provides method");
      // The host activity must implement LayoutHost. Otherwise this cast throws ClassCastException
      // before the null check is reached.
      LayoutHost layoutHost = (LayoutHost) ModuleAccess.activity(activityModule);
      Checks.checkNotNull(layoutHost, "Cannot return null from a non-@Nullable @Provides method");
      LayoutInflaterHelper inflaterHelper = activityModule.provideLayoutInflaterHelper(inflater, layoutHost);
      Checks.checkNotNull(inflaterHelper, "Cannot return null from a non-@Nullable @Provides method");
      return inflaterHelper;
    }

    private DialogPresenter createDialogPresenter() {
      DialogPresenter dialogPresenter = activityModule.provideDialogPresenter(ModuleAccess.context(activityModule));
      Checks.checkNotNull(dialogPresenter, "Cannot return null from a non-@Nullable @Provides method");
      return dialogPresenter;
    }

    private VoucherMapper createVoucherMapper() {
      return new VoucherMapper(AppComponent2.this.createPreferencesStore());
    }

    private ViewInflater createActivityInflater() {
      LayoutInflater inflater = activityModule.provideLayoutInflater(ModuleAccess.activity(activityModule));
      Checks.checkNotNull(inflater, "Cannot return null from a non-@Nullable @Provides method");
      ViewInflater viewInflater = activityModule.provideViewInflater(inflater);
      Checks.checkNotNull(viewInflater, "Cannot return null from a non-@Nullable @Provides method");
      return viewInflater;
    }

    private VoucherService createVoucherService() {
      return new VoucherService(AppComponent2.this.createVoucherApi(), smartCredentialsProvider.get(),
          new TimeProvider(), AppComponent2.this.createPreferencesStore(), AppComponent2.this.createAdjustTracker());
    }

    /**
     * Injection wires the presenter first, then the view inflater, then the UserStore. Each step
     * creates its own objects, so the activity receives several distinct UserStore instances.
     */
    private MainActivity injectMainActivity(MainActivity instance) {
      UserStore userStore = AppComponent2.this.createPreferencesStore();
      LayoutInflaterHelper inflaterHelper = createInflater();
      ConnectionCheckUseCase connectionCheckUseCase = new ConnectionCheckUseCase(createConnectionTypeUseCase());
      // The AismRegistrationUseCase built inside this call and the one on the next line are two
      // separate instances.
      AismLoginUseCase aismLoginUseCase = new AismLoginUseCase(aismProvider.get(), createAismRegistrationUseCase(),
          ModuleAccess.backgroundThreadPoster(networkModule), ModuleAccess.uiThreadPoster(networkModule),
          AppComponent2.this.createPreferencesStore());
      AismRegistrationUseCase aismRegistrationUseCase = createAismRegistrationUseCase();
      DialogHelper dialogHelper = createDialogHelper();
      AdjustTracker adjustTracker = AppComponent2.this.createAdjustTracker();
      ConnectivityHelper connectivityHelper = createCommonHelper();
      CacheSearchFlightDataUseCase cacheSearchFlightDataUseCase = new CacheSearchFlightDataUseCase(
          airportServiceProvider.get(), ModuleAccess.backgroundThreadPoster(networkModule),
          ModuleAccess.uiThreadPoster(networkModule), createDatabase(), AppComponent2.this.createPreferencesStore());
      // Checked here so a missing LocationManager fails before the presenter is created, not
      // inside it.
      LocationManager manager = appModule.provideLocationManager();
      Checks.checkNotNull(manager, "Cannot return null from a non-@Nullable @Provides method");

      AppInjector.inject(instance, MainPresenterFactory.create(userStore, inflaterHelper, connectionCheckUseCase,
          aismLoginUseCase, aismRegistrationUseCase, dialogHelper, adjustTracker, connectivityHelper,
          cacheSearchFlightDataUseCase, manager, ModuleAccess.activity(activityModule),
          new TariffSyncUseCase(ModuleAccess.backgroundThreadPoster(networkModule),
              ModuleAccess.uiThreadPoster(networkModule), schedulerProvider.get(), provideTariffStoreProvider.get()),
          new FlightInfoUseCase(provideTariffStoreProvider.get(), airportServiceProvider.get(),
              AppComponent2.this.createPreferencesStore())));

      AppInjector.inject(instance, createActivityInflater());

      AppInjector.inject(instance, AppComponent2.this.createPreferencesStore());

      return instance;
    }

    private PaymentWebFragment injectPaymentWebFragment(PaymentWebFragment instance) {
      // PaymentCompletionUseCase combines the status check, tariff activation and voucher service.
      // Its status API comes from the scoped payment Retrofit.
      PaymentWebFragmentInjector.inject(instance, PaymentWebFragmentInjector.createController(createDialogHelper(),
          createInflater(), HandlerFactory.newInstance(),
          new PaymentCompletionUseCase(ModuleAccess.backgroundThreadPoster(networkModule),
              ModuleAccess.uiThreadPoster(networkModule),
              new PaymentStatusUseCase(smartCredentialsProvider.get(), AppComponent2.this.createPaymentStatusApi(),
                  AppComponent2.this.createPreferencesStore()),
              createTariffActivator(), createVoucherService(), ConnectivityManagerProvider.provide(appModule),
              WifiManagerProvider.provide(appModule), AppComponent2.this.createPreferencesStore()),
          AppComponent2.this.createPreferencesStore(), AppComponent2.this.createAdjustTracker()));

      PaymentWebFragmentInjector.inject(instance, createActivityInflater());

      PaymentWebFragmentInjector.inject(instance, AppComponent2.this.createPreferencesStore());

      return instance;
    }

    private ProductInformationFragment injectProductInformationFragment(ProductInformationFragment instance) {
      FragmentInjector.inject(instance, new ProductInformationUseCase(ModuleAccess.backgroundThreadPoster(networkModule),
          ModuleAccess.uiThreadPoster(networkModule), smartCredentialsProvider.get(),
          AppComponent2.this.createPreferencesStore(), AppComponent2.this.createGetConnectionTypeUseCaseSync()));

      FragmentInjector.inject(instance, AppComponent2.this.createPreferencesStore());

      return instance;
    }

    private UserSettingsFragment injectUserSettingsFragment(UserSettingsFragment instance) {
      // LoadSettingsUseCase and SaveSettingsUseCase each receive their own UserSettingsApi
      // obtained from the same scoped user-settings Retrofit.
      SettingsInjector.inject(instance, SettingsInjector.createPresenter(createInflater(), HandlerFactory.newInstance(),
          new LoadSettingsUseCase(AppComponent2.this.createUserSettingsApi(), AppComponent2.this.createPreferencesStore(),
              ModuleAccess.backgroundThreadPoster(networkModule), ModuleAccess.uiThreadPoster(networkModule)),
          AppComponent2.this.createPreferencesStore(),
          new SaveSettingsUseCase(AppComponent2.this.createUserSettingsApi(), smartCredentialsProvider.get(),
              gsonProvider.get(), ModuleAccess.backgroundThreadPoster(networkModule),
              ModuleAccess.uiThreadPoster(networkModule)),
          createAccountDeleter(),
          new LoadAccountUseCase(AppComponent2.this.createVoucherApi(), smartCredentialsProvider.get(),
              AppComponent2.this.createPreferencesStore(), ModuleAccess.backgroundThreadPoster(networkModule),
              ModuleAccess.uiThreadPoster(networkModule), gsonProvider.get()),
          new ChangeLoginUseCase(new LoginDataUseCase(AppComponent2.this.createLoginApi(), smartCredentialsProvider.get()),
              ModuleAccess.backgroundThreadPoster(networkModule), ModuleAccess.uiThreadPoster(networkModule),
              smartCredentialsProvider.get(), AppComponent2.this.createPreferencesStore()),
          new FingerprintSettingUseCase(AppComponent2.this.createPreferencesStore(), createFingerprintHelper(),
              ModuleAccess.backgroundThreadPoster(networkModule), ModuleAccess.uiThreadPoster(networkModule)),
          createDialogHelper(),
          AppComponent2.this.createAdjustTracker()));

      SettingsInjector.inject(instance, createActivityInflater());

      SettingsInjector.inject(instance, AppComponent2.this.createPreferencesStore());

      return instance;
    }

    private ConnectFragment injectConnectFragment(ConnectFragment instance) {
      // ConnectUseCases and the presenter each get their own WifiLoginUseCase instance, and
      // likewise their own ConnectionTypeUseCase.
      ConnectInjector.inject(instance, ConnectInjector.createPresenter(HandlerFactory.newInstance(), createDialogHelper(),
          createInflater(),
          new SessionUseCase(smartCredentialsProvider.get(), AppComponent2.this.createSessionApi(),
              ModuleAccess.backgroundThreadPoster(networkModule), ModuleAccess.uiThreadPoster(networkModule),
              AppComponent2.this.createPreferencesStore(), gsonProvider.get()),
          ConnectUseCases.create(
              new UserSettingsCheckUseCase(AppComponent2.this.createUserSettingsApi(),
                  AppComponent2.this.createPreferencesStore(), smartCredentialsProvider.get()),
              AppComponent2.this.createConnectUseCase(), createWifiLoginUseCase(), createConnectionTypeUseCase(),
              ConnectUseCases.createVoucherCheck(smartCredentialsProvider.get(),
                  AppComponent2.this.createPreferencesStore(), AppComponent2.this.createVoucherApi()),
              new ConnectMessages(ModuleAccess.context(activityModule)),
              new ConnectNotifier(ModuleAccess.context(activityModule), smartCredentialsProvider.get()),
              ModuleAccess.backgroundThreadPoster(networkModule), ModuleAccess.uiThreadPoster(networkModule),
              smartCredentialsProvider.get(), AppComponent2.this.createPreferencesStore()),
          createWifiLoginUseCase(),
          smartCredentialsProvider.get(),
          new ActivateTariffUseCase(createTariffActivator(), AppComponent2.this.createConnectApi(),
              AppComponent2.this.createPaymentStatusApi(), createVoucherService(), ModuleAccess.resources(appModule),
              smartCredentialsProvider.get(), ModuleAccess.backgroundThreadPoster(networkModule),
              ModuleAccess.uiThreadPoster(networkModule), gsonProvider.get(),
              AppComponent2.this.createPreferencesStore()),
          new AddFreeVoucherUseCase(freeVoucherApiProvider.get(), createVoucherService(),
              ModuleAccess.backgroundThreadPoster(networkModule), ModuleAccess.uiThreadPoster(networkModule)),
          new ConnectStatusUseCase(AppComponent2.this.createConnectApi(), smartCredentialsProvider.get(),
              ModuleAccess.backgroundThreadPoster(networkModule), ModuleAccess.uiThreadPoster(networkModule),
              AppComponent2.this.createFlyNetApi(), AppComponent2.this.createPreferencesStore()),
          createCommonHelper(),
          new SessionStatusUseCase(ModuleAccess.backgroundThreadPoster(networkModule),
              ModuleAccess.uiThreadPoster(networkModule), AppComponent2.this.createSessionApi(),
              smartCredentialsProvider.get(), AppComponent2.this.createPreferencesStore()),
          new NetworkLoginUseCase(AppComponent2.this.createPreferencesStore(),
              ModuleAccess.backgroundThreadPoster(networkModule), ModuleAccess.uiThreadPoster(networkModule),
              smartCredentialsProvider.get(), new TimeProvider(), WifiManagerProvider.provide(appModule),
              ConnectivityManagerProvider.provide(appModule)),
          AppComponent2.this.createPreferencesStore(),
          ModuleAccess.uiThreadPoster(networkModule),
          createDatabase(), createDialogPresenter(), createConnectionTypeUseCase(), createVoucherRepository(),
          createDebugUseCase(),
          AppComponent2.this.createAdjustTracker()));

      ConnectInjector.inject(instance, createActivityInflater());

      // The DialogHelper is injected again, separately from the one built for the presenter above.
      // The fragment and its presenter hold different DialogHelper instances.
      ConnectInjector.inject(instance, createDialogHelper());

      ConnectInjector.inject(instance, AppComponent2.this.createPreferencesStore());

      return instance;
    }

    private SplashFragment injectSplashFragment(SplashFragment instance) {
      // A null SplashConfig fails here, before the fragment receives anything.
      SplashConfig splashConfig = appModule.provideSplashConfig();
      Checks.checkNotNull(splashConfig, "Cannot return null from a non-@Nullable @Provides method");

      FragmentInjector.inject(instance, splashConfig);

      FragmentInjector.inject(instance, AppComponent2.this.createPreferencesStore());

      return instance;
    }

    private ConsentFragment injectConsentFragment(ConsentFragment instance) {
      FragmentInjector.inject(instance, AppComponent2.this.createPreferencesStore());

      return instance;
    }

    private TrackAnalyticsFragment injectTrackAnalyticsFragment(TrackAnalyticsFragment instance) {
      SettingsInjector.inject(instance, AppComponent2.this.createPreferencesStore());

      SettingsInjector.inject(instance, AppComponent2.this.createAdjustTracker());

      return instance;
    }

    private PrivacyFragment injectPrivacyFragment(PrivacyFragment instance) {
      PrivacyFragmentInjector.inject(instance, createPrivacyPresenter());

      return instance;
    }

    private AuthenticationFragment injectAuthenticationFragment(AuthenticationFragment instance) {
      AuthenticationInjector.inject(instance, smartCredentialsProvider.get());

      AuthenticationInjector.inject(instance, AppComponent2.this.createPreferencesStore());

      AuthenticationInjector.inject(instance, createFingerprintHelper());

      AuthenticationInjector.inject(instance, createDialogHelper());

      AuthenticationInjector.inject(instance, AppComponent2.this.createAdjustTracker());

      AuthenticationInjector.inject(instance, ModuleAccess.uiThreadPoster(networkModule));

      AuthenticationInjector.inject(instance, AppComponent2.this.createAuthTracking());

      return instance;
    }

    private FaqFragment injectFaqFragment(FaqFragment instance) {
      FaqInjector.inject(instance, createLocalStore());

      FaqInjector.inject(instance, AppComponent2.this.createPreferencesStore());

      return instance;
    }

    private DebugConfigFragment injectDebugConfigFragment(DebugConfigFragment instance) {
      DebugInjector.inject(instance, AppComponent2.this.createPreferencesStore());

      DebugInjector.inject(instance, new DebugSettingsUseCase(ModuleAccess.backgroundThreadPoster(networkModule),
          ModuleAccess.uiThreadPoster(networkModule), smartCredentialsProvider.get(),
          AppComponent2.this.createPreferencesStore()));

      DebugInjector.inject(instance, new DebugLoginUseCase(ModuleAccess.backgroundThreadPoster(networkModule),
          ModuleAccess.uiThreadPoster(networkModule), createWifiLoginUseCase()));

      DebugInjector.inject(instance, createDebugUseCase());

      DebugInjector.inject(instance, smartCredentialsProvider.get());

      return instance;
    }

    private SuccessfulPaymentFragment injectSuccessfulPaymentFragment(SuccessfulPaymentFragment instance) {
      FragmentInjector.inject(instance, createDialogPresenter());

      // The clipboard manager is obtained through the activity module using the activity context,
      // then checked before injection.
      ClipboardManager manager = activityModule.provideClipboardManager(ModuleAccess.context(activityModule));
      Checks.checkNotNull(manager, "Cannot return null from a non-@Nullable @Provides method");

      FragmentInjector.inject(instance, manager);

      FragmentInjector.inject(instance, AppComponent2.this.createPreferencesStore());

      FragmentInjector.inject(instance, AppComponent2.this.createAdjustTracker());

      return instance;
    }

    private ImprintFragment injectImprintFragment(ImprintFragment instance) {
      FragmentInjector.inject(instance, AppComponent2.this.createPreferencesStore());

      return instance;
    }

    private ChooseLoginOptionFragment injectChooseLoginOptionFragment(ChooseLoginOptionFragment instance) {
      LoginInjector.inject(instance, createActivityInflater());

      // The use case and the presenter receive different UserStore instances, and the fragment
      // gets a third below.
      BackgroundThreadPoster poster = ModuleAccess.backgroundThreadPoster(networkModule);
      UserStore userStore = AppComponent2.this.createPreferencesStore();
      SmartCredentials smartCredentials = smartCredentialsProvider.get();
      LoginOptionsUseCase loginOptionsUseCase = new LoginOptionsUseCase(poster, userStore, smartCredentials);
      LoginOptionsNavigator navigator = activityModule.provideLoginOptionsNavigator(ModuleAccess.activity(activityModule));
      Checks.checkNotNull(navigator, "Cannot return null from a non-@Nullable @Provides method");
      UserStore presenterUserStore = AppComponent2.this.createPreferencesStore();

      LoginInjector.inject(instance, new LoginOptionsPresenter(loginOptionsUseCase, navigator, presenterUserStore));

      LoginInjector.inject(instance, AppComponent2.this.createPreferencesStore());

      return instance;
    }

    private LoginWebViewFragment injectLoginWebViewFragment(LoginWebViewFragment instance) {
      LoginInjector.inject(instance, createActivityInflater());

      LoginInjector.inject(instance, new WebLoginUseCase(AppComponent2.this.createLoginApi(),
          smartCredentialsProvider.get(), new UrlParser(), gsonProvider.get(),
          AppComponent2.this.createPreferencesStore(), new TimeProvider(),
          ModuleAccess.backgroundThreadPoster(networkModule), ModuleAccess.uiThreadPoster(networkModule)));

      BrowserHelper browserHelper = activityModule.provideBrowserHelper(ModuleAccess.activity(activityModule));
      Checks.checkNotNull(browserHelper, "Cannot return null from a non-@Nullable @Provides method");

      LoginInjector.inject(instance, browserHelper);

      LoginInjector.inject(instance, createDialogHelper());

      LoginInjector.inject(instance, AppComponent2.this.createPreferencesStore());

      LoginInjector.inject(instance, AppComponent2.this.createAdjustTracker());

      LoginInjector.inject(instance, createPrivacyPresenter());

      return instance;
    }

    private VouchersFragment injectVouchersFragment(VouchersFragment instance) {
      VouchersInjector.inject(instance, createActivityInflater());

      // Several use cases here each call createLocalStore(). Each LocalStore wraps the same scoped
      // SmartCredentials, but the LocalStore objects themselves are distinct.
      VouchersInjector.inject(instance, new VouchersController(createDialogHelper(), createVoucherRepository(),
          createInflater(),
          new LoadVouchersUseCase(AppComponent2.this.createVoucherApi(), createLocalStore(), schedulerProvider.get()),
          new ActivateVoucherUseCase(AppComponent2.this.createVoucherApi(), createLocalStore(),
              AppComponent2.this.createClientLogApi(), AppComponent2.this.createPreferencesStore(),
              AppComponent2.this.createSessionApi(), createTariffActivator(), ModuleAccess.resources(appModule),
              schedulerProvider.get(), smartCredentialsProvider.get()),
          new RefreshVouchersUseCase(AppComponent2.this.createSessionApi(), createLocalStore(), new TimeProvider(),
              schedulerProvider.get(), smartCredentialsProvider.get(), AppComponent2.this.createPreferencesStore()),
          new SwitchVoucherUseCase(createLocalStore(), smartCredentialsProvider.get(),
              AppComponent2.this.createClientLogApi(), AppComponent2.this.createSessionApi(), createTariffActivator(),
              schedulerProvider.get(), AppComponent2.this.createPreferencesStore()),
          HandlerFactory.newInstance(), createLocalStore(),
          new AddVoucherUseCase(new AddVoucherDataUseCase(AppComponent2.this.createVoucherApi(),
              smartCredentialsProvider.get()), createVoucherService(), new TimeProvider(), createVoucherMapper(),
              ModuleAccess.backgroundThreadPoster(networkModule), ModuleAccess.uiThreadPoster(networkModule)),
          new VoucherConnectionUseCase(createConnectionTypeUseCase()),
          createWifiLoginUseCase(),
          ModuleAccess.uiThreadPoster(networkModule), createConnectionTypeUseCase(),
          ModuleAccess.backgroundThreadPoster(networkModule), createCommonHelper(),
          AppComponent2.this.createPreferencesStore(),
          AppComponent2.this.createAdjustTracker()));

      VouchersInjector.inject(instance, AppComponent2.this.createPreferencesStore());

      VouchersInjector.inject(instance, createDialogHelper());

      return instance;
    }

    private AccountSelectionFragment injectAccountSelectionFragment(AccountSelectionFragment instance) {
      AccountSelectionFragmentInjector.inject(instance, createAccountDeleter());

      return instance;
    }

    private PromptDialog injectPromptDialog(PromptDialog instance) {
      PromptDialogInjector.inject(instance, createActivityInflater());

      return instance;
    }

    private FlyNetFragment injectFlyNetFragment(FlyNetFragment instance) {
      FlyNetInjector.inject(instance, createDialogHelper());

      FlyNetInjector.inject(instance, createActivityInflater());

      // The check use case and the status checker each receive their own system service handles,
      // looked up from appModule.
      FlyNetInjector.inject(instance, new FlyNetCheckUseCase(WifiManagerProvider.provide(appModule),
          ConnectivityManagerProvider.provide(appModule)));

      FlyNetInjector.inject(instance, new FlyNetStatusChecker(WifiManagerProvider.provide(appModule),
          ConnectivityManagerProvider.provide(appModule)));

      FlyNetInjector.inject(instance, AppComponent2.this.createPreferencesStore());

      return instance;
    }

    private ChooseAirportFragment injectChooseAirportFragment(ChooseAirportFragment instance) {
      ChooseAirportInjector.inject(instance, AppComponent2.this.createPreferencesStore());

      // Uses the activity-provided database, so the airport list is loaded from the same source
      // that CacheSearchFlightDataUseCase fills in MainActivity.
      ChooseAirportInjector.inject(instance, new LoadAirportsUseCase(AppComponent2.this.createPreferencesStore(),
          createDatabase()));

      return instance;
    }
  }

  /**
   * Builder for the component. Only appModule can be set from outside, because the fields for the
   * other modules have no public setters.
   */
  public static final class Builder {
    private AppModule appModule;

    private AppModule2 appModule2;

    private NetworkModule networkModule;

    public Builder appModule(AppModule appModuleParam) {
      // Rejects null eagerly so that build() can treat a null field as "not set".
      if (appModuleParam == null) {
        throw new NullPointerException();
      }
      this.appModule = appModuleParam;
      return this;
    }

    public AppComponent build() {
      // appModule has no default because the Application and the system services all come from it.
      if (appModule == null) {
        throw new IllegalStateException(AppModule.class.getCanonicalName() + " must be set");
      }
      if (appModule2 == null) {
        appModule2 = new AppModule2();
      }
      if (networkModule == null) {
        networkModule = new NetworkModule();
      }
      return new AppComponent2(appModule, appModule2, networkModule);
    }

    private Builder() {
    }
  }
}
