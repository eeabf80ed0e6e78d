/*
 * Abstract Error base; ResultMapper mode 0 reports false for any instance.
 */
package crl.cache;

public abstract class ProcessError extends Error {
}
