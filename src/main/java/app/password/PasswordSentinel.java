package app.password;

// Two singleton password inputs that carry no value
public final class PasswordSentinel implements PasswordInput {
    /**
     * Two distinct empty instances; equals is not overridden, so they compare by identity.
     */
    public static final PasswordSentinel FIRST = new PasswordSentinel();
    public static final PasswordSentinel SECOND = new PasswordSentinel();
}
