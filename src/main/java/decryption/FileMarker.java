package decryption;

/**
 * Has no state, so the two shared instances differ only by identity.
 */
public final class FileMarker implements AuthSession {
    public static final FileMarker first = new FileMarker();
    public static final FileMarker second = new FileMarker();
}
