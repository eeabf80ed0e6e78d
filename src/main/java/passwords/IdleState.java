package passwords;

/**
 * Two distinct instances with no equals override, so FIRST never equals SECOND.
 */
public final class IdleState implements TokenResult {
    public static final IdleState FIRST = new IdleState();
    public static final IdleState SECOND = new IdleState();
    // Callers name the two results by meaning: FIRST is the wrong password (not reported as an
    // error), SECOND a token that could not be opened.
    public static final IdleState WRONG_PASSWORD = FIRST;
    public static final IdleState IGNORED = FIRST;
    public static final IdleState ERROR = SECOND;
    public static final IdleState OPEN_FAILED = SECOND;
    public static final IdleState FAILED = SECOND;
}
