/*
 * Gson target for the captcha check; the flag stays false when the answer lacks the success key,
 * so a missing field reads as failure.
 */
package api;

import com.google.gson.annotations.SerializedName;

/**
 * Result of the portal's captcha check.
 */
public class CaptchaResponse {

    @SerializedName("success")
    private boolean success;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    @Override
    public String toString() {
        return "CaptchaResponse{success=" + success + '}';
    }
}
