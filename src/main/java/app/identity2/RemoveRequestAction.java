/*
 * Cancel action stored on an IdentityRequest and run when the request is closed. It reads the
 * request back from its holder using IdentityController.properties, with index 0 in mode 0 for
 * X.509 requests and index 1 otherwise for CRL requests, and passes it to removeRequest.
 */
package app.identity2;

import kotlin.Unit;

import app.installer.MultiTypeHolder;
import kotlin.jvm.functions.Function0;

public final class RemoveRequestAction implements Function0 {
    public final int mode;
    public final MultiTypeHolder loader;
    public final IdentityController controller;

    public RemoveRequestAction(MultiTypeHolder loader, IdentityController controller, int mode) {
        this.mode = mode;
        this.loader = loader;
        this.controller = controller;
    }

    @Override
    public final Object invoke() {
        switch (this.mode) {
            case 0: {
                eb.c_2 property = IdentityController.properties[0];
                IdentityRequest request = (IdentityRequest) this.loader.getReferenceValue(property);
                // An empty holder makes the call a no-op, and removeRequest itself ignores a
                // request that is no longer active.
                if (request != null) {
                    this.controller.removeRequest(request);
                }

                return Unit.INSTANCE;
            }
            default: {
                eb.c_2 property = IdentityController.properties[1];
                IdentityRequest request = (IdentityRequest) this.loader.getReferenceValue(property);
                if (request != null) {
                    this.controller.removeRequest(request);
                }

                return Unit.INSTANCE;
            }
        }
    }
}
