package app.document2;

/** A status note that warns of an error; its text is derived from the error when shown. */
public final class WarningState implements RegistrationState {
    public final ErrorCode error;

    public WarningState(ErrorCode error) {
        this.error = error;
    }
}
