/*
 * Holds the three optional feature texts under the JSON keys mainUse, mainUse2 and mainUse3; the
 * getters return the parsed objects as they are, or null when a key was absent.
 */
package app.config;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Features {

    @Expose
    @SerializedName("mainUse")
    private LocalizedValue mainUse;

    @Expose
    @SerializedName("mainUse2")
    private LocalizedValue mainUse2;

    @Expose
    @SerializedName("mainUse3")
    private LocalizedValue mainUse3;

    public LocalizedValue getMainUse() {
        return mainUse;
    }

    public LocalizedValue getMainUse2() {
        return mainUse2;
    }

    public LocalizedValue getMainUse3() {
        return mainUse3;
    }
}
