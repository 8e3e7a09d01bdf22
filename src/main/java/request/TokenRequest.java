package request;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * Form of an OAuth token request. The API sends the form as given (encoded = true), so the
 * values are URL-encoded here.
 */
public class TokenRequest {

    private final Map<String, String> parameters;

    private TokenRequest(Map<String, String> parameters) {
        this.parameters = parameters;
    }

    public static Builder builder() {
        return new Builder();
    }

    public Map<String, String> toParameters() {
        return new HashMap<>(parameters);
    }

    static String encode(String value) {
        try {
            return value == null ? "" : URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    public static final class Builder {
        private final Map<String, String> parameters = new HashMap<>();

        private Builder() {
        }

        public Builder refreshToken(String refreshToken) {
            parameters.put("refresh_token", encode(refreshToken));
            return this;
        }

        public Builder grantType(String grantType) {
            parameters.put("grant_type", encode(grantType));
            return this;
        }

        public Builder clientId(String clientId) {
            parameters.put("client_id", encode(clientId));
            return this;
        }

        public Builder clientSecret(String clientSecret) {
            parameters.put("client_secret", encode(clientSecret));
            return this;
        }

        public TokenRequest build() {
            return new TokenRequest(parameters);
        }
    }
}
