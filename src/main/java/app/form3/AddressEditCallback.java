/*
 * Turns a tap on an address card into a call to the card binder. The kind chosen at construction
 * decides whether the item's address is sent for editing or for region selection. The item's
 * MutableAddress itself is passed along, so the receiver works on the same object.
 */
package app.form3;

import app.coroutine.FunctionReference;
import kotlin.Unit;
import request.Action;
import request.CardBinder;

public final class AddressEditCallback implements Action {
    public final Item source;
    public final int kind;
    public final FunctionReference sink;

    public AddressEditCallback(CardBinder binder, Item item, int kind) {
        this.kind = kind;
        // The binder must also be a FunctionReference, or construction fails with a
        // ClassCastException; invoke casts it back to CardBinder before calling it.
        sink = (FunctionReference) binder;
        source = item;
    }

    @Override
    public final Object invoke() {
        Unit unit;
        switch (this.kind) {
            // Kind 0 expects an AddressItem source and any other kind a RegionItem; a source of
            // the wrong type throws ClassCastException only when invoke runs.
            case 0:
                AddressAction addressAction = AddressAction.NEEDS_EDIT_ADDRESS;
                MutableAddress address = ((AddressItem) source).address;
                ((CardBinder) sink).invoke(addressAction, address);
                unit = Unit.INSTANCE;
                break;
            default:
                AddressAction addressAction2 = AddressAction.NEEDS_SELECT_REGION;
                MutableAddress address2 = ((RegionItem) source).address;
                ((CardBinder) sink).invoke(addressAction2, address2);
                unit = Unit.INSTANCE;
                break;
        }
        return unit;
    }
}
