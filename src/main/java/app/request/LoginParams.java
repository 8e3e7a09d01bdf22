/*
 * Adds a username and password to the session parameters. The builder inherits the session and
 * client IP setters, and getParams appends login[username] and login[password] to the map built by
 * BaseParams.
 */
package app.request;

import java.util.Map;

public class LoginParams extends BaseParams {

    private final String username;
    private final String password;

    /**
     * super(builder) copies the session id and client IP from the inherited builder fields before
     * the credentials are read.
     */
    LoginParams(Builder builder){
        super(builder);
        this.username = builder.username;
        this.password = builder.password;
    }

    public static Builder builder(){
        return new Builder();
    }

    /**
     * Builder class for {@link LoginParams}.
     */
    public static final class Builder extends BaseParamsBuilder {
        private String username;
        private String password;

        Builder() {
        }

        public Builder setPassword(String password) {
            this.password = password;
            return this;
        }

        public Builder setUsername(String username) {
            this.username = username;
            return this;
        }

        @Override
        public LoginParams build() {
            return new LoginParams(this);
        }
    }

    @Override
    public Map<String, String> getParams(boolean ciFiltered) {
        final Map<String, String> params = super.getParams(ciFiltered);

        // Both keys are always put, with null values if the setters were never called.
        params.put("login[username]", this.username);
        params.put("login[password]", this.password);
        return params;
    }
}
