package authstate;

/** A state of the certificate issuing flow, which the issuing workflow publishes. */
public interface AuthState {
}
