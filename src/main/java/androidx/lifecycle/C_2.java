package androidx.lifecycle;

import java.util.HashMap;
import java.util.Map;

/**
 * A {@link LiveData} read through the short names: {@link #d} is the current value, {@link #e}
 * observes it for as long as the owner's lifecycle is active, and {@link #h} stops an observer
 * (any observer equal to the one given).
 */
public class C_2 extends LiveData<Object> {

    private final Map<E_2, Observer<Object>> observers = new HashMap<>();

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
        Observer<Object> registered = observer::b;
        observers.put(observer, registered);
        observe(owner, registered);
    }

    /** Stops handing values to the observer. */
    public void h(E_2 observer) {
        Observer<Object> registered = observers.remove(observer);
        if (registered != null) {
            removeObserver(registered);
        }
    }
}
