/*
 * Adds a discount code to the session parameters. Its builder keeps the client IP and session id
 * in its own fields instead of the inherited ones. The constructor copies those fields over the
 * values super() set from the inherited fields. The setter overrides route base-typed calls to the
 * same fields, so either setter style ends up in the built object.
 */
package app.request;

import java.util.Map;

public class DiscountParams extends BaseParams {

    private final String discountCode;

    DiscountParams(Builder builder){
        super(builder);
        this.discountCode = builder.discountCode;

        // Runs after super(builder) so these values replace what the base constructor copied.
        // privateToken also reaches here, because it calls the overridden setSessionId.
        this.sessionId = builder.ownSessionId;
        this.clientIp = builder.ownClientIp;
    }

    public static Builder builder(){
        return new Builder();
    }

    /**
     * Builder class for {@link DiscountParams}.
     */
    public static final class Builder extends BaseParamsBuilder {
        private String discountCode;
        private String ownClientIp;
        private String ownSessionId;

        Builder() {
        }

        /**
         * Routed to ownClientIp so that calls through the base type still reach this subclass.
         */
        @Override
        public BaseParamsBuilder setClientIp(String clientIp) {
            withClientIp(clientIp);
            return this;
        }

        public Builder setDiscountCode(String discountCode) {
            this.discountCode = discountCode;
            return this;
        }

        /**
         * Same as setClientIp: stored in ownSessionId, the field the constructor reads.
         */
        @Override
        public BaseParamsBuilder setSessionId(String sessionId) {
            withSessionId(sessionId);
            return this;
        }

        public Builder withClientIp(String clientIp) {
            this.ownClientIp = clientIp;
            return this;
        }

        public Builder withSessionId(String sessionId) {
            this.ownSessionId = sessionId;
            return this;
        }

        @Override
        public DiscountParams build() {
            return new DiscountParams(this);
        }
    }

    @Override
    public Map<String, String> getParams(boolean ciFiltered) {
        final Map<String, String> params = super.getParams(ciFiltered);

        // Added after the base keys; a null code is stored as a null value, which HashMap allows.
        params.put("discount_code", discountCode);

        return params;
    }
}
