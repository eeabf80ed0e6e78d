/*
 * Turns a long handle into certificate, CRL or request handle objects.
 */
package crypto.x509;

public interface X509Assigner {
    X509Object assignX509(long j);

    X509CrlHandle assignX509CRL(long j);

    X509ReqHandle assignX509REQ(long j);
}
