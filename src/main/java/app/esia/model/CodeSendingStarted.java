package app.esia.model;

/** The ESIA authorization code has been sent and its answer is awaited. */
public final class CodeSendingStarted implements ResultStatus {
    public static final CodeSendingStarted INSTANCE = new CodeSendingStarted();

    private CodeSendingStarted() {
    }

    @Override
    public String toString() {
        return "CodeSendingStarted";
    }
}
