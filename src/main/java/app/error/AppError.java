/*
 * Abstract Error subtype with no members; only subclasses can be instantiated.
 */
package app.error;

public abstract class AppError extends Error {
}
