/*
 * Both default methods forward their two arguments to g unchanged, so implementers need supply
 * only g.
 */
package Xa;

/** A function of two arguments. */
public interface p_2 {

    Object g(Object first, Object second);

    default Object invoke(Object first, Object second) {
        return g(first, second);
    }

    default Object log(Object first, Object second) {
        return g(first, second);
    }
}
