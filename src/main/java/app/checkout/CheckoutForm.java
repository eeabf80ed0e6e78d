package app.checkout;

import java.util.Collections;
import java.util.List;

import app.model2.EdoContractorWithMainInfo;
import app.model2.EdoFormAddress;
import app.model2.EdoFormMain;
import app.model2.EdoFormPrice;
import app.model2.FormShipReason;

/**
 * The saved draft of the invoice form: what the document form restores when it opens and writes
 * back through submitInvoice. The empty draft has no number, date, products or parties.
 */
public final class CheckoutForm {
    public final EdoFormMain main;
    public final boolean shipReasonEnabled;
    public final FormShipReason shipReason;
    public final List products;
    public final EdoFormPrice price;
    public final EdoContractorWithMainInfo customer;
    public final EdoFormAddress customerAddress;
    public final EdoFormAddress sellerAddress;

    public CheckoutForm() {
        this(new EdoFormMain(null, null), false, new FormShipReason(), Collections.emptyList(),
                new EdoFormPrice(null, null, null), null, null, null);
    }

    public CheckoutForm(EdoFormMain main, boolean shipReasonEnabled, FormShipReason shipReason, List products,
            EdoFormPrice price, EdoContractorWithMainInfo customer, EdoFormAddress customerAddress,
            EdoFormAddress sellerAddress) {
        this.main = main;
        this.shipReasonEnabled = shipReasonEnabled;
        this.shipReason = shipReason;
        this.products = products;
        this.price = price;
        this.customer = customer;
        this.customerAddress = customerAddress;
        this.sellerAddress = sellerAddress;
    }
}
