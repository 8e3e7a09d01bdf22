package de.meldalio.conectivity.inflight.screens.dialogs.promptdialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import de.meldalio.conectivity.inflight.R;

import org.greenrobot.eventbus.EventBus;

/**
 * A title, a message and one or two buttons. The first button press posts a PromptDialogEvent with
 * the dialog's tag and closes the dialog; reset() lets a stored dialog answer again when it is
 * shown once more. The tag is kept in the arguments under ARGUMENT_DIALOG_ID.
 */
public class PromptDialog extends DialogFragment implements View.OnClickListener {

    /**
     * Public because DialogManager reads and writes this same key to keep each dialog's tag.
     */
    public static final String ARGUMENT_DIALOG_ID = "ARGUMENT_DIALOG_ID";
    private static final String ARG_TITLE = "title";
    private static final String ARG_MESSAGE = "message";
    private static final String ARG_POSITIVE = "positive";
    private static final String ARG_NEGATIVE = "negative";

    //set once a button has answered, so a second press posts nothing
    private boolean answered = false;

    /**
     * A null negative text leaves the dialog with the positive button only.
     */
    public static PromptDialog newInstance(String tag, String title, String message, String positive, @Nullable String negative) {
        Bundle args = new Bundle();
        args.putString(ARGUMENT_DIALOG_ID, tag);
        args.putString(ARG_TITLE, title);
        args.putString(ARG_MESSAGE, message);
        args.putString(ARG_POSITIVE, positive);
        args.putString(ARG_NEGATIVE, negative);
        PromptDialog dialog = new PromptDialog();
        dialog.setArguments(args);
        return dialog;
    }

    /**
     * Call this before showing a kept instance again; otherwise answered stays true and both
     * buttons post nothing.
     */
    public void reset() {
        answered = false;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // requireArguments throws if the dialog was created without arguments, for example without
        // going through newInstance.
        Bundle args = requireArguments();
        final Dialog dialog = new Dialog(requireContext());
        // Touches outside the dialog do not dismiss it.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(R.layout.dialog_prompt);

        ((TextView) dialog.findViewById(R.id.prompt_title)).setText(args.getString(ARG_TITLE));
        ((TextView) dialog.findViewById(R.id.prompt_message)).setText(args.getString(ARG_MESSAGE));

        Button btnPositive = dialog.findViewById(R.id.btn_positive);
        btnPositive.setText(args.getString(ARG_POSITIVE));
        btnPositive.setOnClickListener(this);

        Button btnNegative = dialog.findViewById(R.id.btn_negative);
        String negative = args.getString(ARG_NEGATIVE);
        if (negative == null) {
            // GONE rather than INVISIBLE, so the hidden button takes up no space in the layout.
            btnNegative.setVisibility(View.GONE);
        } else {
            btnNegative.setText(negative);
            btnNegative.setOnClickListener(this);
        }
        return dialog;
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View view) {
        if (answered) {
            return;
        }
        answered = true;
        // Any id other than btn_positive counts as NEGATIVE; only these two buttons are wired to
        // this listener.
        PromptDialogEvent.Button button = view.getId() == R.id.btn_positive
                ? PromptDialogEvent.Button.POSITIVE : PromptDialogEvent.Button.NEGATIVE;
        EventBus.getDefault().post(new PromptDialogEvent(requireArguments().getString(ARGUMENT_DIALOG_ID), button));
        // State loss is allowed, so a press that arrives after the activity saved its state still
        // closes the dialog without throwing.
        dismissAllowingStateLoss();
    }
}
