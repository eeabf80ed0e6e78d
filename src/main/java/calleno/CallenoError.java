/*
 * Base type of the error values that CallenoConnection reports inside Failure results.
 */
package calleno;

public abstract class CallenoError extends Error {
    public CallenoError(String message) {
        super(message);
    }
}
