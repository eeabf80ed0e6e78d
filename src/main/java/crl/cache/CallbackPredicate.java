/*
 * Adapts a Kotlin function to java.util.function.Predicate by unboxing its Boolean result. Modes 0
 * and 1 cast the delegate to ExpiryFilter and call invoke, while any other mode casts it to
 * TaskHandler and calls h, so the delegate's type has to match the mode or the cast throws.
 */
package crl.cache;

import app.file.upload.TaskHandler;

import java.util.function.Predicate;
import kotlin.jvm.functions.Function1;

public final class CallbackPredicate implements Predicate {
    public final int mode;
    public final Function1 delegate;

    public CallbackPredicate(int i, Function1 callback) {
        this.mode = i;
        this.delegate = callback;
    }

    @Override // java.util.function.Predicate
    public final boolean test(Object obj) {
        boolean matches;
        switch (this.mode) {
            case 0:
                matches = ((Boolean) ((ExpiryFilter) this.delegate).invoke(obj)).booleanValue();
                break;
            case 1:
                matches = ((Boolean) ((ExpiryFilter) this.delegate).invoke(obj)).booleanValue();
                break;
            default:
                matches = ((Boolean) ((TaskHandler) this.delegate).h(obj)).booleanValue();
                break;
        }
        return matches;
    }
}
