/*
 * Drives a six-digit PIN screen that enrols, changes, disables and checks a PIN, with optional
 * fingerprint unlock and a timed lockout after repeated wrong entries. The route's authType and
 * the stored authentication method set the starting pinType. Keypad taps build tempPin in
 * appendDigit, and each full entry is handled after a short delay according to pinType: it moves
 * to a confirm step, saves the PIN, or checks it. PIN and fingerprint successes both end in
 * onPinAuthenticated, which routes on authType. The wrong-attempt count and the lockout state live
 * in AppPreferences, which this fragment shares with LockoutTimer; that timer drives this
 * fragment's countdown views through the adapter set in onCreateView.
 */
package de.meldalio.conectivity.inflight.auth;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import de.meldalio.conectivity.inflight.R;
import com.normetec.threadposter.UiThreadPoster;

import de.meldalio.conectivity.inflight.InFlightApplication;
import de.meldalio.conectivity.inflight.common.AppPreferences;
import de.meldalio.conectivity.inflight.common.fragments.NavigationFragment;
import de.meldalio.conectivity.inflight.common.ui.LufthansaFunctionalLinkView;
import de.meldalio.conectivity.inflight.data.local.AuthenticationMethod;
import de.meldalio.conectivity.inflight.data.smartcredentials.CredentialsProvider;
import de.meldalio.conectivity.inflight.dependencyinjection.AppComponent;
import de.meldalio.conectivity.inflight.dependencyinjection.ActivityModule;
import de.meldalio.conectivity.inflight.screens.dialogs.promptdialog.PromptDialogEvent;
import de.meldalio.conectivity.inflight.util.adjust.AdjustTracker;
import de.meldalio.conectivity.inflight.util.fingerprint.FingerprintHelper;

