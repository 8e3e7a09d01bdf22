/*
 * Shows the consent text with a tappable phone number and email address, each preceded by an icon,
 * and sends the user onward when they continue. onCreate injects dependencies before the
 * superclass call. onCreateView reads the settings flag, sets up the toolbar, builds the spanned
 * body text and wires the continue button. onStart registers a back handler tied to the view
 * lifecycle. The openedFromSettings flag decides whether the continue area is shown and whether
 * back navigates back or finishes the activity.
 */
package de.meldalio.conectivity.inflight.common.fragments;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import de.meldalio.conectivity.inflight.R;

import de.meldalio.conectivity.inflight.InFlightApplication;
import de.meldalio.conectivity.inflight.common.AppPreferences;
import de.meldalio.conectivity.inflight.dependencyinjection.ActivityModule;
import de.meldalio.conectivity.inflight.dependencyinjection.AppComponent;
import de.meldalio.conectivity.inflight.util.adjust.AdjustValues;

import javax.inject.Inject;

import org.jetbrains.annotations.NotNull;

public class ConsentFragment extends NavigationFragment {

    @Inject
    AppPreferences preferences;
    /**
     * Static, so the value is shared by every instance of this fragment. It is written in onCreate
     * and again in onCreateView, and read by the back handler.
     */
    private static boolean openedFromSettings;
    private TextView bodyText;

