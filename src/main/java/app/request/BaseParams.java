/*
 * Session-authorized request parameters shared by the other request types, which extend both this
 * class and its builder. Subclass getParams overrides start from the map built here and add their
 * own keys. Subclass builders may override the setters here, so a chain typed as BaseParamsBuilder
 * still acts on the subclass builder object.
 */
package app.request;

import java.util.HashMap;
import java.util.Map;

import app.text.CollectionUtils;
import de.meldalio.conectivity.inflight.settings.Resource;

public class BaseParams {

    /**
     * Protected and non-final so a subclass constructor can overwrite them after super(), as
     * DiscountParams does.
     */
    protected String sessionId;
    protected String clientIp;

    protected BaseParams(BaseParamsBuilder builder){
        this.sessionId = builder.sessionId;
        this.clientIp = builder.clientIp;
    }

    public static BaseParamsBuilder builder(){
        return new BaseParamsBuilder();
    }

    /**
     * Builder class for {@link BaseParams}.
     */
    public static class BaseParamsBuilder {
        protected String sessionId;
        protected String clientIp;

        protected BaseParamsBuilder() {
        }

        public BaseParamsBuilder setClientIp(String clientIp) {
            this.clientIp = clientIp;
            return this;
        }

        public BaseParamsBuilder setSessionId(String sessionId) {
            this.sessionId = sessionId;
            return this;
        }

        /**
         * The signed-in user's token, which the portal takes as the session.
         */
        public BaseParamsBuilder privateToken(String token) {
            return setSessionId(token);
        }

        /**
         * Only a registration carries the user's credentials; the other requests leave them out.
         */
        public BaseParamsBuilder credentials(Resource<String> credentials) {
            // Ignores the resource here; RegistrationParamsBuilder overrides this to read the
            // token from it.
            return this;
        }

        public BaseParams build() {
            return new BaseParams(this);
        }
    }

    public Map<String, String> getParams(boolean ciFiltered){
        final Map<String, String> params = new HashMap<>();
        // The session id goes into authorization as "session=" plus the id; client[ip] joins only
        // when ciFiltered is true.
        params.put("authorization", CollectionUtils.newBuilder("session=").append(this.sessionId).toString());

        if (ciFiltered) {
            params.put("client[ip]", this.clientIp);
        }
        return params;
    }
}
