package app.crypto2;

/**
 * Outcome of encrypting the password for storage: EncryptedPassword on success, EmptyResult when
 * the encryption failed.
 */
public interface CryptoResult {
}
