package app.model;

import de.meldalio.conectivity.inflight.vouchers.VoucherState;

/**
 * Carries an added voucher's code, flight type and state. All fields are set once in the
 * constructor.
 */
public class AddVoucherEvent {

    private final String code;
    private final String flightType;
    private final VoucherState state;

    public AddVoucherEvent(String code, String flightType, VoucherState state) {
        this.code = code;
        this.flightType = flightType;
        this.state = state;
    }

    public VoucherState getState() {
        return state;
    }

    public String getCode() {
        return code;
    }

    public String getFlightType() {
        return flightType;
    }
}
