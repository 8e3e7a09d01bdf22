/*
 * Holds a name and the PaymentMethod it goes with, both set once in the constructor and only read
 * afterwards.
 */
package de.meldalio.conectivity.inflight.common;

import de.meldalio.conectivity.inflight.payment.method.PaymentMethod;

public class PaymentSelection {
    
    private final String name;
    private final PaymentMethod paymentMethod;

    public PaymentSelection(String name, PaymentMethod paymentMethod) {
        this.name = name;
        this.paymentMethod = paymentMethod;
    }

    public String getName() {
        return name;
    }

    public PaymentMethod getPaymentMethod() {
        return paymentMethod;
    }
}
