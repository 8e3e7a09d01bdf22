package dto;

import com.google.gson.annotations.SerializedName;

/**
 * Gson fills the fields by their serialized names; any key missing from the JSON leaves its field
 * null.
 */
public class AirportDto {

    @SerializedName("iataCode")
    private String iataCode;

    @SerializedName("icaoCode")
    private String icaoCode;

    @SerializedName("name")
    private Name name;

    @SerializedName("country")
    private Country country;

    public String getIataCode() {
        return iataCode;
    }

    public String getIcaoCode() {
        return icaoCode;
    }

    public Name getName() {
        return name;
    }

    public Country getCountry() {
        return country;
    }

    public static class Country {
        @SerializedName("isoAlpha3Code")
        private String isoAlpha3Code;

        public String getIsoAlpha3Code() {
            return isoAlpha3Code;
        }
    }
}
