package request;

/**
 * A function of no value: {@link #invoke} does the work and returns the result, which is
 * {@code kotlin.Unit.INSTANCE} where there is nothing to return. Some callers start it under the
 * names {@link #run} and {@link #runAction}; both do the same as {@link #invoke}.
 */
public interface Action {

    Object invoke();

    default Object run() {
        return invoke();
    }

    default Object runAction() {
        return invoke();
    }
}
