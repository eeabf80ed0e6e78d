package Ia;

/** A value that is worked out on first use and then kept. */
public interface c_2 {

    Object getValue();
}
