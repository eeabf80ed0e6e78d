package request;

/**
 * A function of one value: {@link #invoke} receives the value and returns the result, which is
 * {@code kotlin.Unit.INSTANCE} where there is nothing to return.
 */
public interface Callback {

    Object invoke(Object value);
}
