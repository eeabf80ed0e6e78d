/*
 * An object backed by a long handle, read through getHandle.
 */
package crypto.x509;

public interface X509Object {
    long getHandle();
}
