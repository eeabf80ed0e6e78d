/*
 * Delivers a Registration's single callback. Mode 0 passes null and any other mode passes
 * RequestBodyStore.INSTANCE. Each mode sets the registration's closed flag and skips the call if
 * the flag was already set, so whichever of the two runs first is delivered and the other does
 * nothing.
 */
package crl.cache;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class OnceAction implements Function0 {
    public final int mode;
    public final Registration registration;

    public OnceAction(Registration registration, int i) {
        this.mode = i;
        this.registration = registration;
    }

    @Override
    public final Object invoke() {
        switch (this.mode) {
            case 0:
                Registration registration = this.registration;
                if (!registration.closed) {
                    registration.closed = true;
                    ((Function1) registration.callback).invoke(null);
                }
                return kotlin.Unit.INSTANCE;
            default:
                RequestBodyStore requestBodyStore = RequestBodyStore.INSTANCE;
                Registration registration2 = this.registration;
                if (!registration2.closed) {
                    registration2.closed = true;
                    ((Function1) registration2.callback).invoke(requestBodyStore);
                }
                return kotlin.Unit.INSTANCE;
        }
    }
}
