/*
 * Drives the settings screen. It takes user actions from the view, results from the credentials,
 * default-handle, logout, account-delete, payment-removal and auth-method services, and
 * prompt-dialog answers from the EventBus. setView and setHost must be called before attach.
 * attach stores the navigator and context, registers this object with the view, the bus and the
 * services, and starts loading credentials, the default payment handle and the auth state. dispose
 * undoes those registrations. The delete and logout actions first open a tagged prompt dialog, and
 * the tag routes the positive answer in onEvent to the matching service.
 */
package de.meldalio.conectivity.inflight.settings;

import android.app.AlertDialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import de.meldalio.conectivity.inflight.R;

import de.meldalio.conectivity.inflight.auth.AuthType;
import de.meldalio.conectivity.inflight.common.AppPreferences;
import de.meldalio.conectivity.inflight.common.SnackbarManager;
import de.meldalio.conectivity.inflight.data.local.AuthenticationMethod;
import de.meldalio.conectivity.inflight.screens.dialogs.promptdialog.PromptDialogEvent;
import de.meldalio.conectivity.inflight.util.ErrorMapper;
import de.meldalio.conectivity.inflight.util.FlightNavigator;
import de.meldalio.conectivity.inflight.util.RequestErrorType;
import de.meldalio.conectivity.inflight.util.SupportedLocale;
import de.meldalio.conectivity.inflight.util.adjust.AdjustValues;
import de.meldalio.conectivity.inflight.util.adjust.AdjustTracker;

import dialogs.DialogManager;

import app.auth.AccountDeleter;
import app.auth.AuthMethodPublisher;
import app.auth.CredentialsPublisher;
import app.auth.DefaultHandleChecker;
import app.auth.LogoutHandler;
import app.auth.PaymentHandleRemover;

import javax.inject.Inject;

