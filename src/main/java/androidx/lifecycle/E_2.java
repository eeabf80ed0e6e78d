package androidx.lifecycle;

/** Receives each value that a {@link C_2} holds while its owner is active. */
public interface E_2 {

    void b(Object value);
}
