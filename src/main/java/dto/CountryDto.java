package dto;

import com.google.gson.annotations.SerializedName;

public class CountryDto {

    @SerializedName("isoAlpha3Code")
    private String isoAlpha3Code;

    @SerializedName("name")
    private Name name;

    public String getIsoAlpha3Code() {
        return isoAlpha3Code;
    }

    public Name getName() {
        return name;
    }
}
