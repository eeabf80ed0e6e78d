package runtime;

import app.coroutine.Intrinsics;

/** The null and equality checks of {@link Intrinsics}, under the name that some callers use. */
public final class Checks extends Intrinsics {

    private Checks() {
    }
}
