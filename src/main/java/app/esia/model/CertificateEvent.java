package app.esia.model;

/**
 * A step of issuing a certificate through ESIA, as the issuing screen shows it: authorizing,
 * sending the client's data, finished, or one of the waiting and ending states.
 */
public interface CertificateEvent {
}
