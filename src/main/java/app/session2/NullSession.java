package app.session2;

/**
 * Two distinct shared instances; without an equals override they never equal each other.
 */
public final class NullSession implements SessionVariant {
    public static final NullSession INSTANCE = new NullSession();
    public static final NullSession ALTERNATE_INSTANCE = new NullSession();
}
