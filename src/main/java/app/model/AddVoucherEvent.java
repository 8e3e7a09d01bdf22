package app.model;

import de.meldalio.conectivity.inflight.vouchers.VoucherState;

/**
 * Carries an added voucher's code, name and state. All fields are set once in the
 * constructor.
 */
public class AddVoucherEvent {

    private final String code;
    private final String name;
    private final VoucherState state;

    public AddVoucherEvent(String code, String name, VoucherState state) {
        this.code = code;
        this.name = name;
        this.state = state;
    }

    public VoucherState getState() {
        return state;
    }

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }
}
