package dialogs;

import android.content.Context;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import de.meldalio.conectivity.inflight.R;
import de.meldalio.conectivity.inflight.screens.dialogs.promptdialog.PromptDialog;

/**
 * Shows dialogs on the activity's fragment manager and remembers the current one. Prompt dialogs
 * are built from their tag; the tag also comes back in the PromptDialogEvent of the answer.
 */
public class DialogManager {
    private final Context context;
    private final FragmentManager fragmentManager;
    /**
     * Cleared by dismissDialog; while it is null, getCurrentDialog falls back to the fragment
     * manager's list.
     */
    private DialogFragment currentDialog;

    public DialogManager(Context context, FragmentManager fragmentManager) {
        this.context = context;
        this.fragmentManager = fragmentManager;
    }

    /**
     * The tag is the ARGUMENT_DIALOG_ID argument when the dialog has one, else its class name.
     */
    public void showDialog(DialogFragment dialog) {
        // For example, a dialog class named ExampleDialog with no arguments is shown under the tag
        // "ExampleDialog".
        String tag = dialog.getArguments() != null ? dialog.getArguments().getString(PromptDialog.ARGUMENT_DIALOG_ID) : null;
        showDialog(dialog, tag != null ? tag : dialog.getClass().getSimpleName());
    }

    /**
     * A dialog with arguments keeps the tag there too, so it can be shown again under it later.
     */
    public void showDialog(DialogFragment dialog, String tag) {
        if (dialog.getArguments() != null) {
            // This overwrites any tag already stored, so a PromptDialog later posts its event with
            // the tag it was shown under.
            dialog.getArguments().putString(PromptDialog.ARGUMENT_DIALOG_ID, tag);
        }
        // Set before show(), which commits asynchronously, so getCurrentDialog returns this dialog
        // even before the transaction runs.
        currentDialog = dialog;
        dialog.show(fragmentManager, tag);
    }

    public void showPromptDialog(String tag) {
        // An unknown tag matches no case and shows nothing; a null tag throws a
        // NullPointerException from the string switch.
        switch (tag) {
            case "LocationDisabledDialog":
                showPrompt(tag, R.string.prompt_location_title, R.string.prompt_location_message, R.string.prompt_location_positive, R.string.cancel_btn_text);
                break;
            case "SSLErrorDialog":
                showPrompt(tag, R.string.prompt_ssl_title, R.string.prompt_ssl_message, R.string.prompt_continue, R.string.cancel_btn_text);
                break;
            case "FingerprintEnablerDialog":
                showPrompt(tag, R.string.prompt_fingerprint_title, R.string.prompt_fingerprint_message, R.string.prompt_yes, R.string.prompt_no);
                break;
            case "DisconnectDialog":
                // The disconnect and logout prompts reuse their title text as the positive button
                // label.
                showPrompt(tag, R.string.prompt_disconnect_title, R.string.prompt_disconnect_message, R.string.prompt_disconnect_title, R.string.cancel_btn_text);
                break;
            case "LogoutDialog":
                showPrompt(tag, R.string.prompt_logout_title, R.string.prompt_logout_message, R.string.prompt_logout_title, R.string.cancel_btn_text);
                break;
            case "DeletePreferredPaymentDialog":
                showPrompt(tag, R.string.prompt_delete_payment_title, R.string.prompt_delete_payment_message, R.string.delete, R.string.cancel_btn_text);
                break;
            case "DeleteAccountDialog":
                showPrompt(tag, R.string.prompt_delete_account_title, R.string.prompt_delete_account_message, R.string.delete, R.string.cancel_btn_text);
                break;
        }
    }

    public void showExpiredDialog() {
        // A negative id of 0 makes showPrompt pass null, so the dialog shows only the OK button.
        showPrompt("ExpiredDialog", R.string.prompt_expired_title, R.string.prompt_expired_message, R.string.prompt_ok, 0);
    }

    public void showTimeoutDialog() {
        showPrompt("TimeoutDialog", R.string.prompt_timeout_title, R.string.prompt_timeout_message, R.string.prompt_ok, 0);
    }

    /**
     * The login error prompt: positive continues to the connect screen, negative goes back.
     */
    public void showErrorDialog() {
        showPrompt("UnsuccessfulLoginDialog", R.string.prompt_login_failed_title, R.string.prompt_login_failed_message, R.string.prompt_continue, R.string.prompt_back);
    }

    /**
     * Strings are resolved with the manager's context. A negative id of 0 means no second button;
     * title, message and positive must be real string ids.
     */
    private void showPrompt(String tag, int title, int message, int positive, int negative) {
        showDialog(PromptDialog.newInstance(tag, context.getString(title), context.getString(message),
                context.getString(positive), negative != 0 ? context.getString(negative) : null), tag);
    }

    /**
     * The dialog this manager showed or was given; without one, the last dialog on the fragment
     * manager (another manager of the same activity may have shown it).
     */
    public DialogFragment getCurrentDialog() {
        DialogFragment dialog = currentDialog;
        if (dialog == null) {
            // The loop keeps the last DialogFragment in list order, not the first.
            for (Fragment fragment : fragmentManager.getFragments()) {
                if (fragment instanceof DialogFragment) {
                    dialog = (DialogFragment) fragment;
                }
            }
        }
        return dialog;
    }

    public void setCurrentDialog(DialogFragment dialog) {
        currentDialog = dialog;
    }

    /**
     * The current dialog's tag, or an empty string when there is none.
     */
    public String getCurrentDialogTag() {
        DialogFragment dialog = getCurrentDialog();
        // Returns an empty string rather than null, so callers can call equals on the result
        // directly.
        return dialog != null && dialog.getTag() != null ? dialog.getTag() : "";
    }

    /**
     * True while the current dialog carries this tag and has not been closed.
     */
    public boolean isDialogShown(String tag) {
        DialogFragment dialog = getCurrentDialog();
        // A null tag throws here; isRemoving excludes a dialog that is already being dismissed but
        // is still listed.
        return dialog != null && tag.equals(dialog.getTag()) && !dialog.isRemoving();
    }

    public void dismissDialog() {
        DialogFragment dialog = getCurrentDialog();
        // Cleared even when the dialog cannot be dismissed, so the next lookup falls back to the
        // fragment manager.
        currentDialog = null;
        // A dialog that was never shown has no fragment manager to be dismissed from.
        if (dialog != null && dialog.getFragmentManager() != null) {
            dialog.dismissAllowingStateLoss();
        }
    }

    /**
     * Closes every dialog on the fragment manager, and the current one.
     */
    public void dismissDialogs() {
        // The current dialog goes first, which also clears currentDialog; the loop then catches
        // any dialog shown by other means.
        dismissDialog();
        for (Fragment fragment : fragmentManager.getFragments()) {
            if (fragment instanceof DialogFragment) {
                ((DialogFragment) fragment).dismissAllowingStateLoss();
            }
        }
    }
}
