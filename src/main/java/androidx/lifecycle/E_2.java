package androidx.lifecycle;

/**
 * Receives each value that a {@link C_2} holds while its owner is active. It is a LiveData
 * {@link Observer} too, so the same observer can watch any LiveData.
 */
public interface E_2 extends Observer<Object> {

    void b(Object value);

    @Override
    default void onChanged(Object value) {
        b(value);
    }
}
