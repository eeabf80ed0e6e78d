/*
 * Callback that applies a stored contractor record, under the given name, to the StorageController
 * it is invoked with, and returns Unit. Both kind branches run the same update.
 */
package app.contractor2;

import kotlin.Unit;

import kotlin.jvm.internal.Intrinsics;

import app.model2.EdoContractorFullInfo;

import storage.controller.StorageController;

public final class ListenerCallback implements request.Callback {
    public final int kind;
    public final String name;
    public final EdoContractorFullInfo listener;

    public ListenerCallback(String name, EdoContractorFullInfo listener, int kind) {
        this.kind = kind;
        this.name = name;
        this.listener = listener;
    }

    @Override
    public final Object invoke(Object value) {
        // The argument is cast to StorageController. Any other type fails the cast, and null fails
        // the not-null check.
        return h(value);
    }

    @Override
    public final Object h(Object value) {
        int kind = this.kind;
        StorageController controller = (StorageController) value;
        switch (kind) {
            case 0:
                Intrinsics.checkNotNullParameter(controller, "it");
                controller.updateContractor(name, listener);
                return Unit.INSTANCE;
            default:
                Intrinsics.checkNotNullParameter(controller, "it");
                controller.updateContractor(name, listener);
                return Unit.INSTANCE;
        }
    }
}
