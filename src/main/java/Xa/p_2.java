package Xa;

/** A function of two arguments. */
public interface p_2 {

    Object g(Object first, Object second);
}
