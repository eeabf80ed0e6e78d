package identstate;

import idpoint.domain_usecase.usecase.identification.IdentificationStep;

/**
 * The identification before its flow has reported a step: nothing is running yet.
 */
public final class IdentificationIdle implements IdentificationStep {
    public static final IdentificationIdle INSTANCE = new IdentificationIdle();

    private IdentificationIdle() {
    }

    @Override
    public String toString() {
        return "IdentificationIdle";
    }
}