import app.presenter.MainContract;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class UserSettingsPresenter
    implements UserSettingsView.Listener, CredentialsPublisher.CredentialsListener,
    PaymentHandleRemover.PaymentHandleRemoveListener,
    AccountDeleter.AccountDeleteListener, DefaultHandleChecker.DefaultHandleListener,
    LogoutHandler.LogoutListener,
    AuthMethodPublisher.AuthMethodListener {
  private final SnackbarManager snackbarManager;
  private final ErrorMapper errorMapper;
  private final EventBus eventBus = EventBus.getDefault();
  private final DefaultHandleChecker defaultHandleChecker;
  private final PaymentHandleRemover paymentHandleRemover;
  private final CredentialsPublisher credentialsPublisher;
  private final AppPreferences preferences;
  private final LogoutHandler logoutHandler;
  private final AccountDeleter accountDeleter;
  private final AuthMethodPublisher authMethodPublisher;
  private final DialogManager dialogManager;
  private final AdjustTracker adjustTracker;
  /**
   * Holds the last language dialog so dispose can cancel it. It stays null until onLanguageClick
   * runs.
   */
  private AlertDialog dialog;
  /**
   * Set in attach. Every click handler that checks the destination dereferences it, so clicks must
   * not arrive before attach.
   */
  private FlightNavigator navController;
  private MainContract fragmentHost;
  private Context context;
  /**
   * Set by setView. Both attach and dispose call into it, so setView must come first.
   */
  private UserSettingsView view;

  @Inject UserSettingsPresenter(
      SnackbarManager snackbarManager,
      ErrorMapper errorMapper,
      DefaultHandleChecker defaultHandleChecker,
      AppPreferences preferences, PaymentHandleRemover paymentHandleRemover,
      CredentialsPublisher credentialsPublisher,
      AccountDeleter accountDeleter,
      LogoutHandler logoutHandler,
      AuthMethodPublisher authMethodPublisher, DialogManager dialogManager,
      AdjustTracker adjustTracker) {
    this.snackbarManager = snackbarManager;
    this.errorMapper = errorMapper;
    this.defaultHandleChecker = defaultHandleChecker;
    this.preferences = preferences;
    this.paymentHandleRemover = paymentHandleRemover;
    this.credentialsPublisher = credentialsPublisher;
    this.accountDeleter = accountDeleter;
    this.logoutHandler = logoutHandler;
    this.authMethodPublisher = authMethodPublisher;
    this.dialogManager = dialogManager;
    this.adjustTracker = adjustTracker;
  }

  public void setHost(MainContract fragmentHost) {
    this.fragmentHost = fragmentHost;
  }

  @Override public void onError(RequestErrorType errorType) {
    fragmentHost.hideProgress();
    // A non-existent-account error leads to the login options screen, but only while settings is
    // the current destination. Every other error is mapped to a snackbar state.
    if (RequestErrorType.isAccountNonExistent(errorType)) {
      if (navController.getCurrentDestinationId() == R.id.userSettingsFragment) {
        navController.navigateUnlessSplash(
            R.id.action_userSettingsFragment_to_chooseLoginOptionFragment);
      }
    } else {
      snackbarManager.showSnackbar(errorMapper.toSnackbarState(errorType));
    }
  }

  @Override public void onFingerprintToggled(boolean value) {
    if (value) {
      // The enum name is stored as a string. true selects PIN_AND_FINGERPRINT and false selects
      // PIN.
      preferences.setAuthenticationMethod(AuthenticationMethod.PIN_AND_FINGERPRINT.name());
    } else {
      preferences.setAuthenticationMethod(AuthenticationMethod.PIN.name());
    }
  }

  @Override public void onRemoved() {
    // After a successful payment removal, progress is hidden and the delete-payment entry
    // disappears from the view.
    fragmentHost.hideProgress();
    view.hideDeletePaymentButton();
  }

  @Override public void onPrivacyClick() {
    if (navController.getCurrentDestinationId() == R.id.userSettingsFragment) {
      // Privacy and terms use the same action id but different navigator methods:
      // navigateToDataPrivacyFromSettings here and navigateToDataPrivacy in onTermsClick.
      navController.navigateToDataPrivacyFromSettings(
          R.id.action_userSettingsFragment_to_privacyFragment, true);
    }
  }

  @Override public void onLoginClick() {
    if (navController.getCurrentDestinationId() == R.id.userSettingsFragment) {
      navController.navigateUnlessSplash(
          R.id.action_userSettingsFragment_to_chooseLoginOptionFragment);
    }
  }

  @Override public void onLogoutClick() {
    // The tag must match a case in onEvent for a positive answer to act. The dialog is also handed
    // to the host, so attach can show it again after the screen restarts.
    dialogManager.showPromptDialog("LogoutDialog");
    fragmentHost.setCurrentFragment(dialogManager.getCurrentDialog());
  }

  @Override public void onDebugClick() {
    if (navController.getCurrentDestinationId() == R.id.userSettingsFragment) {
      navController.navigateUnlessSplash(R.id.action_userSettingsFragment_to_debugConfigFragment);
    }
  }

  @Override public void onTermsClick() {
    if (navController.getCurrentDestinationId() == R.id.userSettingsFragment) {
      navController.navigateToDataPrivacy(R.id.action_userSettingsFragment_to_privacyFragment, true);
    }
  }

  @Override public void onImprintClick() {
    if (navController.getCurrentDestinationId() == R.id.userSettingsFragment) {
      navController.navigateUnlessSplash(R.id.action_userSettingsFragment_to_imprintFragment);
    }
  }

  @Override public void onConsentClick() {
    if (navController.getCurrentDestinationId() == R.id.userSettingsFragment) {
      navController.navigateWithSettingsFlag(
          R.id.action_userSettingsFragment_to_consentFragment, true);
    }
  }

  @Override public void onFaqClick() {
    // The FAQ click is tracked before the destination check, so it is counted even when navigation
    // is skipped.
    adjustTracker.trackFaqClicked();
    if (navController.getCurrentDestinationId() == R.id.userSettingsFragment) {
      navController.navigateUnlessSplash(R.id.action_userSettingsFragment_to_faqFragment);
    }
  }

  @Override public void onDeletePaymentClick() {
    dialogManager.showPromptDialog("DeletePreferredPaymentDialog");
    fragmentHost.setCurrentFragment(dialogManager.getCurrentDialog());
  }

  @Override public void onDeleted() {
    fragmentHost.hideProgress();
    if (navController.getCurrentDestinationId() == R.id.userSettingsFragment) {
      navController.navigateUnlessSplash(
          R.id.action_userSettingsFragment_to_chooseLoginOptionFragment);
    }
  }

  @Override public void onDeleteAccountClick() {
    dialogManager.showPromptDialog("DeleteAccountDialog");
    fragmentHost.setCurrentFragment(dialogManager.getCurrentDialog());
  }

  /**
   * Because the parameter is Object, the bus delivers any posted event type here on the main
   * thread. Only a PromptDialogEvent with the POSITIVE button and a non-empty tag acts, and
   * unknown tags fall through the switch. Each case calls showText("") and starts the work, whose
   * results return through the listener callbacks in this class.
   */
  @Subscribe(threadMode = ThreadMode.MAIN) public void onEvent(Object event) {
    if (event instanceof PromptDialogEvent) {
      PromptDialogEvent dialogEvent = (PromptDialogEvent) event;
      PromptDialogEvent.Button button = dialogEvent.getButton();
      String tag = dialogEvent.getTag();
      if (button == PromptDialogEvent.Button.POSITIVE) {
        if (!TextUtils.isEmpty(tag)) {
          switch (tag) {
            case "LogoutDialog":
              fragmentHost.showText("");
              logoutHandler.logoutAsync();
              break;
            case "DeletePreferredPaymentDialog":
              fragmentHost.showText("");
              // The payment remover's listener is added here rather than in attach, and dispose
              // removes it again.
              paymentHandleRemover.addListener(this);
              paymentHandleRemover.remove();
              break;
            case "DeleteAccountDialog":
              fragmentHost.showText("");
              accountDeleter.delete();
              break;
          }
        }
      }
    }
  }

  @Override public void onChangePinClick() {
    if (navController.getCurrentDestinationId() == R.id.userSettingsFragment) {
      navController.navigateWithAuthType(
          R.id.action_userSettingsFragment_to_authenticationFragment, AuthType.CHANGE_PIN, false,
          false);
    }
  }

  public void dispose() {
    // The language dialog is cancelled if one was created. Then every registration made in attach,
    // plus the payment remover's, is removed and any snackbar is dismissed.
    if (dialog != null) dialog.cancel();
    view.removeListener(this);
    eventBus.unregister(this);
    credentialsPublisher.removeListener(this);
    defaultHandleChecker.removeListener(this);
    logoutHandler.removeListener(this);
    accountDeleter.removeListener(this);
    paymentHandleRemover.removeListener(this);
    authMethodPublisher.removeListener(this);
    snackbarManager.dismissSnackbar();
  }

  public void setView(UserSettingsView view) {
    this.view = view;
  }

  public void attach(FlightNavigator navController, Context context) {
    this.navController = navController;
    this.context = context;

    view.addListener(this);
    eventBus.register(this);
    credentialsPublisher.addListener(this);
    // Each load or check call follows its addListener, so the result reaches this presenter.
    credentialsPublisher.load();
    defaultHandleChecker.addListener(this);
    defaultHandleChecker.check();
    logoutHandler.addListener(this);
    accountDeleter.addListener(this);
    authMethodPublisher.addListener(this);
    authMethodPublisher.load();

    // The view shows English when the stored language key equals the English key, and Deutsch for
    // any other key. getSelectedLanguage must not return null, because equals is called on its
    // result.
    view.setLanguage(preferences.getSelectedLanguage()
        .equals(SupportedLocale.ENGLISH.getKey()));

    // Prefers the dialog the host kept from a prompt shown earlier and falls back to the dialog
    // manager's current one. So a prompt that was open before onStop is shown again after onStart.
    androidx.fragment.app.DialogFragment dialog;
    if (fragmentHost.getCurrentFragment() != null) {
      dialog = fragmentHost.getCurrentFragment();
    } else {
      dialog = dialogManager.getCurrentDialog();
    }
    if (dialog != null) dialogManager.showDialog(dialog);
  }

  @Override public void onTrackingClick() {
    if (navController.getCurrentDestinationId() == R.id.userSettingsFragment) {
      navController.navigateFromSettings(R.id.action_userSettingsFragment_to_trackAnalyticsFragment,
          true);
    }
  }

  @Override public void onDefaultHandleChecked(boolean found) {
    if (found) {
      view.showDeletePaymentButton();
    } else {
      view.hideDeletePaymentButton();
    }
  }

  @Override public void onLoggedOut() {
    fragmentHost.hideProgress();
    // Clears both saved airports (the true and false slots) and sets the login type to the guest
    // value before leaving settings.
    preferences.saveAirport(true, null);
    preferences.saveAirport(false, null);
    preferences.setLoginType(AdjustValues.GUEST);
    if (navController.getCurrentDestinationId() == R.id.userSettingsFragment) {
      navController.navigateUnlessSplash(
          R.id.action_userSettingsFragment_to_chooseLoginOptionFragment);
    }
  }

  @Override
  public void onCredentials(String fName, String lName, String emailAdd, boolean loggedIn) {
    // Swaps the login menu item for logout and fills the profile block with the received names and
    // email.
    view.showLogoutItem();
    view.showProfile(fName, lName, emailAdd);
  }

  @Override public void onPinToggled(boolean value) {
    if (navController.getCurrentDestinationId() == R.id.userSettingsFragment){
      // true opens the authentication flow with ENABLE_PIN and false with DISABLE_PIN. The switch
      // state itself is later set by updateSecuritySwitches from the auth state.
      navController.navigateWithAuthType(R.id.action_userSettingsFragment_to_authenticationFragment,
          value ? AuthType.ENABLE_PIN : AuthType.DISABLE_PIN, false, false);
    }
  }

  @Override public void onAuthStateChanged(
      boolean fingerprintAvailable,
      boolean fingerprintConfigured,
      boolean pinEnabled,
      boolean fingerprintEnabled) {
    view.updateSecuritySwitches(fingerprintAvailable, fingerprintConfigured, pinEnabled,
        fingerprintEnabled);
  }

  @Override public void onLanguageClick() {
    // The first radio button is always labelled with the current language and checked, and the
    // second with the other one. So index 0 keeps the language, while index 1 toggles it and
    // restarts the app. Example: with German active, the buttons read "Deutsch" and "English", and
    // picking "English" toggles to English.
    boolean languageIsEnglish = preferences.getSelectedLanguage()
        .equals(SupportedLocale.ENGLISH.getKey());
    AlertDialog.Builder alertDialogBuilder =
        new AlertDialog.Builder(context);

    LayoutInflater inflater =
        (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    View dialogView = inflater.inflate(R.layout.language_dialog_layout, null);

    alertDialogBuilder.setView(dialogView);
    RadioButton english = dialogView.findViewById(R.id.radioButton1);
    RadioButton german = dialogView.findViewById(R.id.radioButton2);
    RadioGroup radioGroup = dialogView.findViewById(R.id.radioGroup);
    english.setText(languageIsEnglish ? "English" : "Deutsch");
    german.setText(languageIsEnglish ? "Deutsch" : "English");
    english.setChecked(true);

    radioGroup.setOnCheckedChangeListener((group, checkedId) -> {
      View radioButton = radioGroup.findViewById(checkedId);
      int index = radioGroup.indexOfChild(radioButton);
      switch (index) {
        case 0:
        default:
          break;
        case 1:
          preferences.toggleLanguage();
          //restart app
          fragmentHost.restartApp();
          break;
      }
    });

    // Kept in the field so dispose can cancel the dialog when the screen stops.
    dialog = alertDialogBuilder.create();
    dialog.show();
  }

  /**
   * Payment-removal errors are handled exactly like onError: a missing account leads to the login
   * options, and anything else shows a snackbar.
   */
  @Override public void onRemoveError(RequestErrorType errorType) {
    fragmentHost.hideProgress();
    if (RequestErrorType.isAccountNonExistent(errorType)) {
      if (navController.getCurrentDestinationId() == R.id.userSettingsFragment) {
        navController.navigateUnlessSplash(
            R.id.action_userSettingsFragment_to_chooseLoginOptionFragment);
      }
    } else {
      snackbarManager.showSnackbar(errorMapper.toSnackbarState(errorType));
    }
  }
}
