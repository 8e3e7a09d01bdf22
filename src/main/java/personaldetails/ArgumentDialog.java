/*
 * Shows a dialog that collects first name, last name and email for the payment method and tariff
 * passed in its arguments. onCreate injects the presenter and reads those arguments before
 * onCreateDialog builds the views that depend on them. Fields are checked when they lose focus and
 * again on the positive button, and only fully valid input is posted as a CredentialsEvent on the
 * default EventBus. While the dialog is started, the injected CredentialsPublisher can push stored
 * values into the fields through onCredentials. onTaskEnd and onTaskStart save the typed values
 * into the arguments bundle and restore them from it.
 */
package personaldetails;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Patterns;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import de.meldalio.conectivity.inflight.R;

import de.meldalio.conectivity.inflight.InFlightApplication;
import de.meldalio.conectivity.inflight.common.fragments.RefreshableFragment;
import de.meldalio.conectivity.inflight.data.model.TariffInfo;
import de.meldalio.conectivity.inflight.dependencyinjection.AppComponent;
import de.meldalio.conectivity.inflight.dependencyinjection.ActivityModule;
import de.meldalio.conectivity.inflight.payment.method.PaymentMethod;

import app.auth.CredentialsPublisher;
import model.CredentialsEvent;
import model.TermsOfUseEvent;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;

public class ArgumentDialog extends DialogFragment implements View.OnClickListener, View.OnFocusChangeListener, CredentialsPublisher.CredentialsListener, RefreshableFragment {

    public static final String TAG = ArgumentDialog.class.getSimpleName();
    // UI references.
    private TextInputLayout firstNameLayout;
    private TextInputEditText firstNameInput;
    private TextInputLayout lastNameLayout;
    private TextInputEditText lastNameInput;
    private TextInputLayout emailLayout;
    private TextInputEditText emailInput;
    private CheckBox savePaymentCheckBox;

    //flag to track the state of the dialog
    private boolean cancelled = false;

    /**
     * Read from the arguments in onCreate. onCreateDialog dereferences it, so the arguments must
     * carry payment_method.
     */
    private PaymentMethod paymentMethod;
    private TariffInfo tariffInfo;
    @Inject
    CredentialsPublisher presenter;

    /**
     * Taken from EventBus.getDefault in onCreate. It receives both the CredentialsEvent and the
     * TermsOfUseEvent.
     */
    private EventBus eventBus;

    private boolean isValidEmail(String email) {
        // Null or empty input fails before the pattern runs; otherwise the whole string must match
        // the platform email pattern.
        return (!TextUtils.isEmpty(email) && Patterns.EMAIL_ADDRESS.matcher(email).matches());
    }

    private boolean isValidName(String name) {
        if (!TextUtils.isEmpty(name)) {
            // The pattern comes from a string resource and is compiled on every call. matches
            // requires the entire name to fit it, not just a part.
            Pattern pattern = Pattern.compile(this.getResources().getString(R.string.regex_name));
            Matcher matcher = pattern.matcher(name);
            return matcher.matches();
        }
        return false;
    }

    @Override
    public void onTaskStart() {
        // Restores what onTaskEnd saved, including the checkbox, which onStart does not restore.
        if (getArguments() != null) {
            firstNameLayout.getEditText().setText(getArguments().getString("first_name"));
            lastNameLayout.getEditText().setText(getArguments().getString("last_name"));
            emailLayout.getEditText().setText(getArguments().getString("email"));
            savePaymentCheckBox.setChecked(getArguments().getBoolean("direct_pay", false));
        }
    }

    @Override
    public void onTaskEnd() {
        // The existing arguments bundle is reused, so payment_method and tariff_info stay in it
        // next to the typed values. A new bundle is made only when none was set.
        Bundle bundle = (getArguments() != null) ? getArguments() : new Bundle();
        bundle.putString("first_name", firstNameInput.getText().toString());
        bundle.putString("last_name", lastNameInput.getText().toString());
        bundle.putString("email", emailInput.getText().toString());
        bundle.putBoolean("direct_pay", savePaymentCheckBox.isChecked());
        setArguments(bundle);
    }

    @Override
    public boolean isCancelled() {
        return cancelled;
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_negative:
                cancelled = true;
                dismissAllowingStateLoss();
                break;
            case R.id.btn_positive:
                cancelled = true;
                String firstName = firstNameInput.getText().toString();
                String lastName = lastNameInput.getText().toString();
                String email = emailInput.getText().toString();
                boolean directPay = savePaymentCheckBox.isChecked();
                // Checks run in order, and only the first failing field gets an error while
                // nothing is posted. For example, a bad first name and a bad last name mark only
                // the first name.
                if (!isValidName(firstName)) {
                    firstNameLayout.setError(getResources().getString(R.string.validation_error_general));
                } else if (!isValidName(lastName)) {
                    lastNameLayout.setError(getResources().getString(R.string.validation_error_general));
                } else if (!isValidEmail(email)) {
                    emailLayout.setError(getResources().getString(R.string.validation_error_email));
                } else {
                    // The event carries the payment method's value and the tariff from the
                    // arguments. The dialog is dismissed only after posting.
                    eventBus.post(new CredentialsEvent(firstName, lastName, email, paymentMethod.getValue(), tariffInfo, directPay));
                    dismissAllowingStateLoss();
                }
                break;
            default:
                break;
        }

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Injection runs before super.onCreate and before onStart, which calls the injected
        // presenter.
        AppComponent appComponent = ((InFlightApplication) requireActivity().getApplication()).getComponent();
        ActivityModule activityModule = new ActivityModule(requireActivity());

