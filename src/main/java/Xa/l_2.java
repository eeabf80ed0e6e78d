package Xa;

/** A function of one argument. */
public interface l_2 {

    Object h(Object argument);

    default Object call(Object argument) {
        return h(argument);
    }
}
