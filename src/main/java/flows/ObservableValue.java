package flows;

/**
 * A value that can be read at any time and watched for changes.
 */
public interface ObservableValue {

    Object getValue();

    /** Calls the observer with every later value. */
    void observe(Observer observer);

    void removeObserver(Observer observer);

    interface Observer {
        void onChanged(Object value);
    }
}
