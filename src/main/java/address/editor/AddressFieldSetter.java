/*
 * Text-change callback that writes an incoming string into one field of the view's MutableAddress
 * and then tells the view that the address changed. The variant picks the field: 0 street, 1
 * building, 2 corps, 3 apartment, 4 zipCode, 5 district and 6 locality. Any other value, negative
 * ones included, writes city. Each branch has the same two steps, write then notify, so a field is
 * already updated when the change handler runs.
 */
package address.editor;

import kotlin.Unit;

import request.Action;
import request.Callback;

import app.form3.MutableAddress;

public final class AddressFieldSetter implements Callback {
    public final int variant;
    public final AddressEditorView view;

    @Override
    public final Object invoke(Object obj) {
        int variant = this.variant;
        AddressEditorView addressEditorView = this.view;
        // A non-String argument throws ClassCastException here. A null argument passes the cast
        // and is stored as null in the chosen field.
        String str = (String) obj;
        // The variant selects which address field receives the text.
        switch (variant) {
            case 0:
                MutableAddress address = addressEditorView.getAddress();
                // With no address set on the view, the write is skipped but the change handler
                // below still runs.
                if (address != null) {
                    address.street = str;
                }
                // The handler is read from the view on every call, so a handler swapped in later
                // is used. A null handler makes the change silent.
                Action addressChangedHandler = addressEditorView.getAddressChangedHandler();
                if (addressChangedHandler != null) {
                    addressChangedHandler.invoke();
                }
                return Unit.INSTANCE;
            case 1:
                MutableAddress address2 = addressEditorView.getAddress();
                if (address2 != null) {
                    address2.building = str;
                }
                Action addressChangedHandler2 = addressEditorView.getAddressChangedHandler();
                if (addressChangedHandler2 != null) {
                    addressChangedHandler2.invoke();
                }
                return Unit.INSTANCE;
            case 2:
                MutableAddress address3 = addressEditorView.getAddress();
                if (address3 != null) {
                    address3.corps = str;
                }
                Action addressChangedHandler3 = addressEditorView.getAddressChangedHandler();
                if (addressChangedHandler3 != null) {
                    addressChangedHandler3.invoke();
                }
                return Unit.INSTANCE;
            case 3:
                MutableAddress address4 = addressEditorView.getAddress();
                if (address4 != null) {
                    address4.apartment = str;
                }
                Action addressChangedHandler4 = addressEditorView.getAddressChangedHandler();
                if (addressChangedHandler4 != null) {
                    addressChangedHandler4.invoke();
                }
                return Unit.INSTANCE;
            case 4:
                MutableAddress address5 = addressEditorView.getAddress();
                if (address5 != null) {
                    address5.zipCode = str;
                }
                Action addressChangedHandler5 = addressEditorView.getAddressChangedHandler();
                if (addressChangedHandler5 != null) {
                    addressChangedHandler5.invoke();
                }
                return Unit.INSTANCE;
            case 5:
                MutableAddress address6 = addressEditorView.getAddress();
                if (address6 != null) {
                    address6.district = str;
                }
                Action addressChangedHandler6 = addressEditorView.getAddressChangedHandler();
                if (addressChangedHandler6 != null) {
                    addressChangedHandler6.invoke();
                }
                return Unit.INSTANCE;
            case 6:
                MutableAddress address7 = addressEditorView.getAddress();
                if (address7 != null) {
                    address7.locality = str;
                }
                Action addressChangedHandler7 = addressEditorView.getAddressChangedHandler();
                if (addressChangedHandler7 != null) {
                    addressChangedHandler7.invoke();
                }
                return Unit.INSTANCE;
            // This branch catches every variant outside 0–6, so a wrong index silently edits city
            // instead of failing.
            default:
                MutableAddress address8 = addressEditorView.getAddress();
                if (address8 != null) {
                    address8.city = str;
                }
                Action addressChangedHandler8 = addressEditorView.getAddressChangedHandler();
                if (addressChangedHandler8 != null) {
                    addressChangedHandler8.invoke();
                }
                return Unit.INSTANCE;
        }
    }

    public AddressFieldSetter(AddressEditorView addressEditorView, int variant) {
        this.variant = variant;
        this.view = addressEditorView;
    }
}
