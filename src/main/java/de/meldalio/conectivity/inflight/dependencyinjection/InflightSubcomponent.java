/*
 * Dagger subcomponent that installs ActivityModule and declares members-injection methods for the
 * main activity, the screen fragments and two dialogs. A caller obtains it from its parent
 * component with an ActivityModule wrapping the current activity. It then calls inject on each
 * target, which fills that target's @Inject fields. The values come from ActivityModule plus any
 * bindings inherited from the parent graph. Fragments and dialogs that share one subcomponent
 * instance are served from the same activity.
 */
package de.meldalio.conectivity.inflight.dependencyinjection;

import dagger.Subcomponent;

import de.meldalio.conectivity.inflight.MainActivity;
import de.meldalio.conectivity.inflight.airports.ChooseAirportFragment;
import de.meldalio.conectivity.inflight.auth.AuthenticationFragment;
import de.meldalio.conectivity.inflight.common.fragments.ConsentFragment;
import de.meldalio.conectivity.inflight.common.fragments.ImprintFragment;
import de.meldalio.conectivity.inflight.common.fragments.ProductInformationFragment;
import de.meldalio.conectivity.inflight.common.fragments.SplashFragment;
import de.meldalio.conectivity.inflight.common.fragments.SuccessfulPaymentFragment;
import de.meldalio.conectivity.inflight.connect.ConnectFragment;
import de.meldalio.conectivity.inflight.debug.DebugConfigFragment;
import de.meldalio.conectivity.inflight.faq.FaqFragment;
import de.meldalio.conectivity.inflight.flynet.FlyNetFragment;
import de.meldalio.conectivity.inflight.login.ChooseLoginOptionFragment;
import de.meldalio.conectivity.inflight.login.LoginWebViewFragment;
import de.meldalio.conectivity.inflight.payment.web.PaymentWebFragment;
import de.meldalio.conectivity.inflight.privacy.PrivacyFragment;
import de.meldalio.conectivity.inflight.screens.dialogs.promptdialog.PromptDialog;
import de.meldalio.conectivity.inflight.settings.TrackAnalyticsFragment;
import de.meldalio.conectivity.inflight.settings.UserSettingsFragment;
import de.meldalio.conectivity.inflight.vouchers.controller.VouchersFragment;
import personaldetails.ArgumentDialog;

/**
 * Only ActivityModule is installed here, so scheduler, network and other bindings a target needs
 * must come from the parent graph.
 */
@Subcomponent(modules = { ActivityModule.class })
public interface InflightSubcomponent {
  // Members injection follows the declared parameter type. A subclass passed to one of these
  // methods gets only the fields visible on that declared type injected.
  void inject(MainActivity activity);

  void inject(ChooseAirportFragment fragment);

  void inject(AuthenticationFragment fragment);

  void inject(ConsentFragment fragment);

  void inject(ImprintFragment fragment);

  void inject(ProductInformationFragment fragment);

  void inject(SplashFragment fragment);

  void inject(SuccessfulPaymentFragment fragment);

  void inject(ConnectFragment fragment);

  void inject(DebugConfigFragment fragment);

  void inject(FaqFragment fragment);

  void inject(FlyNetFragment fragment);

  void inject(ChooseLoginOptionFragment fragment);

  void inject(LoginWebViewFragment fragment);

  void inject(PaymentWebFragment fragment);

  void inject(PrivacyFragment fragment);

  // Dialogs go through the same graph as the fragments, so they can receive ActivityModule
  // bindings such as DialogManager or ToastMessenger.
  void inject(PromptDialog dialog);

  void inject(TrackAnalyticsFragment fragment);

  void inject(UserSettingsFragment fragment);

  void inject(VouchersFragment fragment);

  void inject(ArgumentDialog dialog);
}
