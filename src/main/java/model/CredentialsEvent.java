package model;

import de.meldalio.conectivity.inflight.data.model.TariffInfo;

/**
 * Posted when the personal details dialog is submitted with valid values: the buyer's name and
 * email, the chosen payment method and tariff, and whether the payment should be saved.
 */
public class CredentialsEvent {
    private final String firstName;
    private final String lastName;
    private final String email;
    private final String paymentMethod;
    private final TariffInfo tariffInfo;
    private final boolean directPay;

    public CredentialsEvent(String firstName, String lastName, String email, String paymentMethod, TariffInfo tariffInfo, boolean directPay) {
        this.firstName = firstName;
        this.lastName = lastName;
        this.email = email;
        this.paymentMethod = paymentMethod;
        this.tariffInfo = tariffInfo;
        this.directPay = directPay;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public String getEmail() {
        return email;
    }

    public String getPaymentMethod() {
        return paymentMethod;
    }

    public TariffInfo getTariffInfo() {
        return tariffInfo;
    }

    public boolean isDirectPay() {
        return directPay;
    }
}
