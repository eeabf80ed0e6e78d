/*
 * Assembles one document form from six parts: main header data, customer, seller, ship reason,
 * product list and price totals. The customer carries a contractor id through
 * EdoContractorWithFullInfo, while the seller is bare EdoContractorFullInfo. equals and hashCode
 * cover all six parts in declaration order.
 */
package app.model2;

import java.util.List;
import kotlin.jvm.internal.Intrinsics;

public final class EdoForm {
    public final EdoFormMain main;
    public final EdoContractorWithFullInfo customer;
    public final EdoContractorFullInfo seller;
    public final FormShipReason shipReason;
    public final List products;
    public final EdoFormPrice price;

    public EdoForm(EdoFormMain main, EdoContractorWithFullInfo edoContractorWithFullInfo, EdoContractorFullInfo edoContractorFullInfo, FormShipReason formShipReason, List products, EdoFormPrice price) {
        // main, products and price are required. customer, seller and shipReason may be null, and
        // equals treats two nulls as a match.
        Intrinsics.checkNotNullParameter(main, "main");
        Intrinsics.checkNotNullParameter(products, "products");
        Intrinsics.checkNotNullParameter(price, "price");
        this.main = main;
        this.customer = edoContractorWithFullInfo;
        this.seller = edoContractorFullInfo;
        this.shipReason = formShipReason;
        this.products = products;
        this.price = price;
    }

    @Override
    public final String toString() {
        return "EdoForm(main=" + this.main + ", customer=" + this.customer + ", seller=" + this.seller + ", shipReason=" + this.shipReason + ", products=" + this.products + ", price=" + this.price + ")";
    }

    @Override
    public final int hashCode() {
        // main, products and price are hashed without null guards. customer, seller and
        // shipReason may be null here, and then each adds 0.
        int result = this.main.hashCode() * 31;
        result = (result + (this.customer == null ? 0 : this.customer.hashCode())) * 31;
        result = (result + (this.seller == null ? 0 : this.seller.hashCode())) * 31;
        result = (result + (this.shipReason == null ? 0 : this.shipReason.hashCode())) * 31;
        return (result + this.products.hashCode()) * 31 + this.price.hashCode();
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof EdoForm)) {
            return false;
        }
        EdoForm edoForm = (EdoForm) other;
        // Each part is compared with the null-safe Intrinsics.areEqual, which defers to that
        // part's own equals.
        if (!Intrinsics.areEqual(this.main, edoForm.main)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.customer, edoForm.customer)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.seller, edoForm.seller)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.shipReason, edoForm.shipReason)) {
            return false;
        }
        // products is compared through List equals, so the same elements in the same order match
        // even across different list objects.
        if (!Intrinsics.areEqual(this.products, edoForm.products)) {
            return false;
        }
        return Intrinsics.areEqual(this.price, edoForm.price);
    }
}
