package Q;

/** A party told of two moments of its owner's life: {@link #b} and then {@link #c}. */
public interface P_2 {

    void b();

    void c();
}
