/*
 * Dagger members injector for FlyNetFragment: it holds one provider per injected field and, in
 * injectMembers, fetches from each in turn and assigns the result through a static per-field
 * setter.
 */
package de.meldalio.conectivity.inflight.flynet;

import dagger.MembersInjector;

import de.meldalio.conectivity.inflight.common.AppPreferences;
import network.ConnectivityChecker;
import app.factory.ComponentFactory;
import dialogs.DialogManager;

import javax.inject.Provider;

public final class FlyNetFragmentMembersInjector implements MembersInjector<FlyNetFragment> {
  private final Provider<DialogManager> dialogPresenterProvider;
  private final Provider<ComponentFactory> viewFactoryProvider;
  private final Provider<ConnectivityChecker> connectivityCheckerProvider;
  private final Provider<PortalUrlResolver> urlResolverProvider;
  private final Provider<AppPreferences> preferencesProvider;

  /**
   * Providers are only stored here; none is called until injectMembers runs, so building the
   * injector does no dependency work.
   */
  public FlyNetFragmentMembersInjector(Provider<DialogManager> dialogPresenterProvider,
      Provider<ComponentFactory> viewFactoryProvider,
      Provider<ConnectivityChecker> connectivityCheckerProvider,
      Provider<PortalUrlResolver> urlResolverProvider,
      Provider<AppPreferences> preferencesProvider) {
    this.dialogPresenterProvider = dialogPresenterProvider;
    this.viewFactoryProvider = viewFactoryProvider;
    this.connectivityCheckerProvider = connectivityCheckerProvider;
    this.urlResolverProvider = urlResolverProvider;
    this.preferencesProvider = preferencesProvider;
  }

  @Override
  public void injectMembers(FlyNetFragment instance) {
    // Fields are set in declaration order with one get() per field each time an instance is
    // injected, and all five are assigned before the fragment's inject call in onCreate returns.
    injectDialogPresenter(instance, dialogPresenterProvider.get());
    injectViewFactory(instance, viewFactoryProvider.get());
    injectConnectivityChecker(instance, connectivityCheckerProvider.get());
    injectUrlResolver(instance, urlResolverProvider.get());
    injectPreferences(instance, preferencesProvider.get());
  }

  /**
   * The static setters assign the package-visible fields directly, so component code can inject a
   * single field without going through injectMembers.
   */
  public static void injectDialogPresenter(FlyNetFragment instance, DialogManager dialogPresenter) {
    instance.dialogPresenter = dialogPresenter;
  }

  public static void injectViewFactory(FlyNetFragment instance, ComponentFactory viewFactory) {
    instance.viewFactory = viewFactory;
  }

  public static void injectConnectivityChecker(FlyNetFragment instance,
      ConnectivityChecker connectivityChecker) {
    instance.connectivityChecker = connectivityChecker;
  }

  public static void injectUrlResolver(FlyNetFragment instance, PortalUrlResolver urlResolver) {
    instance.urlResolver = urlResolver;
  }

  public static void injectPreferences(FlyNetFragment instance,
      AppPreferences preferences) {
    instance.preferences = preferences;
  }
}
