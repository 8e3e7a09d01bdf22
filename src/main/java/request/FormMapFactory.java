package request;

import java.util.HashMap;
import java.util.Map;

/**
 * Form of an OAuth token revocation, URL-encoded like {@link TokenRequest}.
 */
public class FormMapFactory {

    private final Map<String, String> form;

    private FormMapFactory(Map<String, String> form) {
        this.form = form;
    }

    public static Builder builder() {
        return new Builder();
    }

    public Map<String, String> toMap() {
        return new HashMap<>(form);
    }

    public static final class Builder {
        private final Map<String, String> form = new HashMap<>();

        private Builder() {
        }

        public Builder clientId(String clientId) {
            form.put("client_id", TokenRequest.encode(clientId));
            return this;
        }

        public Builder token(String token) {
            form.put("token", TokenRequest.encode(token));
            return this;
        }

        public FormMapFactory build() {
            return new FormMapFactory(form);
        }
    }
}
