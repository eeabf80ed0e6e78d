/*
 * Deferred cache lookup for one IdentityRequest, handed to the controller's dispatcher by
 * requestX509 in mode 0 and by requestX509Crl in mode 1. Every mode makes the same call to
 * loadFromCache, which completes the request from cache or queues it for download.
 */
package app.identity2;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class LoadRequestAction implements Function0 {
    public final int mode;
    public final IdentityController controller;
    public final IdentityRequest request;

    public LoadRequestAction(IdentityController controller, IdentityRequest request, int mode) {
        this.mode = mode;
        this.controller = controller;
        this.request = request;
    }

    @Override
    public final Object invoke() {
        switch (this.mode) {
            case 0: {
                this.controller.loadFromCache(this.request);
                return Unit.INSTANCE;
            }
            case 1: {
                this.controller.loadFromCache(this.request);
                return Unit.INSTANCE;
            }
        }

        this.controller.loadFromCache(this.request);
        return Unit.INSTANCE;
    }
}
