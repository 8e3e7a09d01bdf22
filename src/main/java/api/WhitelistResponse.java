package api;

import com.google.gson.annotations.SerializedName;

/**
 * Result of putting this device on the portal's whitelist.
 */
public class WhitelistResponse {

    /**
     * A body without a "code" key leaves this at 0.
     */
    @SerializedName("code")
    private int code;

    public int getCode() {
        return code;
    }
}
