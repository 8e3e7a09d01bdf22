/*
 * Confirms a completed payment, optionally shows a voucher code to copy, and either waits for the
 * continue button or navigates automatically after 3000 ms. onCreateView reads the arguments,
 * decides what to show, and may queue a delayed message on PaymentHandler. onStart gives the
 * handler the navigator and flushes it, onStop pauses it, and onDestroy clears the navigator.
 * Guest mode shows a logo and a continue button instead of the animation, and never schedules
 * automatic navigation.
 */
package de.meldalio.conectivity.inflight.common.fragments;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.airbnb.lottie.LottieAnimationView;
import de.meldalio.conectivity.inflight.R;

import de.meldalio.conectivity.inflight.InFlightApplication;
import de.meldalio.conectivity.inflight.common.AppPreferences;
import de.meldalio.conectivity.inflight.common.PausableHandler;
import de.meldalio.conectivity.inflight.common.ToastMessenger;
import de.meldalio.conectivity.inflight.dependencyinjection.ActivityModule;
import de.meldalio.conectivity.inflight.dependencyinjection.AppComponent;
import de.meldalio.conectivity.inflight.util.FlightNavigator;
import de.meldalio.conectivity.inflight.util.adjust.AdjustTracker;
import de.meldalio.conectivity.inflight.util.adjust.AdjustValues;

import javax.inject.Inject;

