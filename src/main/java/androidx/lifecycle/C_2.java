package androidx.lifecycle;

/**
 * A {@link LiveData} read through the short names: {@link #d} is the current value and
 * {@link #e} observes it for as long as the owner's lifecycle is active.
 */
public class C_2 extends LiveData<Object> {

    public C_2() {
        super();
    }

    public C_2(Object value) {
        super(value);
    }

    /** The current value, or null when none was set. */
    public Object d() {
        return getValue();
    }

    /** Hands each value to the observer while the owner is at least started. */
    public void e(LifecycleOwner owner, E_2 observer) {
        observe(owner, observer::b);
    }
}
