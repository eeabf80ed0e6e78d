package idpoint.domain_usecase.usecase.identification;

/**
 * A step of the identification, which its flow reports to the identification screen: checking the
 * token and the TLS certificate, waiting for the password, the environment info, the recovery.
 */
public interface IdentificationStep {
}
