package app.state;

/**
 * States kept as ints: 0 stands for no state, and every other value is the state's ordinal plus
 * one.
 */
public final class StateOrdinals {
    private StateOrdinals() {
    }

    /** The ordinal of the state that the int stands for; 0 (no state) throws. */
    public static int ordinalOf(int state) {
        if (state == 0) {
            throw new NullPointerException("state");
        }
        return state - 1;
    }
}
