/*
 * Renders the imprint text with clickable phone, email, web and three address ranges. Each range
 * gets an ImprintLinkSpan whose Type says what to launch. All the work happens in onCreateView: it
 * sets up the toolbar, finds each range by searching the localized string for fixed markers, and
 * applies link, color and icon spans with hard-coded lengths. The ranges therefore depend on the
 * exact wording of the string resource.
 */
package de.meldalio.conectivity.inflight.common.fragments;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import de.meldalio.conectivity.inflight.R;

import de.meldalio.conectivity.inflight.InFlightApplication;
import de.meldalio.conectivity.inflight.common.AppPreferences;
import de.meldalio.conectivity.inflight.dependencyinjection.ActivityModule;
import de.meldalio.conectivity.inflight.dependencyinjection.AppComponent;

import javax.inject.Inject;

public class ImprintFragment extends NavigationFragment {

    /**
     * Passed to ImprintLinkSpan to choose how the tapped value is opened.
     */
    enum Type {
        PHONE,
        EMAIL,
        LINK,
        ADDRESS
    }

    @Inject
    AppPreferences preferences;

    @Override
    public void onCreate(@Nullable @org.jetbrains.annotations.Nullable Bundle savedInstanceState) {

        final AppComponent appComponent = ((InFlightApplication) requireActivity().getApplication()).getComponent();
        final ActivityModule activityModule = new ActivityModule(requireActivity());
        appComponent.subcomponentBuilder(activityModule).inject(this);

        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_imprint, container, false);

        getMainActivityState().setBottomNavigationVisible(false);

        getMainActivityState().setTitleRes(R.string.imprint_title);
        getMainActivityState().setToolbarVisible(true);
        getMainActivityState().hideProgress();

        final TextView imprintTextView = view.findViewById(R.id.imprint_description);

        final Drawable phoneDrawable = ContextCompat.getDrawable(requireContext(), R.drawable.ic_telephone);
        if (null != phoneDrawable) {
            phoneDrawable.setBounds(0, -phoneDrawable.getIntrinsicHeight(), phoneDrawable.getIntrinsicWidth(), 0);
        }
        // The phone icon aligns to the baseline, while the email icon below aligns to the bottom
        // of the line.
        final ImageSpan phoneImage = new ImageSpan(phoneDrawable, ImageSpan.ALIGN_BASELINE);

        final Drawable emailDrawable = ContextCompat.getDrawable(requireContext(), R.drawable.ic_email);
        if (null != emailDrawable) {
            emailDrawable.setBounds(0, -emailDrawable.getIntrinsicHeight(), emailDrawable.getIntrinsicWidth(), 0);
        }
        final ImageSpan emailImage = new ImageSpan(emailDrawable, ImageSpan.ALIGN_BOTTOM);

        final String imprintString = getString(R.string.imprint_description);

        // Each start is the first occurrence of its marker. A missing marker gives -1, and the
        // later substring or setSpan then throws.
        final int phoneStart = imprintString.indexOf("+");
        final int emailStart = imprintString.indexOf("impressum");
        final int linkStart = imprintString.indexOf("www");

        final int address1start = imprintString.indexOf("Flug");
        final int address2start = imprintString.indexOf("Example Airways Aktiengesellschaft");
        final int address3start = imprintString.indexOf("Luftfahrt-Bundesamt");

        final SpannableString spannableString = new SpannableString(imprintString);

        // The phone range is 18 characters from the '+'. The tel: URI strips dashes, spaces and
        // asterisks from those same characters.
        spannableString.setSpan(new ImprintLinkSpan(this, Type.PHONE,
                        String.format("tel:%s", imprintString.substring(phoneStart, phoneStart + 18)
                                .replace("-", "").replace(" ", "").replace("*", ""))),
                phoneStart, phoneStart + 18, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // The email link and its address both cover 26 characters starting at the marker.
        spannableString.setSpan(
                new ImprintLinkSpan(this, Type.EMAIL, imprintString.substring(emailStart, emailStart + 26)),
                emailStart, emailStart + 26, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        spannableString.setSpan(
                new ImprintLinkSpan(this, Type.LINK, "http://"+imprintString.substring(linkStart, linkStart + 17)),
                linkStart, linkStart + 17, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.functionalLinkColor)), phoneStart, phoneStart + 18, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.functionalLinkColor)), emailStart, emailStart + 26, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Each icon replaces the single character just before the email or the phone, so each
        // marker must have at least one character in front of it.
        spannableString.setSpan(emailImage, emailStart - 1, emailStart, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(phoneImage, phoneStart - 1, phoneStart, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.functionalLinkColor)), linkStart, linkStart + 17, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // Address spans launch a geo: query with a fixed query string, not the text inside the
        // span. The spanned lengths of 46, 61 and 44 are fixed.
        spannableString.setSpan(
                new ImprintLinkSpan(this, Type.ADDRESS, "geo:0,0?q=Example Road 1 12345 Sampletown"),
                address1start, address1start + 46, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Address ranges take the main text color, so they look like body text while still being
        // tappable.
        spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.mainTextColor)), address1start, address1start + 46, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        spannableString.setSpan(
                new ImprintLinkSpan(this, Type.ADDRESS, "geo:0,0?q=Sample Avenue 10-12"),
                address2start, address2start + 61, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.mainTextColor)), address2start, address2start + 61, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        spannableString.setSpan(
                new ImprintLinkSpan(this, Type.ADDRESS, "geo:0,0?q=Hermann-Blenk-Straße 26"),
                address3start, address3start + 44, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.mainTextColor)), address3start, address3start + 44, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        imprintTextView.setText(spannableString);
        // Without LinkMovementMethod, taps would never reach the ImprintLinkSpan instances.
        imprintTextView.setMovementMethod(LinkMovementMethod.getInstance());

        return view;
    }
}
