package app.document2;

/** The password step while a password candidate is being generated: one object, {@link #INSTANCE}. */
public final class GenerationStarted implements TokenRequestState {

    public static final GenerationStarted INSTANCE = new GenerationStarted();

    private GenerationStarted() {
    }

    @Override
    public String toString() {
        return "GenerationStarted";
    }
}
