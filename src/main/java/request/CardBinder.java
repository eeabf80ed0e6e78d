package request;

import kotlin.jvm.functions.Function2;

/**
 * A function of two values: {@link #invoke} receives both and returns the result, which is
 * {@code kotlin.Unit.INSTANCE} where there is nothing to return. It is a Kotlin two-argument
 * function, and {@link #g} is the short name under which some callers start it.
 */
public interface CardBinder extends Function2<Object, Object, Object> {

    @Override
    Object invoke(Object first, Object second);

    default Object g(Object first, Object second) {
        return invoke(first, second);
    }
}
