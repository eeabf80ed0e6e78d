package flows;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * An {@link ObservableValue} that is changed with {@link #updateState}. Observers are told only
 * of values that differ from the current one.
 */
public final class ObservableValueImpl implements ObservableValue {
    private final List<Observer> observers = new CopyOnWriteArrayList<>();
    private Object value;

    public ObservableValueImpl(Object initial) {
        this.value = initial;
    }

    @Override
    public synchronized Object getValue() {
        return value;
    }

    @Override
    public void observe(Observer observer) {
        observers.add(observer);
    }

    @Override
    public void removeObserver(Observer observer) {
        observers.remove(observer);
    }

    /**
     * Sets newValue if the current value equals expected, or whatever it is when expected is null.
     * Returns false when the expected value did not match.
     */
    public boolean updateState(Object expected, Object newValue) {
        synchronized (this) {
            if (expected != null && !Objects.equals(value, expected)) {
                return false;
            }
            if (Objects.equals(value, newValue)) {
                return true;
            }
            value = newValue;
        }
        for (Observer observer : new ArrayList<>(observers)) {
            observer.onChanged(newValue);
        }
        return true;
    }
}
