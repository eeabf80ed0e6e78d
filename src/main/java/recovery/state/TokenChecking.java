package recovery.state;

import idpoint.domain_usecase.usecase.identification.IdentificationStep;

/**
 * The identification is checking the stored authentication token.
 */
public final class TokenChecking implements IdentificationStep {
    public static final TokenChecking INSTANCE = new TokenChecking();

    private TokenChecking() {
    }

    @Override
    public String toString() {
        return "TokenChecking";
    }
}
