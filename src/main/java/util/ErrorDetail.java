package util;

/**
 * An error that a server request ends with: the server's status or error code, or the network
 * failure under it. This extends Error, not Exception, so catch (Exception) blocks do not catch it.
 */
public abstract class ErrorDetail extends Error {
}
