/*
 * Gathers everything a registration request sends: tariff, payment type, name, email, terms
 * consent, an optional discount code and an optional payment-handle block tied to an access token.
 * The builder collects the values through chained setters; the token can also come from
 * credentials(), which reads a successful Resource. build() copies all fields into the immutable
 * instance. getParams layers these keys on top of the session map from BaseParams, always adds the
 * fixed return URL and client name, and adds the payment-handle keys only when an access token is
 * present.
 */
package app.request;

import java.util.Map;

import android.text.TextUtils;

import de.meldalio.conectivity.inflight.common.Status;
import de.meldalio.conectivity.inflight.settings.Resource;

public class RegistrationParams extends BaseParams {

    private final int tariff;
    private final String lastname;
    private final String firstname;
    private final String email;
    private final String paymentType;
    private final boolean terms;
    private final String discountCode;
    private final String accessToken;
    private final String accountQualifier;
    private final String paymentHandle;
    private final boolean usePaymentHandle;
    private final boolean asDefaultPaymentHandle;

    /**
     * super(builder) first takes the session id and client IP from the inherited builder fields.
     */
    RegistrationParams(RegistrationParamsBuilder builder){
        super(builder);
        this.tariff = builder.tariff;
        this.paymentType = builder.paymentType;
        this.lastname = builder.lastname;
        this.firstname = builder.firstname;
        this.email = builder.email;
        this.terms = builder.terms;
        this.discountCode = builder.discountCode;
        this.accessToken = builder.accessToken;
        this.asDefaultPaymentHandle = builder.asDefaultPaymentHandle;
        this.usePaymentHandle = builder.usePaymentHandle;
        this.accountQualifier = builder.accountQualifier;
        this.paymentHandle = builder.paymentHandle;
        // read but not used
        String reserved = builder.reservedValue;
    }

    public static RegistrationParamsBuilder builder(){
        return new RegistrationParamsBuilder();
    }

    /**
     * Builder class for {@link RegistrationParams}.
     */
    public static final class RegistrationParamsBuilder extends BaseParamsBuilder {
        private boolean asDefaultPaymentHandle;
        private String accountQualifier;
        private String discountCode;
        private String email;
        private String firstname;
        private String accessToken;
        private String lastname;
        private String paymentHandle;
        private String paymentType;
        private boolean terms;
        private int tariff;
        private boolean usePaymentHandle;
        private String reservedValue;

        RegistrationParamsBuilder() {
        }

        public RegistrationParamsBuilder setTariff(int tariff) {
            this.tariff = tariff;
            return this;
        }

        public RegistrationParamsBuilder setAsDefaultPaymentHandle(boolean asDefaultPaymentHandle) {
            this.asDefaultPaymentHandle = asDefaultPaymentHandle;
            return this;
        }

        public RegistrationParamsBuilder setAccountQualifier(String accountQualifier) {
            this.accountQualifier = accountQualifier;
            return this;
        }

        public RegistrationParamsBuilder setDiscountCode(String discountCode) {
            this.discountCode = discountCode;
            return this;
        }

        public RegistrationParamsBuilder setEmail(String email) {
            this.email = email;
            return this;
        }

        public RegistrationParamsBuilder setFirstname(String firstname) {
            this.firstname = firstname;
            return this;
        }

        /**
         * Sets the token directly; credentials() writes the same field, so whichever call comes
         * last wins.
         */
        public RegistrationParamsBuilder setAccessToken(String accessToken) {
            this.accessToken = accessToken;
            return this;
        }

        public RegistrationParamsBuilder setLastname(String lastname) {
            this.lastname = lastname;
            return this;
        }

        public RegistrationParamsBuilder setPaymentHandle(String paymentHandle) {
            this.paymentHandle = paymentHandle;
            return this;
        }

        public RegistrationParamsBuilder setPaymentType(String paymentType) {
            this.paymentType = paymentType;
            return this;
        }

        public RegistrationParamsBuilder setTerms(boolean terms) {
            this.terms = terms;
            return this;
        }

        public RegistrationParamsBuilder setUsePaymentHandle(boolean usePaymentHandle) {
            this.usePaymentHandle = usePaymentHandle;
            return this;
        }

        /**
         * Available credentials hold the access token sent with the registration.
         */
        @Override
        public RegistrationParamsBuilder credentials(Resource<String> credentials) {
            // A null resource or any status other than SUCCESS leaves the token as it was, so a
            // token set earlier through setAccessToken survives.
            if (credentials != null && credentials.status == Status.SUCCESS) {
                this.accessToken = credentials.getData();
            }
            return this;
        }

        @Override
        public RegistrationParams build() {
            return new RegistrationParams(this);
        }
    }

    @Override
    public Map<String, String> getParams(boolean ciFiltered) {
        final Map<String, String> params = super.getParams(ciFiltered);

        // tariff is an int and is always sent; an unset builder leaves it at 0, which is sent as
        // "0".
        params.put("tariff", String.valueOf(this.tariff));
        params.put("registration[paymentType]", this.paymentType);
        params.put("registration[firstname]", this.firstname);
        params.put("registration[lastname]", this.lastname);
        params.put("registration[email]", this.email);

        // Terms are encoded as 1 or 0 rather than true or false, so a consenting user sends "1".
        params.put("registration[terms]", String.valueOf(this.terms ? 1 : 0));
        // The return URL and customerClient are constants, the same for every registration.
        params.put("returnUrl", "https://www.app-portal.example/AndroidReturnTo");
        params.put("customerClient", "androidapp");

        // Only the discount code is checked for null alone, so an empty string is still sent. The
        // token fields below use TextUtils.isEmpty instead.
        if (this.discountCode != null) {
            params.put("discountCode", this.discountCode);
        }

        // TextUtils.isEmpty treats null and "" alike. Without a token the whole block is skipped,
        // so accountQualifier, paymentHandle and the two flags are dropped even when set.
        if (!TextUtils.isEmpty(this.accessToken)){
            params.put("accessToken", this.accessToken);
            // serviceId is sent only together with an access token.
            params.put("serviceId", "YOUR_SERVICE_ID");

            if (!TextUtils.isEmpty(this.accountQualifier)){
                params.put("accountQualifier", this.accountQualifier);
            }
            if (!TextUtils.isEmpty(this.paymentHandle)) {
                params.put("paymentHandle", this.paymentHandle);
            }
            // The flags are sent only when true, as "true"; false means the key is absent.
            if (this.usePaymentHandle) {
                params.put("usePaymentHandle", Boolean.toString(true));
            }
            if (this.asDefaultPaymentHandle) {
                params.put("setAsDefaultPaymentHandle", Boolean.toString(true));
            }
        }
        return params;
    }
}
