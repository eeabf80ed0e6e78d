package util;

/**
 * An error that checking a server's answer ends with: a bad status, a malformed body, or the
 * network failure under it. This extends Error, not Exception, so catch (Exception) blocks do not
 * catch it.
 */
public abstract class ValidationError extends Error {
}
