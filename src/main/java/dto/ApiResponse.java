package dto;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A list answer of the flight-data service; errors is null when there are none.
 */
public class ApiResponse<T> {

    /**
     * Items can be null too when the key is absent from the JSON.
     */
    @SerializedName("items")
    private List<T> items;

    @SerializedName("errors")
    private List<String> errors;

    public List<T> getItems() {
        return items;
    }

    public List<String> getErrors() {
        return errors;
    }
}
