/*
 * Memberless abstract subclass of Error; its subclasses are unchecked and need no throws clause.
 */
package app.error2;

public abstract class AppError extends Error {}
