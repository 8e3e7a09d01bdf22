package de.meldalio.conectivity.inflight.data.remote;

/**
 * Errors the back ends report. Each has its own numeric code and the string the back ends send
 * for it; Gson writes and reads the constant by its name.
 */
public enum ErrorType {
    UNKNOWN(0, "unknown_error"),
    PAYMENT_CONFIRMATION_FAILED(402, "payment_confirmation_failed"),
    LOGIN_FAILED(1001, "login_failed"),
    EXPIRED_VOUCHER(1002, "expired_voucher"),
    INVALID_LOCATION(1003, "invalid_location"),
    INVALID_PASSWORD(1004, "invalid_password"),
    INVALID_TARIFF(1005, "invalid_tariff"),
    INVALID_PAYMENT_TYPE(1006, "invalid_payment_type"),
    INVALID_GRANT(1007, "invalid_grant"),
    ACCOUNT_LOCKED(1008, "account_locked"),
    VALIDATION_EMAIL_INVALID(1009, "validation_email_invalid"),
    VALIDATION_EMAIL_NOT_FOUND(1010, "validation_email_not_found"),
    VALIDATION_EMAIL_UNCONFIRMED(1011, "validation_email_unconfirmed"),
    VALIDATION_EMAIL_ALREADY_REGISTERED(1012, "validation_email_already_registered"),
    INVALID_DISCOUNT_CODE(1013, "invalid_discount_code"),
    DISCOUNT_CODE_ALREADY_USED(1014, "discount_code_already_used"),
    RESOURCE_NOT_FOUND(404, "resource_not_found"),
    GCPID_NOT_FOUND(2001, "gcpid_not_found"),
    GCPID_MISSING(2002, "gcpid_missing"),
    INVALID_ACCESS_TOKEN(401, "invalid_token"),
    INVALID_ACCESS_TOKEN_DATA(2003, "invalid_token_data"),
    INVALID_SERVICE_OR_CLIENT(403, "invalid_client"),
    CUSTOMER_ATTRIBUTES_INIT_FAILED(3001, "customer_attributes_init_failed"),
    CUSTOMER_ATTRIBUTES_RETRIEVE_FAILED(3002, "customer_attributes_retrieve_failed"),
    REMOVE_PAYMENT_HANDLE_FAILED(3003, "remove_payment_handle_failed"),
    PAYMENT_HANDLE_NOT_FOUND(3004, "payment_handle_not_found"),
    IBS_PROXY_UNKNOWN_ERROR(3005, "ibs_proxy_unknown_error"),
    /**
     * Also used as the status code of the local answer when the connection type is unknown.
     */
    LOCATION_NOT_AVAILABLE(600, "location_not_available");

    private final int errorCode;
    private final String key;

    ErrorType(int errorCode, String key) {
        this.errorCode = errorCode;
        this.key = key;
    }

    public int getErrorCode() {
        return errorCode;
    }

    /**
     * Matches the back-end string or the constant name, ignoring case.
     */
    public static ErrorType fromString(String value) {
        // Null or unmatched input gives UNKNOWN. The first match in declaration order wins, so
        // keys and names must stay distinct across the constants.
        for (ErrorType type : values()) {
            if (type.key.equalsIgnoreCase(value) || type.name().equalsIgnoreCase(value)) {
                return type;
            }
        }
        return UNKNOWN;
    }

    public static ErrorType fromInt(int code) {
        // The first constant in declaration order with the code wins, so codes must stay unique.
        // Code 0, or any code not listed, gives UNKNOWN.
        for (ErrorType type : values()) {
            if (type.errorCode == code) {
                return type;
            }
        }
        return UNKNOWN;
    }

    /**
     * The more specific back-end code wins; the general code is used when it is absent (0) or
     * unknown.
     */
    public static ErrorType fromInt(int backendCode, int code) {
        // For example, (1004, 401) gives INVALID_PASSWORD. Both (0, 401) and (9999, 401) give
        // INVALID_ACCESS_TOKEN.
        ErrorType type = backendCode != 0 ? fromInt(backendCode) : UNKNOWN;
        return type != UNKNOWN ? type : fromInt(code);
    }
}
