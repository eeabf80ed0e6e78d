package Xa;

/** A function of three arguments. */
public interface q_2 {

    Object f(Object first, Object second, Object third);
}
