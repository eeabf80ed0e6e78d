package Ya;

import app.coroutine.Intrinsics;

/**
 * The null and equality checks of {@link Intrinsics} under their short names: e (parameter),
 * d (expression), b (value), a (equality) and g (lateinit property).
 */
public final class k_2 extends Intrinsics {

    private k_2() {
    }
}
