/*
 * Gson model for the 'added' attribute; the constructor stores the boolean as the string "true" or
 * "false", so it serializes as a JSON string, not a boolean.
 */
package remote;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class VoucherAdded {
    @SerializedName("added")
    @Expose
    private final String wasFreeVoucherAdded;

    public VoucherAdded(boolean wasFreeVoucherAdded) {
        this.wasFreeVoucherAdded = String.valueOf(wasFreeVoucherAdded);
    }
}
