package freevoucher;

import com.google.gson.annotations.SerializedName;

/**
 * A free voucher code handed out by the partner service.
 */
public class FreeVoucherResponse {

    @SerializedName("success")
    private boolean success;

    @SerializedName("code")
    private String code;

    public boolean isSuccess() {
        return success;
    }

    public String getCode() {
        return code;
    }
}
