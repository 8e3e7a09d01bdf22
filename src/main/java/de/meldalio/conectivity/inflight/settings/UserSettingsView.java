/*
 * Inflates the settings layout, including toolbar menu items for login and logout, and turns every
 * tap into a call on each registered Listener. The listener list comes from ListenerHolder. The
 * presenter adds itself in attach and removes itself in dispose, so taps while it is detached
 * reach nobody. The public update methods let the presenter show or hide the delete-payment entry,
 * swap login for logout, show the profile and the language name, and set the PIN and fingerprint
 * controls.
 */
package de.meldalio.conectivity.inflight.settings;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;

import de.meldalio.conectivity.inflight.R;

import de.meldalio.conectivity.inflight.common.ui.LufthansaFunctionalLinkView;
import de.meldalio.conectivity.inflight.common.ui.LufthansaServiceLinkView;
import de.meldalio.conectivity.inflight.common.ui.ListenerHolder;
import de.meldalio.conectivity.inflight.common.ui.ToolbarView;

import app.factory.ComponentFactory;

public class UserSettingsView extends ListenerHolder<UserSettingsView.Listener> {

  private final Toolbar toolbar;
  private final ToolbarView toolbarHelper;
  private final TextView firstNameText;
  private final TextView lastNameText;
  private final TextView emailText;
  private final TextView changePinText;
  private final SwitchCompat pinSwitch;
  private final SwitchCompat fingerprintSwitch;
  private final TextView chosenLanguageText;
  private final TextView deletePaymentText;
  private final LufthansaFunctionalLinkView deleteAccountLink;
  private final LinearLayout profileLayout;
  private final TextView profileLabel;
  private final TextView fingerprintLabel;
  /**
   * Both menu items come from the inflated menu. Their action views are cast to specific link view
   * classes, so the menu resource must declare those classes or the constructor throws
   * ClassCastException.
   */
  private MenuItem loginItem;
  private MenuItem logoutItem;

