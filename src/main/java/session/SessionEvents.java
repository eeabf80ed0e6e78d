package session;

/** A job that follows the session it runs in; callers only tell such jobs apart by this type. */
public interface SessionEvents {
}
