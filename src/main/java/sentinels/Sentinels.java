package sentinels;

/**
 * Marker values that stand where null cannot: {@link #NULL} tells observers that a value was set
 * to null.
 */
public final class Sentinels {

    public static final Object NULL = new Object() {
        @Override
        public String toString() {
            return "NULL";
        }
    };

    private Sentinels() {
    }
}