    @Override
    public void onCreate(@Nullable @org.jetbrains.annotations.Nullable Bundle savedInstanceState) {

        // Injection runs before super.onCreate, so preferences is populated before the rest of the
        // fragment's lifecycle continues.
        final AppComponent appComponent = ((InFlightApplication) requireActivity().getApplication()).getComponent();
        final ActivityModule activityModule = new ActivityModule(requireActivity());
        appComponent.subcomponentBuilder(activityModule).inject(this);

        super.onCreate(savedInstanceState);
        // requireArguments throws IllegalStateException when no arguments bundle was supplied, so
        // this fragment must be opened with one. The key is the string resource's text, not a
        // literal.
        openedFromSettings = requireArguments().getBoolean(getString(R.string.opened_from_settings));

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull final LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable final Bundle savedInstanceState) {

        final View view = inflater.inflate(R.layout.fragment_consent, container, false);

        // The flag is reset and then re-read with a false default, so a missing bundle or key
        // leaves it false.
        openedFromSettings = false;

        final Bundle bundle = this.getArguments();
        if (bundle != null) {
            openedFromSettings = bundle.getBoolean(getString(R.string.opened_from_settings), false);
        }

        // When opened from settings, the toolbar shows the consent title; otherwise the toolbar is
        // hidden.
        if (openedFromSettings) {
            getMainActivityState().setTitleRes(R.string.consent);
            getMainActivityState().setToolbarVisible(true);
        } else {

            getMainActivityState().setToolbarVisible(false);

        }

        bodyText = view.findViewById(R.id.consent_body_txt);

        final String consentString = getString(R.string.consent_body);

        // Span positions come from characters in the localized string. The phone range starts at
        // the first '+' and ends three past the first '0'. indexOf returns -1 when the character
        // is absent, which makes the later substring and setSpan calls throw.
        final int phoneNumberStartIndex = consentString.indexOf("+");
        final int phoneNumberEndIndex = consentString.indexOf("0") + 3;

        // The email range uses the last '+' and the last ')', and the linked address starts two
        // characters after that '+'. Example: with the last '+' at 120, the link covers index 122
        // through the last ')' inclusive.
        final int emailStartIndex = consentString.lastIndexOf("+");
        final int emailEndIndex = consentString.lastIndexOf(")");

       final Drawable phoneDrawable = ContextCompat.getDrawable(requireContext(), R.drawable.ic_telephone);
        if (null != phoneDrawable) {
            // Bounds from minus the intrinsic height up to zero place the drawable above the
            // baseline, which matches ALIGN_BASELINE. A null drawable skips this step but is still
            // passed to ImageSpan.
            phoneDrawable.setBounds(0, -phoneDrawable.getIntrinsicHeight(), phoneDrawable.getIntrinsicWidth(), 0);
        }
        final ImageSpan phoneImage = new ImageSpan(phoneDrawable, ImageSpan.ALIGN_BASELINE);

        final Drawable emailDrawable = ContextCompat.getDrawable(requireContext(), R.drawable.ic_email);
        if (null != emailDrawable) {
            emailDrawable.setBounds(0, -emailDrawable.getIntrinsicHeight(), emailDrawable.getIntrinsicWidth(), 0);
        }
        final ImageSpan emailImage = new ImageSpan(emailDrawable, ImageSpan.ALIGN_BASELINE);

        final SpannableString spannableString = new SpannableString(consentString);

        // The tel: URI takes the 16 characters starting at the '+' and removes spaces. The
        // clickable range runs from the '+' to phoneNumberEndIndex inclusive, hence the +1 on the
        // exclusive end.
        spannableString.setSpan(createLinkSpan(true, String.format("tel:%s", consentString.substring(phoneNumberStartIndex, phoneNumberStartIndex + 16).replace(" ", ""))),
                phoneNumberStartIndex, phoneNumberEndIndex + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // The mailto address is exactly 25 characters starting two after the last '+'.
        // emailEndIndex only bounds the clickable range, not the address.
        spannableString.setSpan(createLinkSpan(false, consentString.substring(emailStartIndex + 2, emailStartIndex + 2 + 25)),
                emailStartIndex + 2, emailEndIndex + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // The character two before the '+' is tinted with the link color, and the one just before
        // is replaced by the phone icon. Both need the '+' to sit at index 2 or later.
        spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.functionalLinkColor)), phoneNumberStartIndex - 2, phoneNumberStartIndex - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(phoneImage, phoneNumberStartIndex - 1, phoneNumberStartIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.functionalLinkColor)), phoneNumberStartIndex, phoneNumberEndIndex + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.functionalLinkColor)), emailStartIndex - 2, emailStartIndex - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The email icon replaces two characters: the one before the last '+' and the '+' itself.
        // The address coloring starts one character later.
        spannableString.setSpan(emailImage, emailStartIndex - 1, emailStartIndex + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.functionalLinkColor)), emailStartIndex + 2, emailEndIndex + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        bodyText.setText(spannableString);
        // LinkMovementMethod is what delivers taps in the TextView to ClickableSpan.onClick.
        bodyText.setMovementMethod(LinkMovementMethod.getInstance());

        final Button continueBtn = view.findViewById(R.id.continue_btn);
        // Analytics consent comes first. Otherwise an unknown registration type goes to the login
        // choice, and any other type goes to connect.
        continueBtn.setOnClickListener(v -> {
            if (preferences.shouldShowAnalytics()) {
                getNavigator().navigateFromSettings(R.id.action_consentFragment_to_trackAnalyticsFragment, false);
            } else {
                if (preferences.getLoginType() == AdjustValues.UNKNOWN_REGISTRATION) {
                    getNavigator().navigateUnlessSplash(R.id.action_consentFragment_to_chooseLoginOptionFragment);
                } else {
                    getNavigator().navigateWithPortalFlags(R.id.action_consentFragment_to_connectFragment, false, false);
                }
            }
        });

        final RelativeLayout continueLayout = view.findViewById(R.id.continue_layout);
        // The continue area appears only in the flow that does not come from settings; from
        // settings the user leaves with back.
        continueLayout.setVisibility(openedFromSettings ? View.GONE : View.VISIBLE);

        return view;
    }

    @Override
    public void onStart() {
        super.onStart();

        // Registered with the view lifecycle owner, so the dispatcher drops the callback when the
        // view is destroyed. Outside the settings flow, back finishes the whole activity.
        requireActivity().getOnBackPressedDispatcher().addCallback(getViewLifecycleOwner(), new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                if (openedFromSettings) {
                    getNavigator().navigateBack();
                } else {
                    requireActivity().finish();
                }
            }
        });

    }

    @Override
    public void onViewCreated(@NonNull @NotNull View view, @Nullable @org.jetbrains.annotations.Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Once the view exists, the bottom navigation is hidden and any progress indicator is
        // dismissed.
        getMainActivityState().setBottomNavigationVisible(false);
        getMainActivityState().hideProgress();
    }

    /**
     * Builds a link span. For a phone it opens the dialer with the given tel: URI; otherwise it
     * opens a chooser for a mailto: intent to the given address. The underline is turned off, so
     * only the color span marks the link.
     */
    private ClickableSpan createLinkSpan (boolean isPhone, final String clickable) {

        return new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
               final Intent emailIntent;
                if (isPhone) {
                    // ACTION_DIAL only prefills the dialer; the user must still place the call.
                    emailIntent = new Intent(Intent.ACTION_DIAL);
                    emailIntent.setData(Uri.parse(clickable));
                } else {
                    emailIntent = Intent.createChooser(new Intent(Intent.ACTION_SENDTO, Uri.fromParts(
                            "mailto", clickable, null)), "Send email...");
                }
                // For the dial intent, startActivity throws ActivityNotFoundException if no app
                // can handle it; the link then opens nothing.
                try {
                    ConsentFragment.this.startActivity(emailIntent);
                } catch (ActivityNotFoundException e) {
                }
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(false);
            }
        };
    }

}
