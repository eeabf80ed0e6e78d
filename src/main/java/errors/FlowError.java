/*
 * Abstract Error subtype, so no throws clause is needed for it.
 */
package errors;

public abstract class FlowError extends Error {}
