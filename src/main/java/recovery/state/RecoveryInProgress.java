package recovery.state;

import idpoint.domain_usecase.usecase.identification.IdentificationStep;

/**
 * The identification is past the token and TLS certificate checks and is fetching the server's
 * environment info.
 */
public final class RecoveryInProgress implements IdentificationStep {
    public static final RecoveryInProgress INSTANCE = new RecoveryInProgress();

    private RecoveryInProgress() {
    }

    @Override
    public String toString() {
        return "RecoveryInProgress";
    }
}
