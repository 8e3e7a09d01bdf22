/*
 * Account data read from and written to JSON with Gson. The profile fields use schema URIs as
 * their JSON keys, while the token, expiry, service and user type fields use plain names. Only the
 * access and refresh tokens, the expiry, the service id and the user type can be set after
 * creation; the profile values come from deserialization.
 */
package de.meldalio.conectivity.inflight.settings;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.Date;

public class UserAccount {

    /**
     * The JSON key is the full schema URI, so renaming the Java field does not change the wire
     * name.
     */
    @Expose
    @SerializedName("http://gcp.meldalio.de/axschema/email")
    private String email;

    @Expose
    @SerializedName("http://gcp.meldalio.de/axschema/gcpid")
    private String gcpid;

    @Expose
    @SerializedName("http://gcp.meldalio.de/axschema/firstname")
    private String firstName;

    @Expose
    @SerializedName("http://gcp.meldalio.de/axschema/lastname")
    private String lastName;

    @Expose
    @SerializedName("http://gcp.meldalio.de/axschema/country")
    private String country;

    @Expose
    @SerializedName("refreshToken")
    private String refreshToken;

    @Expose
    @SerializedName("expiresAt")
    private Date expiresAt;

    @Expose
    @SerializedName("serviceId")
    private String serviceId;

    /**
     * Gson builds the object through the no-arg constructor, so NONE stays in place when the JSON
     * has no "userType" key.
     */
    @Expose
    @SerializedName("userType")
    private UserType userType = UserType.NONE;

    @Expose
    @SerializedName("accessToken")
    private String accessToken;

    @SerializedName("http://gcp.meldalio.de/axschema/status_level")
    private String statusLevel;

    @SerializedName("http://gcp.meldalio.de/axschema/account_balance")
    private String accountBalance;


    public UserAccount() {

    }

    public void setUserType(UserType userType) {
        this.userType = userType;
    }

    public String getEmail() {
        return email;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getGcpid() {
        return gcpid;
    }

    public String getLastName() {
        return lastName;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public void setExpiresAt(Date expiresAt) {
        this.expiresAt = expiresAt;
    }

    public void setRefreshToken(String refreshToken) {
        this.refreshToken = refreshToken;
    }

    public void setServiceId(String serviceId) {
        this.serviceId = serviceId;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }
}
