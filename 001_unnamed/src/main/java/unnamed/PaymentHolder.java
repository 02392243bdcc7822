/*
 * Holds a PaymentHost together with one MktPayment, both fixed at construction.
 */
package unnamed;

import com.mokredit.payment.MktPayment;

final class PaymentHolder {
    final PaymentHost host;
    private MktPayment payment;

    public PaymentHolder(PaymentHost host, MktPayment mktPayment) {
        this.host = host;
        this.payment = mktPayment;
    }
}
