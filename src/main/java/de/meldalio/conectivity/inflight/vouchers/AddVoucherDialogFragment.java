/*
 * A dialog for entering a voucher code and an optional name. When the code fully matches a regex
 * from resources, it posts an AddVoucherEvent on the default EventBus and dismisses itself. The
 * VoucherState argument sets the confirm label and hides the name field for REDEEM_AS_GUEST.
 * onTaskEnd saves the typed text and the state into the arguments, and onTaskStart and onStart
 * copy them back. Every method that touches the views needs onCreateDialog to have run first,
 * because that is where the views are looked up.
 */
package de.meldalio.conectivity.inflight.vouchers;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import de.meldalio.conectivity.inflight.R;

import de.meldalio.conectivity.inflight.common.fragments.RefreshableFragment;

import app.model.AddVoucherEvent;

import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;

public class AddVoucherDialogFragment extends DialogFragment
        implements View.OnClickListener, View.OnFocusChangeListener, RefreshableFragment {

    public static final String TAG = AddVoucherDialogFragment.class.getSimpleName();

    private final EventBus eventBus = EventBus.getDefault();

    /**
     * Becomes true on the first press of either button, even when validation then fails, and is
     * never reset.
     */
    private boolean cancelled = false;

    private TextInputEditText codeEdit;
    private TextInputEditText nameEdit;
    private TextInputLayout codeLayout;
    private TextInputLayout nameLayout;
    /**
     * Compiled once in onCreate. The code must match the whole pattern, because matches() is used
     * rather than find().
     */
    private Pattern codePattern;
    /**
     * Null when the arguments lack the state. The dialog then shows the add-voucher label and a
     * visible name field.
     */
    private VoucherState voucherState;

    /**
     * Only the state goes into the arguments; code and name are added later by onTaskEnd.
     */
    public static AddVoucherDialogFragment newInstance(VoucherState voucherState) {
        Bundle args = new Bundle();
        args.putSerializable("extra_state", voucherState);
        AddVoucherDialogFragment fragment = new AddVoucherDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onTaskStart() {
        if (getArguments() != null) {
            // Keys that were never saved yield null, which clears the fields.
            if (codeLayout.getEditText() != null) {
                codeLayout.getEditText().setText(getArguments().getString("EXTRA_CODE"));
            }
            if (nameLayout.getEditText() != null) {
                nameLayout.getEditText().setText(getArguments().getString("EXTRA_NAME"));
            }
            voucherState = (VoucherState) getArguments().getSerializable("extra_state");
        }
    }

    @Override
    public void onTaskEnd() {
        // The existing bundle is reused so that keys set elsewhere survive alongside the ones
        // written here.
        Bundle args = getArguments() != null ? getArguments() : new Bundle();
        args.putSerializable("extra_state", voucherState);
        if (codeEdit.getText() != null) {
            args.putString("EXTRA_CODE", codeEdit.getText().toString());
        }
        if (nameEdit.getText() != null) {
            args.putString("EXTRA_NAME", nameEdit.getText().toString());
        }
        setArguments(args);
    }

    @Override
    public boolean isCancelled() {
        return cancelled;
    }

    @Override
    @SuppressLint("NonConstantResourceId")
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_positive:
                cancelled = true;
                // If the code is empty, the empty error is shown. If it does not fully match, the
                // invalid error is shown. Either way the dialog stays open.
                boolean codeEmpty = codeEdit.getText() != null && TextUtils.isEmpty(codeEdit.getText());
                if (!codeEmpty && codePattern.matcher(codeEdit.getText()).matches()) {
                    String voucherCode = codeEdit.getText().toString();
                    String voucherName = (nameEdit.getText() != null) ? nameEdit.getText().toString() : "";
                    // A blank name becomes the manual_voucher string. For example, a valid code
                    // with an empty name posts the event with that default, which is always the
                    // case when the name field is hidden for REDEEM_AS_GUEST and empty.
                    voucherName = TextUtils.isEmpty(voucherName) ?
                            getString(R.string.manual_voucher)
                            : voucherName;
                    eventBus.post(new AddVoucherEvent(voucherCode, voucherName, voucherState));
                    // The state-loss variant still dismisses after the host has saved its state,
                    // where a plain dismiss would throw.
                    dismissAllowingStateLoss();
                } else {
                    codeLayout.setError(requireActivity().getString(codeEmpty
                            ? R.string.validation_error_voucher_empty
                            : R.string.validation_error_voucher_invalid));
                }
                break;
            case R.id.btn_negative:
                dismissAllowingStateLoss();
                cancelled = true;
                break;

            default:
                break;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        codePattern = Pattern.compile(requireActivity().getString(R.string.regex_voucher_code));
        if (getArguments() != null) {
            voucherState = (VoucherState) getArguments().getSerializable("extra_state");
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog dialog = new Dialog(requireContext());
        // Touches outside the dialog do not close it.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(R.layout.dialog_voucher);

        Button btnNegative = dialog.findViewById(R.id.btn_negative);
        btnNegative.setText(R.string.cancel_btn_text);
        btnNegative.setOnClickListener(this);

        Button btnPositive = dialog.findViewById(R.id.btn_positive);
        // Guest redemption shows the redeem label. Any other state, including null, shows
        // add_voucher.
        btnPositive.setText(voucherState == VoucherState.REDEEM_AS_GUEST ? R.string.redeem : R.string.add_voucher);
        btnPositive.setOnClickListener(this);

        codeLayout = dialog.findViewById(R.id.code_input_layout);
        codeEdit = dialog.findViewById(R.id.code_edit_text);
        codeEdit.setOnFocusChangeListener(this);

        nameLayout = dialog.findViewById(R.id.voucher_name_input_layout);
        nameEdit = dialog.findViewById(R.id.voucher_name_edit_text);
        // GONE removes the name field from the layout entirely for guest redemption.
        nameLayout.setVisibility(voucherState == VoucherState.REDEEM_AS_GUEST ? View.GONE : View.VISIBLE);
        nameEdit.setOnFocusChangeListener(this);

        return dialog;
    }

    @Override
    public void onFocusChange(View view, boolean gotFocus) {
        // The code is checked only when it loses focus, using the same two messages as the confirm
        // button.
        if (view.getId() == R.id.code_edit_text) {
            if (!gotFocus) {
                if (TextUtils.isEmpty(codeEdit.getText())) {
                    codeLayout.setError(requireActivity().getString(R.string.validation_error_voucher_empty));
                } else if (codeEdit.getText() != null && !codePattern.matcher(codeEdit.getText()).matches()) {
                    codeLayout.setError(requireActivity().getString(R.string.validation_error_voucher_invalid));
                } else {
                    // Turning off the error area as well as clearing the message removes the space
                    // the error line would take.
                    codeLayout.setErrorEnabled(false);
                    codeLayout.setError(null);
                }
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Refills the fields on every start, replacing typed text with whatever onTaskEnd stored
        // last, or with empty fields if nothing was saved.
        if (getArguments() != null && codeLayout.getEditText() != null && nameLayout.getEditText() != null) {
            codeLayout.getEditText().setText(getArguments().getString("EXTRA_CODE"));
            nameLayout.getEditText().setText(getArguments().getString("EXTRA_NAME"));
            // The state is re-read here too, so a state written by onTaskEnd wins over the one
            // read in onCreate.
            voucherState = (VoucherState) getArguments().getSerializable("extra_state");
        }
    }

}
