package app.registration2;

/**
 * Activation substep shown when the server rejected the entered activation code.
 */
public final class CodeRejected implements ActivationSubstep {
    public static final CodeRejected INSTANCE = new CodeRejected();

    private CodeRejected() {
    }

    @Override
    public String toString() {
        return "CodeRejected";
    }
}
