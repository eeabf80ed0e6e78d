package app.signing;

/**
 * What the certificate screen shows beside its current step: the documents' list state
 * ({@link DocumentsSigning}) or the ready animation ({@link ReadyAnimation}).
 */
public interface CandidateState {
}
