/*
 * A confirmation dialog for redeeming a voucher code under a tariff. Its message shows the tariff
 * name in bold. Confirming posts a RedeemVoucherEvent with the code and tariff on the default
 * EventBus, then dismisses. Both values come from the arguments set in newInstance and are read in
 * onCreate. onTaskEnd writes them back and onTaskStart reloads them. onCreate must run before
 * onCreateDialog and onClick, since it sets the tariff and the bus they use.
 */
package de.meldalio.conectivity.inflight.vouchers;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import de.meldalio.conectivity.inflight.R;

import de.meldalio.conectivity.inflight.common.fragments.RefreshableFragment;
import de.meldalio.conectivity.inflight.common.ui.CustomTypefaceSpan;
import de.meldalio.conectivity.inflight.data.model.TariffInfo;

import app.model.RedeemVoucherEvent;

import org.greenrobot.eventbus.EventBus;

public class RedeemVoucherDialogFragment
        extends DialogFragment
        implements View.OnClickListener, RefreshableFragment {

    public static final String TAG = RedeemVoucherDialogFragment.class.getSimpleName();

    private static final String ARG_VOUCHER_CODE = "arg_voucher_code";
    private static final String ARG_TARIFF_INFO = "arg_tariff_info";

    private EventBus eventBus;
    /**
     * Set to true by either button. isCancelled exposes it to whatever drives the
     * RefreshableFragment tasks.
     */
    private boolean cancelled = false;
    private TariffInfo tariffInfo;
    private String voucherCode;

    public static RedeemVoucherDialogFragment newInstance(String voucherCode, TariffInfo tariffInfo) {
        Bundle args = new Bundle();
        args.putString(ARG_VOUCHER_CODE, voucherCode);
        args.putSerializable(ARG_TARIFF_INFO, tariffInfo);
        RedeemVoucherDialogFragment fragment = new RedeemVoucherDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onTaskStart() {
        if (getArguments() != null) {
            // Unlike onCreate, a missing code becomes an empty string here instead of null.
            voucherCode = getArguments().getString(ARG_VOUCHER_CODE, "");
            tariffInfo = (TariffInfo) getArguments().getSerializable(ARG_TARIFF_INFO);
        }
    }

    @Override
    public void onTaskEnd() {
        // The existing bundle is reused so that other argument keys are kept.
        Bundle args = getArguments() != null ? getArguments() : new Bundle();
        args.putString(ARG_VOUCHER_CODE, voucherCode);
        args.putSerializable(ARG_TARIFF_INFO, tariffInfo);
        setArguments(args);
    }

    @Override
    public boolean isCancelled() {
        return cancelled;
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_positive:
                cancelled = true;
                // The event carries the values held at click time, which onTaskStart may have
                // reloaded from the arguments.
                eventBus.post(new RedeemVoucherEvent(voucherCode, tariffInfo));
                dismissAllowingStateLoss();
                break;
            case R.id.btn_negative:
                cancelled = true;
                dismissAllowingStateLoss();
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getDefault returns the shared process-wide bus, so any subscriber registered on it
        // receives the posted events.
        eventBus = EventBus.getDefault();
        // The arguments are the only state source, so values stored by onTaskEnd come back after
        // recreation.
        Bundle args = getArguments();
        if (args != null) {
            voucherCode = args.getString(ARG_VOUCHER_CODE);
            tariffInfo = (TariffInfo) args.getSerializable(ARG_TARIFF_INFO);
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog dialog = new Dialog(requireContext());
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(R.layout.dialog_redeem);

        TextView primaryMessageTextView = dialog.findViewById(R.id.textview_dialog_primary_message);
        // tariffInfo and its name must be non-null here, because both are dereferenced to build
        // the message.
        String tariffName = tariffInfo.getName();
        String primaryMessageText = getString(R.string.use_voucher_primary_message, tariffName);
        // indexOf takes the first occurrence, and the formatted message must contain the name, or
        // the spans get a negative start. For example, with the text "Use voucher for Day Pass?"
        // and the name "Day Pass", start is 16 and length is 8. The spans are then regular for 0
        // to 16, bold for 16 to 24, and regular for 24 to 25.
        int tariffNameStart = primaryMessageText.indexOf(tariffName);
        int tariffNameLength = tariffName.length();
        Typeface lhFontRegular = Typeface.createFromAsset(getResources().getAssets(), "fonts/lhtext_regular.ttf");
        Typeface lhFontBold = Typeface.createFromAsset(getResources().getAssets(), "fonts/lhtext_bold.ttf");
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(primaryMessageText);
        // The three spans together cover the whole text, from 0 to its length, with no gaps.
        spannableStringBuilder
                .setSpan(new CustomTypefaceSpan(lhFontRegular), 0, tariffNameStart, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableStringBuilder
                .setSpan(new CustomTypefaceSpan(lhFontBold), tariffNameStart, tariffNameStart + tariffNameLength, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableStringBuilder
                .setSpan(new CustomTypefaceSpan(lhFontRegular), tariffNameStart + tariffNameLength, primaryMessageText.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        primaryMessageTextView.setText(spannableStringBuilder);

        Button btnNegative = dialog.findViewById(R.id.btn_negative);
        btnNegative.setText(getString(R.string.cancel_btn_text));
        btnNegative.setOnClickListener(this);

        Button btnPositive = dialog.findViewById(R.id.btn_positive);
        btnPositive.setText(getString(R.string.redeem));
        btnPositive.setOnClickListener(this);

        return dialog;
    }
}
