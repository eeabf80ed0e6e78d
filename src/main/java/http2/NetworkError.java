/*
 * Abstract Error subtype with no members of its own, so it and any subclasses are unchecked.
 */
package http2;

public abstract class NetworkError extends Error {
}
