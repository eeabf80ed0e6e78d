package crypto.x509;

/** An X.509 certificate request (PKCS#10) reached through a long handle. */
public interface X509ReqHandle extends X509Object {
}
