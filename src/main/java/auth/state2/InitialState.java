package auth.state2;

/**
 * The registration step before the first workflow state has arrived. One object, {@link #INSTANCE}.
 */
public final class InitialState implements RegistrationStep {
    public static final InitialState INSTANCE = new InitialState();

    private InitialState() {
    }

    @Override
    public String toString() {
        return "InitialState";
    }
}
