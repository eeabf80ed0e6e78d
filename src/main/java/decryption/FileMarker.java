package decryption;

/**
 * Has no state, so the two shared instances differ only by identity.
 */
public final class FileMarker implements AuthSession {
    public static final FileMarker first = new FileMarker();
    public static final FileMarker second = new FileMarker();
    // The decryption step names them by outcome: first is a failed decryption, second a file
    // that none of the keys decrypts (the task can't be decrypted).
    public static final FileMarker FAILED = first;
    public static final FileMarker CANCELLED = second;
}
