package app.document2;

/** A status note that shows an informational message. */
public final class InfoState implements RegistrationState {
    public final String message;

    public InfoState(String message) {
        this.message = message;
    }
}