        appComponent
                .subcomponentBuilder(activityModule).inject(this);

        super.onCreate(savedInstanceState);

        this.eventBus = EventBus.getDefault();
        //retrieve the payment method from the arguments and get the necessary values to display in the view
        Bundle args = getArguments();
        if (args != null) {
            // A missing key leaves the field null.
            paymentMethod = (PaymentMethod) args.getSerializable("payment_method");
            tariffInfo = (TariffInfo) args.getSerializable("tariff_info");
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        final Dialog dialog = new Dialog(requireContext());
        // A touch outside does not close the dialog, so the buttons decide how it ends.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(R.layout.dialog_personal_details);

        firstNameLayout = dialog.findViewById(R.id.first_name_input_layout);
        firstNameInput = dialog.findViewById(R.id.edittext_first_name);
        firstNameInput.setOnFocusChangeListener(this);
        lastNameLayout = dialog.findViewById(R.id.last_name_input_layout);
        lastNameInput = dialog.findViewById(R.id.edittext_last_name);
        lastNameInput.setOnFocusChangeListener(this);
        emailLayout = dialog.findViewById(R.id.email_input_layout);
        emailInput = dialog.findViewById(R.id.edittext_email);
        emailInput.setOnFocusChangeListener(this);
        EditText selectedPaymentView = dialog.findViewById(R.id.edittext_selected_payment);
        // Needs paymentMethod from onCreate: its logo is drawn at the end of the field and its
        // description is shown as the text.
        selectedPaymentView.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, paymentMethod.getLogoResId(), 0);
        selectedPaymentView.setText(paymentMethod.getDescriptionResId());
        savePaymentCheckBox = dialog.findViewById(R.id.save_payment_checkbox);
        TextView termsOfUseLink = dialog.findViewById(R.id.terms_of_use_textview);
        String textFromResources = getString(R.string.agreement_payment_checkbox_text);
        // The string resource must contain the arrow character. The span colors from the arrow to
        // the end: with a 40-character text and the arrow at index 30, characters 30 to 39 are
        // colored. If the arrow is absent, indexOf gives -1, which setSpan rejects.
        int start = textFromResources.indexOf("\u2192");
        Spannable spannable = new SpannableString(textFromResources);
        @ColorInt int textColor = getResources().getColor(R.color.functionalLinkColor);
        spannable.setSpan(new ForegroundColorSpan(textColor), start, textFromResources.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        termsOfUseLink.setText(spannable);
        // The whole text view is clickable, not only the colored part.
        termsOfUseLink.setOnClickListener(view -> eventBus.post(new TermsOfUseEvent()));

        Button btnNegative = dialog.findViewById(R.id.btn_negative);
        btnNegative.setText(R.string.cancel_btn_text);
        btnNegative.setOnClickListener(this);

        Button btnPositive = dialog.findViewById(R.id.btn_positive);
        btnPositive.setText(R.string.continue_text);
        btnPositive.setOnClickListener(this);

        return dialog;
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        switch (view.getId()) {
            case R.id.edittext_first_name:
                if (!hasFocus) {
                    String firstName = firstNameInput.getText().toString();
                    if (!isValidName(firstName)) {
                        firstNameLayout.setError(getResources().getString(R.string.validation_error_general));
                    } else {
                        // Turning the error off as well as clearing the message removes the space
                        // the layout keeps for it.
                        firstNameLayout.setErrorEnabled(false);
                        firstNameLayout.setError(null);
                    }
                }
                break;
            case R.id.edittext_last_name:
                if (!hasFocus) {
                    String lastName = lastNameInput.getText().toString();
                    if (!isValidName(lastName)) {
                        lastNameLayout.setError(getResources().getString(R.string.validation_error_general));
                    } else {
                        lastNameLayout.setErrorEnabled(false);
                        lastNameLayout.setError(null);
                    }
                }
                break;
            case R.id.edittext_email:
                if (!hasFocus) {
                    String email = emailInput.getText().toString();
                    if (!isValidEmail(email)) {
                        emailLayout.setError(getResources().getString(R.string.validation_error_email));
                    } else {
                        emailLayout.setErrorEnabled(false);
                        emailLayout.setError(null);
                    }
                }
                break;
            default:
                break;

        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Refills the text fields from the arguments on every start, but not the checkbox. Values
        // that the presenter later delivers to onCredentials replace them.
        if (getArguments() != null) {
            firstNameLayout.getEditText().setText(getArguments().getString("first_name"));
            lastNameLayout.getEditText().setText(getArguments().getString("last_name"));
            emailLayout.getEditText().setText(getArguments().getString("email"));
        }
        presenter.addListener(this);
        presenter.load();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Pairs with addListener in onStart, so onCredentials is not called on a stopped dialog.
        presenter.removeListener(this);
    }


    @Override
    public void onCredentials(String firstName, String lastName, String email, boolean directPay) {
        firstNameInput.setText(firstName);
        lastNameInput.setText(lastName);
        emailInput.setText(email);
        // The checkbox is hidden when the stored data says direct pay or the method is PAYPAL, and
        // shown otherwise.
        savePaymentCheckBox.setVisibility(directPay || paymentMethod == PaymentMethod.PAYPAL ? View.GONE : View.VISIBLE);
    }
}
