package app.document2;

/**
 * The password step once the password is ready to be submitted: nothing is shown, and the screen
 * sends {@link SubmitPasswordState}. One object, {@link #INSTANCE}.
 */
public final class ReadyToSubmitState implements TokenRequestState {

    public static final ReadyToSubmitState INSTANCE = new ReadyToSubmitState();

    private ReadyToSubmitState() {
    }

    @Override
    public String toString() {
        return "ReadyToSubmitState";
    }
}
