package dto;

import com.google.gson.annotations.SerializedName;

public class RouteDto {

    @SerializedName("originIataCode")
    private String originIataCode;

    @SerializedName("destinationIataCode")
    private String destinationIataCode;

    @SerializedName("originIcaoCode")
    private String originIcaoCode;

    @SerializedName("destinationIcaoCode")
    private String destinationIcaoCode;

    @SerializedName("satelliteProvider")
    private String satelliteProvider;

    public String getOriginIataCode() {
        return originIataCode;
    }

    public String getDestinationIataCode() {
        return destinationIataCode;
    }

    public String getOriginIcaoCode() {
        return originIcaoCode;
    }

    public String getDestinationIcaoCode() {
        return destinationIcaoCode;
    }

    public String getSatelliteProvider() {
        return satelliteProvider;
    }
}
