/*
 * Forwards a button press on a product row to the workflow listener as an event for that product.
 * Kind 0 asks for the unit to be chosen; any other kind asks for the product to be deleted.
 * Nothing in the product is changed here; only the event is sent.
 */
package app.form3;

import app.callbacks3.WorkflowChangeHandler;
import kotlin.Unit;
import request.Action;

public final class ProductActionCallback implements Action {
    public final WorkflowChangeHandler changeListener;
    public final MutableProduct product;
    public final int kind;

    public ProductActionCallback(int i, WorkflowChangeHandler workflowChangeHandler, MutableProduct mutableProduct) {
        this.kind = i;
        this.changeListener = workflowChangeHandler;
        this.product = mutableProduct;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                ProductEvent productEvent = ProductEvent.NEEDS_SELECT_PRODUCT_UNIT;
                this.changeListener.invoke(this.product, productEvent);
                return Unit.INSTANCE;
            default:
                ProductEvent productEvent2 = ProductEvent.DELETE_PRODUCT;
                this.changeListener.invoke(this.product, productEvent2);
                return Unit.INSTANCE;
        }
    }
}
