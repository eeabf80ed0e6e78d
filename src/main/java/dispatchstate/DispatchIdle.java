package dispatchstate;

/** The dispatch state before the watcher has reported an event. One object, {@link #INSTANCE}. */
public final class DispatchIdle {
    public static final DispatchIdle INSTANCE = new DispatchIdle();

    private DispatchIdle() {
    }

    @Override
    public String toString() {
        return "DispatchIdle";
    }
}
