package recovery.state;

import idpoint.domain_usecase.usecase.identification.IdentificationStep;

/**
 * The identification was canceled by the user.
 */
public final class Canceled implements IdentificationStep {
    public static final Canceled INSTANCE = new Canceled();

    private Canceled() {
    }

    @Override
    public String toString() {
        return "Canceled";
    }
}
