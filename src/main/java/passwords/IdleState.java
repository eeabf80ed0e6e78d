package passwords;

/**
 * Two distinct instances with no equals override, so FIRST never equals SECOND.
 */
public final class IdleState implements TokenResult {
    public static final IdleState FIRST = new IdleState();
    public static final IdleState SECOND = new IdleState();
}
