package decryption;

/**
 * The outcome of decrypting one file: the decrypted bytes (DecryptedFile) or one of the
 * FileMarker values that stand for a file with no decrypted content.
 */
public interface AuthSession {
}
