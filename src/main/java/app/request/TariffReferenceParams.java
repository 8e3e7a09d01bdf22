/*
 * Adds a tariff and a reference id, both strings, to the session parameters. The builder inherits
 * the session and client IP setters, and getParams puts both keys after those from BaseParams.
 */
package app.request;

import java.util.Map;

public class TariffReferenceParams extends BaseParams {

    private final String referenceId;
    private final String tariff;

    /**
     * Protected, unlike the package-private constructors of the other request types, so subclasses
     * can call it. super(builder) copies the inherited session and IP fields first.
     */
    protected TariffReferenceParams(TariffReferenceParamsBuilder builder) {
        super(builder);

        this.tariff = builder.tariff;
        this.referenceId = builder.referenceId;
    }

    public static TariffReferenceParamsBuilder builder() {
        return new TariffReferenceParamsBuilder();
    }

    /**
     * Builder class for {@link TariffReferenceParams}.
     */
    public static final class TariffReferenceParamsBuilder extends BaseParamsBuilder {
        private String tariff;
        private String referenceId;

        TariffReferenceParamsBuilder() {
        }

        public TariffReferenceParamsBuilder setReferenceId(String referenceId) {
            this.referenceId = referenceId;
            return this;
        }

        public TariffReferenceParamsBuilder setTariff(String tariff) {
            this.tariff = tariff;
            return this;
        }

        @Override
        public TariffReferenceParams build() {
            return new TariffReferenceParams(this);
        }
    }
    @Override
    public Map<String, String> getParams(boolean ciFilter) {
        final Map<String, String> params = super.getParams(ciFilter);

        // Both keys are put even if unset, with null values.
        params.put("tariff", tariff);
        params.put("referenceId", referenceId);

        return params;
    }
}
