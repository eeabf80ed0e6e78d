package request;

import kotlin.jvm.functions.Function0;

/**
 * A function of no value: {@link #invoke} does the work and returns the result, which is
 * {@code kotlin.Unit.INSTANCE} where there is nothing to return. It is a Kotlin function of no
 * arguments; {@link #run}, {@link #runAction} and {@link #a} are names under which some callers
 * start it, and all do the same as {@link #invoke}.
 */
public interface Action extends Function0<Object> {

    @Override
    Object invoke();

    default Object run() {
        return invoke();
    }

    default Object runAction() {
        return invoke();
    }

    default Object a() {
        return invoke();
    }
}
