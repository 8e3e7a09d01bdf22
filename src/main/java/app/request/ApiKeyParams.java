/*
 * Holds the values for a request authorized by API key and turns them into a string map of request
 * parameters. Callers fill an ApiKeyParamsBuilder through chained setters and then call build(),
 * which copies every field into the immutable instance. getParams builds a fresh HashMap on each
 * call, so callers may change the returned map freely.
 */
package app.request;

import java.util.HashMap;
import java.util.Map;

import app.text.CollectionUtils;

public class ApiKeyParams {

    private final String clientIp;
    private final String locale;
    private final String apiKey;
    private final boolean withSceneConfig;

    ApiKeyParams(ApiKeyParamsBuilder builder){
        this.apiKey = builder.apiKey;
        this.withSceneConfig = builder.withSceneConfig;
        this.locale = builder.locale;
        this.clientIp = builder.clientIp;
    }

    public static ApiKeyParamsBuilder builder(){
        return new ApiKeyParamsBuilder();
    }

    /**
     * Builder class for {@link ApiKeyParams}.
     */
    public static final class ApiKeyParamsBuilder {
        private String apiKey;
        private boolean withSceneConfig;
        private String locale;
        private String clientIp;

        /**
         * Package-private, so callers outside the package get a builder only through
         * ApiKeyParams.builder().
         */
        ApiKeyParamsBuilder() {
        }

        public ApiKeyParamsBuilder setApiKey(String apiKey) {
            this.apiKey = apiKey;
            return this;
        }

        public ApiKeyParamsBuilder setClientIp(String clientIp) {
            this.clientIp = clientIp;
            return this;
        }

        public ApiKeyParamsBuilder setLocale(String locale) {
            this.locale = locale;
            return this;
        }

        public ApiKeyParamsBuilder setWithSceneConfig(boolean withSceneConfig) {
            this.withSceneConfig = withSceneConfig;
            return this;
        }

        public ApiKeyParams build() {
            return new ApiKeyParams(this);
        }
    }

    /**
     * Always sends authorization as "api_key=" plus the key, a fixed with-tariffs of "1" and the
     * locale. client[ip] is added only when ciFiltered is true, and with-scene-config only when
     * that option was set on the builder.
     */
    public Map<String, String> getParams(boolean ciFiltered) {
        final Map<String, String> params = new HashMap<>();
        params.put("authorization", CollectionUtils.newBuilder("api_key=").append(this.apiKey).toString());
        params.put("with-tariffs", "1");
        params.put("locale", this.locale);

        if (ciFiltered) {
            params.put("client[ip]", this.clientIp);
        }
        if (withSceneConfig) {
            params.put("with-scene-config", String.valueOf(true));
        }
        return params;
    }
}