import dialogs.DialogManager;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AuthenticationFragment extends NavigationFragment {

    /**
     * Number of wrong entries allowed before lockout; it is also written back to preferences as
     * the attempt count after any success.
     */
    private static final int MAX_ATTEMPTS_COUNT = 5;
    private static final int DELETE_ICON_RES_ID = R.drawable.ic_delete;
    private static final int CANCEL_ICON_RES_ID = R.drawable.ic_close;
    /**
     * Milliseconds between the sixth digit and its processing; updateProgress runs first, so the
     * full row of dots is drawn before the screen changes.
     */
    private static final int TITLE_DESCRIPTION_DELAY = 300;
    /**
     * Stored as the remaining lockout time when attempts reach zero; LockoutTimer.startLockout
     * reads it back from preferences.
     */
    private static final long LOCKOUT_TIMEOUT_MILLISECONDS_VALUE = 300000L; // 5 mins in millis

    /*
     *
     * Dependencies
     *
     */
    @Inject
    CredentialsProvider smartCredentials;

    @Inject
    AppPreferences preferences;

    @Inject
    FingerprintHelper fingerprintManager;

    @Inject
    DialogManager dialogManager;

    @Inject
    AdjustTracker adjustTracker;

    @Inject
    UiThreadPoster uiThreadPoster;

    @Inject
    LockoutTimer lockoutTimer;

    private EventBus eventBus;


     /*
     *
     * Route arguments
     *
     */
    AuthType authType;
    boolean navigateToDashboard;
    private boolean showConsent;

    /*
     *
     * States
     *
     */

    private int attemptsLeft = MAX_ATTEMPTS_COUNT;
    /**
     * Digits typed so far, from 0 to 6 characters; cleared after each full entry is handled.
     */
    private String tempPin = "";
    /**
     * The saved PIN on a fresh start, or the first entry kept for confirmation in ENROLL/ENTER;
     * its length sets the progress maximum in updateProgress.
     */
    private String pin;
    private PinType pinType = PinType.AUTHENTICATE;

    /**
     * Read once in onCreateView; later preference writes on this screen do not update this field.
     */
    private AuthenticationMethod authMethod = null;

    /*
     *
     * Views
     *
     */
    private TextView pinTitle;
    private TextView pinDescription;
    /**
     * These views are package-visible so that LockoutTimer can update them through
     * LockoutCallbackAdapter.
     */
    DotsProgressIndicator progressIndicator;
    private ImageView fingerprintIcon;
    private LinearLayout skipLayout;
    private LufthansaFunctionalLinkView cancelDeleteLink;
    TextView incorrectPinText;
    TextView countdownText;
    TextView countdownLabel;
    private TextView forgotPasswordText;
    private GridLayout keypadLayout;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Builds an activity-scoped subcomponent from the application component and injects the
        // @Inject fields before the superclass onCreate runs.
        AppComponent appComponent = ((InFlightApplication) requireActivity().getApplication()).getComponent();
        ActivityModule activityModule = new ActivityModule(requireActivity());
        appComponent.subcomponentBuilder(activityModule).inject(this);
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_authentication, container, false);
        eventBus = EventBus.getDefault();
        // Posted so the keyboard is hidden on the UI thread after the current work has finished.
        uiThreadPoster.post(() -> getMainActivityState().toggleKeyboard(false));

        Bundle args = getArguments();
        if (args != null) {
            authType = (AuthType) args.getSerializable(getString(R.string.auth_type));
            showConsent = args.getBoolean(getString(R.string.should_show_consent), false);
            navigateToDashboard = args.getBoolean(getString(R.string.should_navigate_to_dashboard), false);
        }

        // Enum.valueOf throws IllegalArgumentException if the stored string matches no constant.
        authMethod = AuthenticationMethod.valueOf(preferences.getAuthenticationMethod());

        // On a fresh creation pinType comes from the route. START_APP with UNKNOWN gives ENROLL,
        // ENABLE_PIN gives ENTER, and any other case keeps AUTHENTICATE, for example START_APP
        // with PIN.
        if (savedInstanceState == null) {
            if (authType == AuthType.START_APP) {
                if (authMethod == AuthenticationMethod.NONE) {

                    // With no lock method set, app start skips the PIN screen entirely, once
                    // onViewCreated has made the navigator.
                    uiThreadPoster.post(this::navigateToLoginOptions);
                } else if (authMethod == AuthenticationMethod.UNKNOWN) {

                    // No lock method has been chosen yet, so the first-time enrolment flow starts.
                    pinType = PinType.ENROLL;
                }
            } else if (authType == AuthType.ENABLE_PIN) {

                pinType = PinType.ENTER;
            }

            pin = smartCredentials.getPin();
        } else {

            // Restoring after recreation: the saved authType replaces the one read from the
            // arguments above, and entry resumes at the same step.
            pin = savedInstanceState.getString("extra_pin");
            tempPin = savedInstanceState.getString("extra_temp_pin");
            pinType = (PinType) savedInstanceState.getSerializable("extra_pin_type");
            authType = (AuthType) savedInstanceState.getSerializable("extra_auth_type");
        }

        // Bound to the view lifecycle owner, so the callback is removed when this view is
        // destroyed; BackPressedCallback picks the target from authType.
        requireActivity().getOnBackPressedDispatcher().addCallback(
                getViewLifecycleOwner(),
                new BackPressedCallback(this, true)
        );

        pinTitle = view.findViewById(R.id.pin_title);
        pinDescription = view.findViewById(R.id.pin_description);
        progressIndicator = view.findViewById(R.id.pin_progress_indicator);
        fingerprintIcon = view.findViewById(R.id.pin_fingerprint_icon);

        incorrectPinText = view.findViewById(R.id.incorrect_pin_text_view);
        countdownText = view.findViewById(R.id.countdown_text_view);
        countdownLabel = view.findViewById(R.id.countdown_label);
        forgotPasswordText = view.findViewById(R.id.forgot_password_text);
        keypadLayout = view.findViewById(R.id.pin_keypad_layout);

        // A tap restarts fingerprint checking only when unlocking with fingerprint enabled.
        fingerprintIcon.setOnClickListener(v -> {
            if (pinType == PinType.AUTHENTICATE
                    && authMethod == AuthenticationMethod.PIN_AND_FINGERPRINT) {
                fingerprintManager.authenticate(new FingerprintSetupCallback(this));
            }
        });

        skipLayout = view.findViewById(R.id.pin_skip_layout);
        // Skipping stores NONE, which makes later app starts bypass this screen through the
        // START_APP/NONE branch above.
        skipLayout.setOnClickListener(v -> {
            preferences.setAuthenticationMethod(AuthenticationMethod.NONE.name());
            getNavigator().tryNavigate(R.id.action_authenticationFragment_to_chooseLoginOptionFragment);
        });

        cancelDeleteLink = view.findViewById(R.id.pin_cancel_delete_link);
        // Removes the last digit. With no digits it acts as cancel in ENTER/RE_ENTER; in other
        // modes it does nothing, and in AUTHENTICATE updateProgress hides it.
        cancelDeleteLink.setOnClickListener(v -> {
            if (tempPin.length() > 0) {

                tempPin = tempPin.substring(0, tempPin.length() - 1);
                updateProgress();
            } else if (pinType == PinType.ENTER || pinType == PinType.RE_ENTER) {

                getNavigator().navigateBack();
            }
        });

        // Each keypad button appends its own label text, so the digit comes from the button's
        // text.
        view.findViewById(R.id.button_zero).setOnClickListener(v -> appendDigit(((Button) v)));
        view.findViewById(R.id.button_one).setOnClickListener(v -> appendDigit(((Button) v)));
        view.findViewById(R.id.button_two).setOnClickListener(v -> appendDigit(((Button) v)));
        view.findViewById(R.id.button_three).setOnClickListener(v -> appendDigit(((Button) v)));
        view.findViewById(R.id.button_four).setOnClickListener(v -> appendDigit(((Button) v)));
        view.findViewById(R.id.button_five).setOnClickListener(v -> appendDigit(((Button) v)));
        view.findViewById(R.id.button_six).setOnClickListener(v -> appendDigit(((Button) v)));
        view.findViewById(R.id.button_seven).setOnClickListener(v -> appendDigit(((Button) v)));
        view.findViewById(R.id.button_eight).setOnClickListener(v -> appendDigit(((Button) v)));
        view.findViewById(R.id.button_nine).setOnClickListener(v -> appendDigit(((Button) v)));

        // LockoutTimer reaches this fragment's views only through this adapter, so it must be set
        // before onStart calls restoreState.
        lockoutTimer.setCallback(new LockoutCallbackAdapter(this));

        // updateTitles also calls setInputVisible(false), so the PIN input shows first; onStart
        // switches to the countdown if a lockout is running.
        updateTitles();

        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        getMainActivityState().setToolbarVisible(false);
        getMainActivityState().setBottomNavigationVisible(false);
        getMainActivityState().setFullscreen(false);
    }

    /**
     * Only the prompt shown after enrolment, tagged "FingerprintEnablerDialog", is handled: the
     * positive button upgrades the method to PIN_AND_FINGERPRINT, and either button then continues
     * to login options.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(Object event) {
        if (event instanceof PromptDialogEvent) {

            PromptDialogEvent dialogEvent = (PromptDialogEvent) event;
            if (dialogEvent.getTag().equals("FingerprintEnablerDialog")) {

                if (dialogEvent.getButton() == PromptDialogEvent.Button.POSITIVE) {
                    preferences.setAuthenticationMethod(AuthenticationMethod.PIN_AND_FINGERPRINT.name());
                }
                getNavigator().tryNavigate(R.id.action_authenticationFragment_to_chooseLoginOptionFragment);
            }
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle savedInstanceState) {

        // Saved so that a recreated fragment resumes mid-entry at the same step, with the same
        // first entry and route type.
        savedInstanceState.putString("extra_pin", pin);
        savedInstanceState.putString("extra_temp_pin", tempPin);
        savedInstanceState.putSerializable("extra_pin_type", pinType);
        savedInstanceState.putSerializable("extra_auth_type", authType);

        super.onSaveInstanceState(savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();

        // Dismisses any open dialog so that nothing covers the PIN screen.
        if (getMainActivityState().getCurrentFragment() != null) {
            getMainActivityState().getCurrentFragment().dismissAllowingStateLoss();
        } else {

            dialogManager.dismissDialogs();
        }
        // Events arrive only between onStart and onStop, matching the unregister call in onStop.
        eventBus.register(this);

        // Must run before the isTimerRunning check below, because restoreState clears the running
        // flag when the stored end time has already passed.
        lockoutTimer.restoreState();
        if (preferences.isTimerRunning()) {
            // True means the countdown is shown and the PIN input is hidden.
            setInputVisible(true);
        } else {
            setInputVisible(false);
            incorrectPinText.setVisibility(View.GONE);
        }


        // Fingerprint prompts start automatically only when unlocking with fingerprint enabled,
        // when authentication has not yet passed, and when no lockout is active.
        if (pinType == PinType.AUTHENTICATE
                && authMethod == AuthenticationMethod.PIN_AND_FINGERPRINT
                && !preferences.isPassedAuthentication()
                && !preferences.isTimerRunning()) {

            fingerprintManager.authenticate(new FingerprintUnlockCallback(this));
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        eventBus.unregister(this);
        // Stops fingerprint listening and the countdown; stopLockout saves the remaining and end
        // times so that restoreState can resume them.
        fingerprintManager.cancel();

        lockoutTimer.stopLockout();
    }

    private void appendDigit(Button view) {
        // Taps beyond six digits are ignored, including taps during the delay while tempPin is
        // still full.
        if (tempPin.length() == 6) return;
        tempPin += view.getText().toString();
        updateProgress();

        if (tempPin.length() == 6) {

            // A Handler created here uses the current thread's looper, which is the main thread
            // inside a click listener.
            new Handler().postDelayed(() -> {
                switch (pinType) {
                    case ENROLL:

                        // The first entry is kept in pin, and the screen moves to the confirm step
                        // with empty input.
                        pin = tempPin;
                        tempPin = "";
                        pinType = PinType.RE_ENROLL;
                        updateTitles();
                        updateProgress();
                        break;

                    case RE_ENROLL:
                        // Comparing digit strings ignoring case gives the same result as a plain
                        // comparison. On a match the PIN is saved with method PIN, and the
                        // fingerprint offer appears only if a fingerprint is registered; onEvent
                        // handles the answer.
                        if (pin.equalsIgnoreCase(tempPin)) {
                            smartCredentials.savePin(pin);
                            adjustTracker.trackPinCreated();
                            preferences.setAuthenticationMethod(AuthenticationMethod.PIN.name());
                            if (fingerprintManager.hasRegisteredFingerprint()) {
                                dialogManager.showPromptDialog("FingerprintEnablerDialog");
                            } else {
                                getNavigator().tryNavigate(R.id.action_authenticationFragment_to_chooseLoginOptionFragment);
                            }
                        } else {
                            // On a mismatch the screen stays in RE_ENROLL and keeps the first
                            // entry, so only the confirmation is retried.
                            tempPin = "";
                            pinType = PinType.RE_ENROLL;
                            updateTitles();
                            updateProgress();
                            progressIndicator.showError();
                        }
                        break;
                    case ENTER:

                        pin = tempPin;
                        tempPin = "";
                        pinType = PinType.RE_ENTER;
                        updateTitles();
                        updateProgress();
                        break;
                    case RE_ENTER:
                        // Keeps fingerprint unlock if it was already enabled; otherwise the method
                        // becomes plain PIN.
                        if (pin.equalsIgnoreCase(tempPin)) {
                            preferences.setAuthenticationMethod(authMethod == AuthenticationMethod.PIN_AND_FINGERPRINT ? AuthenticationMethod.PIN_AND_FINGERPRINT.name() : AuthenticationMethod.PIN.name());
                            adjustTracker.trackPinCreated();
                            smartCredentials.savePin(pin);
                            getNavigator().navigateBack();
                        } else {
                            tempPin = "";
                            pinType = PinType.RE_ENTER;
                            updateTitles();
                            updateProgress();
                            progressIndicator.showError();
                        }
                        break;
                    case AUTHENTICATE:
                        if (pin.equalsIgnoreCase(tempPin)) {
                            onPinAuthenticated();
                            attemptsLeft = MAX_ATTEMPTS_COUNT;
                        } else {
                            // The count comes from preferences, not from the field, so it carries
                            // over across screens and restarts. Example: a stored 5 becomes 4, "4
                            // attempts left" is shown, and 4 is stored below. When the fifth wrong
                            // entry reaches 0, 300000 ms is stored and the countdown starts.
                            attemptsLeft = preferences.getWrongPinTimes();
                            tempPin = "";
                            updateProgress();
                            progressIndicator.showError();
                            attemptsLeft--;
                            incorrectPinText.setVisibility(View.VISIBLE);
                            incorrectPinText.setText(getString(R.string.attempts_left, attemptsLeft));
                            if (attemptsLeft == 0) {
                                preferences.setPinMillisLeft(LOCKOUT_TIMEOUT_MILLISECONDS_VALUE);
                                setInputVisible(true);
                                lockoutTimer.startLockout();
                            }
                        }
                        // Both branches store the count; after a success it is MAX_ATTEMPTS_COUNT
                        // again.
                        preferences.setWrongPinTimes(attemptsLeft);
                }
            }, TITLE_DESCRIPTION_DELAY);
        }
    }

    /**
     * setInputVisible - switches between the PIN input and the lockout countdown
     *
     * @param visible - true shows the countdown and hides the PIN input, false does the opposite
     */
    final void setInputVisible(boolean visible) {
        // The fingerprint icon shows only while the PIN input is visible, a valid fingerprint
        // exists and the method is PIN_AND_FINGERPRINT.
        boolean isScanVisible = !visible && fingerprintManager.hasValidFingerprint()
                && authMethod == AuthenticationMethod.PIN_AND_FINGERPRINT;

        pinTitle.setVisibility(visible ? View.GONE : View.VISIBLE);
        pinDescription.setVisibility(visible ? View.GONE : View.VISIBLE);
        progressIndicator.setVisibility(visible ? View.GONE : View.VISIBLE);
        fingerprintIcon.setVisibility(isScanVisible ? View.VISIBLE : View.GONE);

        // Shown with the PIN input; onStart hides it again when no lockout is running.
        incorrectPinText.setVisibility(visible ? View.GONE : View.VISIBLE);
        keypadLayout.setVisibility(visible ? View.GONE : View.VISIBLE);
        countdownText.setVisibility(visible ? View.VISIBLE : View.GONE);
        countdownLabel.setVisibility(visible ? View.VISIBLE : View.GONE);
        forgotPasswordText.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Maps pinType to header texts, skip visibility and fingerprint icon visibility, after first
     * making the PIN input visible. Only the enrolment steps offer skip, and a pinType outside the
     * five cases throws IllegalStateException.
     */
    private void updateTitles() {
        int pinTitleRes;
        int pinDescriptionRes;
        boolean isSkipVisible;
        boolean isFingerprintVisible = false;
        setInputVisible(false);
        switch (pinType) {
            case ENROLL:
                pinTitleRes = R.string.pin_enroll_title;
                pinDescriptionRes = R.string.pin_enroll_description;
                isSkipVisible = true;
                break;
            case RE_ENROLL:
                pinTitleRes = R.string.pin_reenter_title;
                pinDescriptionRes = R.string.pin_retype_description;
                isSkipVisible = true;
                break;
            case ENTER:
                pinTitleRes = 0;
                pinDescriptionRes = R.string.pin_enter_new_description;
                isSkipVisible = false;
                break;
            case RE_ENTER:
                pinTitleRes = 0;
                pinDescriptionRes = R.string.pin_reenter_title;
                isSkipVisible = false;
                break;
            case AUTHENTICATE:
                if (fingerprintManager.hasValidFingerprint()
                        && authMethod == AuthenticationMethod.PIN_AND_FINGERPRINT) {
                    pinTitleRes = 0;
                    pinDescriptionRes = R.string.pin_auth_with_fingerprint_description;
                    isSkipVisible = false;
                    isFingerprintVisible = true;
                } else {
                    pinTitleRes = 0;
                    pinDescriptionRes = R.string.pin_auth_description;
                    isSkipVisible = false;
                }
                break;
            default:
                throw new IllegalStateException("Unknown start mode: " + pinType);
        }
        setHeader(pinTitleRes, pinDescriptionRes, isSkipVisible, isFingerprintVisible);
    }

    /**
     * A resource id of 0 leaves the text blank.
     */
    private void setHeader(int pinTitleRes, int pinDescriptionRes, boolean isSkipVisible, boolean isFingerprintVisible) {
        if (pinTitleRes != 0) {
            pinTitle.setText(pinTitleRes);
        } else {
            pinTitle.setText("");
        }
        if (pinDescriptionRes != 0) {
            pinDescription.setText(pinDescriptionRes);
        } else {
            pinDescription.setText("");
        }
        skipLayout.setVisibility(isSkipVisible ? View.VISIBLE : View.GONE);
        fingerprintIcon.setVisibility(isFingerprintVisible ? View.VISIBLE : View.GONE);
    }

    private void updateProgress() {
        // The denominator is the stored PIN's length, or 6 when pin is empty. Example: 3 digits
        // typed with an empty pin gives 3/6 = 0.5, which fills 3 dots. Math.min keeps the value
        // within setProgress's 0–1 range.
        int max = pin.length() == 0 ? 6 : pin.length();
        int current = tempPin.length();
        progressIndicator.setProgress(Math.min((float) current / max, 1.f));

        int linkText = R.string.delete;
        int linkIconRes = DELETE_ICON_RES_ID;
        boolean linkVisible = true;

        // With no digits typed, the link becomes cancel in ENTER/RE_ENTER and hides in
        // AUTHENTICATE, matching the click handler; the enrolment steps keep the delete text.
        if (current == 0) {
            switch (pinType) {
                case ENROLL:
                    break;
                case RE_ENROLL:
                    break;
                case RE_ENTER:
                    linkText = R.string.cancel_btn_text;
                    linkIconRes = CANCEL_ICON_RES_ID;
                    break;
                case ENTER:
                    linkText = R.string.cancel_btn_text;
                    linkIconRes = CANCEL_ICON_RES_ID;
                    break;
                case AUTHENTICATE:
                    linkVisible = false;
                    break;
            }
        }
        cancelDeleteLink.setText(linkText);
        cancelDeleteLink.setDrawable(linkIconRes);
        // Only the cancel icon gets the extra icon margin.
        if (linkIconRes == CANCEL_ICON_RES_ID) {
            cancelDeleteLink.applyIconMargin();
        }
        // The link is also hidden during a lockout, whatever the mode.
        cancelDeleteLink.setVisibility(linkVisible && !preferences.isTimerRunning() ? View.VISIBLE : View.GONE);
    }

    /**
     * Shared by PIN and fingerprint success.
     */
    final void onPinAuthenticated() {

        // Resets the attempt count for both the PIN and the fingerprint success paths, because
        // both fingerprint callbacks call this method.
        preferences.setWrongPinTimes(MAX_ATTEMPTS_COUNT);
        switch (authType) {
            case START_APP:

                navigateToLoginOptions();
                break;
            case DISABLE_PIN:

                smartCredentials.deletePin();
                preferences.setAuthenticationMethod(AuthenticationMethod.NONE.name());
                getNavigator().navigateBack();
                break;
            case CHANGE_PIN:

                // After the old PIN is verified, the same screen continues straight into the ENTER
                // step for the new PIN.
                pinType = PinType.ENTER;
                setHeader(0, R.string.pin_enter_new_description, false, false);

                tempPin = "";
                updateProgress();
                break;
            case RECHECK_PIN:


                // Goes to consent first, then the dashboard; otherwise it goes back, and goes back
                // a second time if that lands on the airport chooser.
                if (showConsent) {
                    getNavigator().navigateWithSettingsFlag(R.id.action_authenticationFragment_to_consentFragment, false);
                } else if (navigateToDashboard) {
                    getNavigator().navigateWithPortalFlags(R.id.action_authenticationFragment_to_connectFragment, false, false);
                } else {
                    getNavigator().navigateBack();
                    if (getNavigator().getCurrentDestinationId() == R.id.chooseAirportFragment) {
                        getNavigator().navigateBack();
                    }
                }
                break;
        }

        // Set for every authType; onStart reads it to avoid starting the automatic fingerprint
        // prompt again.
        preferences.setPassedAuthentication(true);
    }

    private void navigateToLoginOptions() {
        // Logged-in or guest users go straight to the connect screen; everyone else goes to login
        // options.
        if (preferences.isUserLoggedIn() || preferences.isUserGuest()) {
            getNavigator().navigateWithPortalFlags(R.id.action_authenticationFragment_to_connectFragment, false, false);
        } else {
            getNavigator().tryNavigate(R.id.action_authenticationFragment_to_chooseLoginOptionFragment);
        }
    }
}
