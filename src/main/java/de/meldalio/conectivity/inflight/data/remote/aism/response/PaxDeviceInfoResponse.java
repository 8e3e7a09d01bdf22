/*
 * Gson model of the device status answer: the raw status string and the accounting IP. Status maps
 * the raw string to a constant.
 */
package de.meldalio.conectivity.inflight.data.remote.aism.response;

import com.google.gson.annotations.SerializedName;

/**
 * The on-board device status of this passenger device.
 */
public class PaxDeviceInfoResponse {

    @SerializedName("status")
    private String status;

    @SerializedName("accountingIp")
    private String accountingIp;

    public String getStatus() {
        return status;
    }

    public String getAccountingIp() {
        return accountingIp;
    }

    @Override
    public String toString() {
        return "PaxDeviceInfoResponse{status=" + status + ", accountingIp=" + accountingIp + '}';
    }

    public enum Status {
        UNKNOWN, ERROR, WAIT, NEW, TRANSPARENT;

        /**
         * Matches the constant name, ignoring case, so "wait" gives WAIT. Null or any unlisted
         * value gives UNKNOWN.
         */
        public static Status getFromString(String value) {
            for (Status status : values()) {
                if (status.name().equalsIgnoreCase(value)) {
                    return status;
                }
            }
            return UNKNOWN;
        }
    }
}
