package dto;

import com.google.gson.annotations.SerializedName;

/**
 * A name in English and German.
 */
public class Name {

    @SerializedName("en")
    private String english;

    @SerializedName("de")
    private String german;

    public String getEnglish() {
        return english;
    }

    public String getGerman() {
        return german;
    }
}
