package crypto.x509;

/**
 * A private key of the crypto engine, reached through a long handle; the engine's dispatcher
 * creates these from handles and releases them.
 */
public interface KeyPair {
    long getHandle();
}
