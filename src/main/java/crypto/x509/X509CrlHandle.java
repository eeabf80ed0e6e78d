package crypto.x509;

/** An X.509 certificate revocation list reached through a long handle. */
public interface X509CrlHandle extends X509Object {
}