  @SuppressLint("ClickableViewAccessibility") public UserSettingsView(
      LayoutInflater inflater,
      @Nullable ViewGroup container,
      ComponentFactory viewFactory) {
    View view = inflater.inflate(R.layout.fragment_user_settings, container, false);

    // setView must come before every findView call, since those look up views inside it.
    setView(view);

    toolbar = findView(R.id.toolbar);
    toolbarHelper = viewFactory.createToolbarView(toolbar);
    // The toolbar helper's view is added into the toolbar before the menu is inflated.
    toolbar.addView(toolbarHelper.getView());
    toolbar.inflateMenu(R.menu.menu_user_settings);

    Menu menu = toolbar.getMenu();
    loginItem = menu.findItem(R.id.login);
    LufthansaServiceLinkView serviceLink = (LufthansaServiceLinkView) loginItem.getActionView();
    serviceLink.setOnClickListener(v -> {
      for (Listener listener : getListeners()) {
        listener.onLoginClick();
      }
    });
    logoutItem = menu.findItem(R.id.logout);
    LufthansaFunctionalLinkView functionalLink =
        (LufthansaFunctionalLinkView) logoutItem.getActionView();
    functionalLink.setText(R.string.logout);
    functionalLink.setOnClickListener(v -> {
      for (Listener listener : getListeners()) {
        listener.onLogoutClick();
      }
    });
    profileLabel = findView(R.id.profile_label);
    profileLayout = findView(R.id.profile_layout);
    firstNameText = findView(R.id.first_name_txt);
    lastNameText = findView(R.id.last_name_txt);
    emailText = findView(R.id.email_txt);
    deleteAccountLink = findView(R.id.delete_account_link);
    fingerprintLabel = findView(R.id.fingerprint_label_txt);
    fingerprintSwitch = findView(R.id.fingerprint_switch);
    // Consuming only ACTION_MOVE keeps the switch from being dragged, while down and up still
    // reach it, so a tap still toggles it.
    fingerprintSwitch.setOnTouchListener((v, motionEvent) -> {
      int action = motionEvent.getActionMasked();
      return action == MotionEvent.ACTION_MOVE;
    });
    fingerprintSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
      // isPressed makes only user toggles notify listeners. setChecked calls from
      // updateSecuritySwitches change the state without calling back into the presenter.
      if (buttonView.isPressed()) {
        for (Listener listener : getListeners()) {
          listener.onFingerprintToggled(isChecked);
        }
      }
    });
    pinSwitch = findView(R.id.pin_switch);
    pinSwitch.setOnTouchListener((v, motionEvent) -> {
      int action = motionEvent.getActionMasked();
      return action == MotionEvent.ACTION_MOVE;
    });
    pinSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
          if (buttonView.isPressed()) {
            for (Listener listener : getListeners()) {
              // The presenter answers by starting an authentication flow instead of storing the
              // value, and the switch is corrected later through updateSecuritySwitches.
              listener.onPinToggled(isChecked);
            }
          }
        }
    );
    changePinText = findView(R.id.change_pin_code_txt);
    changePinText.setOnClickListener(v -> {
      for (Listener listener : getListeners()) {
        listener.onChangePinClick();
      }
    });
    chosenLanguageText = findView(R.id.chosen_language_txt);

    LinearLayout languageLayout = findView(R.id.language_layout);
    languageLayout.setOnClickListener(v -> {
      for (Listener listener : getListeners()) {
        listener.onLanguageClick();
      }
    });

    TextView trackingText = findView(R.id.tracking_label_txt);
    trackingText.setOnClickListener(v -> {
      for (Listener listener : getListeners()) {
        listener.onTrackingClick();
      }
    });

    TextView imprintText = findView(R.id.imprint_label_txt);
    imprintText.setOnClickListener(v -> {
      for (Listener listener : getListeners()) {
        listener.onImprintClick();
      }
    });
    deletePaymentText = findView(R.id.delete_payment_method_txt);
    deletePaymentText.setOnClickListener(v -> {
      for (Listener listener : getListeners()) {
        listener.onDeletePaymentClick();
      }
    });
    TextView faqText = findView(R.id.faq_txt);
    faqText.setOnClickListener(v -> {
      for (Listener listener : getListeners()) {
        listener.onFaqClick();
      }
    });
    TextView termsText = findView(R.id.terms_conditions_txt);
    termsText.setOnClickListener(v -> {
      for (Listener listener : getListeners()) {
        listener.onTermsClick();
      }
    });
    TextView privacyText = findView(R.id.privacy_statement_txt);
    privacyText.setOnClickListener(v -> {
      for (Listener listener : getListeners()) {
        listener.onPrivacyClick();
      }
    });
    TextView consentText = findView(R.id.consent_txt);
    consentText.setOnClickListener(v -> {
      for (Listener listener : getListeners()) {
        listener.onConsentClick();
      }
    });
    TextView debugText = findView(R.id.debug_txt);
    debugText.setOnClickListener(v -> {
          for (Listener listener : getListeners()) {
            listener.onDebugClick();
          }
        }
    );
    deleteAccountLink.setOnClickListener(v -> {
      for (Listener listener : getListeners()) {
        listener.onDeleteAccountClick();
      }
    });
  }

  public void hideDeletePaymentButton() {
    // GONE also removes the entry's space from the layout.
    deletePaymentText.setVisibility(View.GONE);
  }

  public void showDeletePaymentButton() {
    deletePaymentText.setVisibility(View.VISIBLE);
  }

  public void showLogoutItem() {
    // Swaps the menu so only the logout link shows.
    loginItem.setVisible(false);
    logoutItem.setVisible(true);
  }

  public void setLanguage(boolean isEnglish) {
    // The labels are fixed strings: true shows "English" and false shows "Deutsch".
    chosenLanguageText.setText(isEnglish ? "English" : "Deutsch");
  }

  public void showProfile(String fName, String lName, String emailAdd) {
    // The profile block, its label and the delete-account link become visible together with the
    // three text values.
    profileLayout.setVisibility(View.VISIBLE);
    profileLabel.setVisibility(View.VISIBLE);
    deleteAccountLink.setVisibility(View.VISIBLE);
    firstNameText.setText(fName);
    lastNameText.setText(lName);
    emailText.setText(emailAdd);
  }

  /**
   * Each method matches one tappable element set up in the constructor. The interface is
   * package-private, so only classes in this package can implement it.
   */
  interface Listener {
    void onLanguageClick();

    void onPinToggled(boolean enabled);

    void onTrackingClick();

    void onFingerprintToggled(boolean enabled);

    void onPrivacyClick();

    void onLoginClick();

    void onLogoutClick();

    void onDebugClick();

    void onTermsClick();

    void onImprintClick();

    void onConsentClick();

    void onFaqClick();

    void onDeletePaymentClick();

    void onDeleteAccountClick();

    void onChangePinClick();
  }

  public void updateSecuritySwitches(
      boolean fingerprintAvailable, boolean fingerprintConfigured,
      boolean pinEnabled,
      boolean fingerprintEnabled) {
    // Example: with fingerprint available and configured but PIN off, the fingerprint row is
    // visible but disabled. Its switch is checked only when fingerprint is both available and
    // enabled. Change-PIN is enabled only while PIN is on.
    changePinText.setEnabled(pinEnabled);
    pinSwitch.setChecked(pinEnabled);
    fingerprintLabel.setVisibility(fingerprintConfigured ? View.VISIBLE : View.GONE);
    fingerprintLabel.setEnabled(fingerprintAvailable && pinEnabled);
    fingerprintSwitch.setVisibility(fingerprintConfigured ? View.VISIBLE : View.GONE);
    fingerprintSwitch.setEnabled(fingerprintAvailable && pinEnabled);
    fingerprintSwitch.setChecked(fingerprintAvailable && fingerprintEnabled);
  }
}
