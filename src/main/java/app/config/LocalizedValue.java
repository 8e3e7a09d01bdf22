/*
 * Pairs the German and the US English text of one setting, read from the JSON keys de_DE and
 * en_US; a missing key leaves its getter returning null.
 */
package app.config;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import org.jetbrains.annotations.NotNull;

public class LocalizedValue {

    @Expose
    @SerializedName("de_DE")
    private String deValue;

    @Expose
    @SerializedName("en_US")
    private String enValue;

    public String getDeValue() {
        return deValue;
    }

    public String getEnValue() {
        return enValue;
    }


    @NotNull
    @Override
    public String toString() {
        // The output is labelled ConfigValue rather than with this class's name.
        return "ConfigValue{" +
                "deValue='" + deValue + '\'' +
                ", enValue='" + enValue + '\'' +
                '}';
    }
}
