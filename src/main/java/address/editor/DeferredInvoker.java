package address.editor;

import kotlin.Unit;

import request.Action;

/**
 * Focuses the adapter's field for authFlow. Variant 0 returns Unit.INSTANCE, and any other variant returns
 * true.
 */
public final class DeferredInvoker implements Action {
    public final int variant;
    public final AuthFlow authFlow;
    public final AddressEditorAdapter adapter;

    @Override
    public final Object invoke() {
        int variant = this.variant;
        AuthFlow authFlow = this.authFlow;
        AddressEditorAdapter addressEditorAdapter = this.adapter;
        // Both variants focus the field; they differ only in the returned value.
        switch (variant) {
            case 0:
                // A null authFlow skips the focus call, but the same value is still returned.
                if (authFlow != null) {
                    addressEditorAdapter.focusField(authFlow);
                    return Unit.INSTANCE;
                }
                return Unit.INSTANCE;
            default:
                if (authFlow == null) {
                    return true;
                }
                addressEditorAdapter.focusField(authFlow);
                return true;
        }
    }

    public DeferredInvoker(AuthFlow authFlow, AddressEditorAdapter addressEditorAdapter, int variant) {
        this.variant = variant;
        this.authFlow = authFlow;
        this.adapter = addressEditorAdapter;
    }
}