public class SuccessfulPaymentFragment extends NavigationFragment
        implements View.OnClickListener{

    @Inject
    ToastMessenger toastMessenger;

    @Inject
    ClipboardManager clipboardManager;

    @Inject
    AppPreferences preferences;

    @Inject
    AdjustTracker adjustTracker;

    private TextView voucherCodeText;
    /**
     * These values travel in arg1 of the navigation message and select the navigation flags used.
     */
    private static final int CLOSE_SCREEN = 1;
    private static final int GO_TO_VOUCHER_SCREEN = 2;
    /**
     * Incremented each time a message is sent and passed as arg2; processMessage does not read it.
     */
    int messageId = CLOSE_SCREEN;
    private boolean hasAccount = false;
    private boolean guestMode = false;

    /**
     * Created with the fragment rather than its view, so queued messages outlive a stop and
     * restart of the fragment.
     */
    private final PaymentHandler handler = new PaymentHandler();

    @Override
    public void onCreate(@Nullable @org.jetbrains.annotations.Nullable Bundle savedInstanceState) {
        final AppComponent appComponent = ((InFlightApplication)requireActivity().getApplication()).getComponent();
        final ActivityModule activityModule = new ActivityModule(requireActivity());
        appComponent.subcomponentBuilder(activityModule).inject(this);

        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_succesful_payment, container, false);

        final Bundle arguments = getArguments();

        // Bundle.getInt returns 0 when a key is absent, so the -1 defaults stay only when there
        // are no arguments at all.
        int title = -1;
        int subTitle = -1;
        String voucherCode = null;
        boolean errorAddingVoucher = false;

        if (arguments != null) {
            voucherCode = arguments.getString("arg_voucher_code");
            errorAddingVoucher = arguments.getBoolean("arg_error_add_voucher", false);
            guestMode = arguments.getBoolean("arg_show_guest_mode", false);
            title = arguments.getInt("arg_title");
            subTitle = arguments.getInt("arg_subtitle");
        }

        final TextView successPaymentTitleTextView = view.findViewById(R.id.title_text_view);
        successPaymentTitleTextView.setText(title);

        final TextView successPaymentSubtitleTextView = view.findViewById(R.id.subtitle_text_view);
        successPaymentSubtitleTextView.setText(subTitle);

        final Button continueBtn = view.findViewById(R.id.continue_btn);
        continueBtn.setOnClickListener(this);

        if (guestMode) {
            final ImageView wifiLogo = view.findViewById(R.id.wifi_logo);
            wifiLogo.setVisibility(View.VISIBLE);
            continueBtn.setVisibility(View.VISIBLE);
        } else {
            // hasAccount is read from preferences only outside guest mode, so in guest mode it
            // stays false.
            hasAccount = preferences.isUserLoggedIn();
            final LottieAnimationView successPayment = view.findViewById(R.id.success_payment_lottie);
            successPayment.setVisibility(View.VISIBLE);
            successPayment.playAnimation();
        }

        // The voucher box appears only when a code exists and either adding it failed or the user
        // has no account. Example: a code is present, the user is logged in and there is no error,
        // so no box is shown and the automatic close below is scheduled instead.
        if (!TextUtils.isEmpty(voucherCode) && (errorAddingVoucher || !hasAccount)) {
            voucherCodeText = view.findViewById(R.id.voucher_code_text_view);

            final Button copyBtn = view.findViewById(R.id.copy_to_clipboard_btn);
            copyBtn.setOnClickListener(this);

            final TextView voucherCodeLabelText = view.findViewById(R.id.voucher_code_label_text_view);
            final RelativeLayout voucherCodeLayout = view.findViewById(R.id.voucher_code_layout);

            voucherCodeLabelText.setVisibility(View.VISIBLE);
            voucherCodeLayout.setVisibility(View.VISIBLE);

            voucherCodeText.setText(voucherCode);
            continueBtn.setVisibility(View.VISIBLE);
        }

        if (!guestMode) {
            if (errorAddingVoucher) {
                final ImageView warningImageView = view.findViewById(R.id.warning_image_view);
                final TextView warningTextview = view.findViewById(R.id.warning_text_view);
                warningTextview.setVisibility(View.VISIBLE);
                warningImageView.setVisibility(View.VISIBLE);
            }

            // Automatic navigation goes to the voucher list when there is no code, and closes the
            // screen when there is an account and the voucher was added. All other cases wait for
            // the continue button.
            boolean showVoucherListDirectly = TextUtils.isEmpty(voucherCode);
            if (showVoucherListDirectly || (hasAccount && !errorAddingVoucher)) {
                int messageCode = showVoucherListDirectly ? GO_TO_VOUCHER_SCREEN : CLOSE_SCREEN;
                // arg1 carries the destination choice, and the message is delivered after 3000 ms.
                handler.sendMessageDelayed(handler.obtainMessage(4609089, messageCode, messageId++), 3000);
            }
        }

        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cleared on destroy so the handler no longer holds the navigator of a finished fragment.
        handler.navigator = null;
    }

    @Override
    public void onStart() {
        super.onStart();
        // The navigator must be set before flushQueue, because processMessage calls it directly.
        handler.navigator = getNavigator();
        handler.flushQueue();
    }

    @Override
    public void onStop() {
        super.onStop();
        // After pause, incoming messages are passed to onMessageWhilePaused rather than processed.
        handler.pause();
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.copy_to_clipboard_btn) {
            // voucherCodeText is bound only when the voucher box is shown, and this button's
            // listener is set only in that same case.
            final ClipData clip = ClipData.newPlainText("text", voucherCodeText.getText().toString());
            clipboardManager.setPrimaryClip(clip);
            toastMessenger.showVoucherCopiedToast();
        } else if (view.getId() == R.id.continue_btn) {
            if (guestMode) {
                adjustTracker.trackLoginSuccessful(AdjustValues.GUEST);
            }
            // A continue in guest mode is tracked as a guest login. The last flag is true unless
            // guest mode is on.
            getNavigator().navigateWithPortalFlags(R.id.action_successfulPaymentFragment_to_connectFragment, false, !guestMode);
        }
    }

    static class PaymentHandler extends PausableHandler {

        protected FlightNavigator navigator;

        @Override
        protected final boolean onMessageWhilePaused(final Message message) {
            // Returns true for every message that arrives while paused, whatever its content.
            return true;
        }

        @Override
        protected final void processMessage(final Message message) {
            // 4609089 is the navigation message sent from onCreateView
            if (message.what == 4609089) {
                // CLOSE_SCREEN navigates to connect with flags false and true, and
                // GO_TO_VOUCHER_SCREEN with true and false. Any other arg1 value is ignored.
                switch (message.arg1) {
                    case CLOSE_SCREEN:
                        navigator.navigateWithPortalFlags(R.id.action_successfulPaymentFragment_to_connectFragment, false, true);
                        break;
                    case GO_TO_VOUCHER_SCREEN:
                        navigator.navigateWithPortalFlags(R.id.action_successfulPaymentFragment_to_connectFragment, true, false);
                        break;
                }
            }
        }
    }
}
