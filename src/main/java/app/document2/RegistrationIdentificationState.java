package app.document2;

/**
 * A running step of registration, identification or authorization that the session holds:
 * {@link #cancel} stops its current work, and {@link #close} releases what it holds.
 */
public interface RegistrationIdentificationState extends AutoCloseable {

    void cancel();
}
