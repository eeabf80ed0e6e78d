package request;

import kotlin.jvm.functions.Function1;

/**
 * A function of one value: {@link #invoke} receives the value and returns the result, which is
 * {@code kotlin.Unit.INSTANCE} where there is nothing to return. It is a Kotlin one-argument
 * function, and {@link #h} is the short name under which some callers start it.
 */
public interface Callback extends Function1<Object, Object> {

    @Override
    Object invoke(Object value);

    default Object h(Object value) {
        return invoke(value);
    }

    /** The name under which list owners hand their listener a new state. */
    default Object update(Object value) {
        return invoke(value);
    }

    /** The name under which response dispatchers (app.callbacks3.CallbackDispatcher) deliver. */
    default Object accept(Object value) {
        return invoke(value);
    }

    /** The name under which subprocesses hand their sink a result (app.chain.ContinuationDispatcher). */
    default Object onResult(Object value) {
        return invoke(value);
    }
}
