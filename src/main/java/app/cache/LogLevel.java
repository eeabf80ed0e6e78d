/*
 * Declares two log severity levels for this package.
 */
package app.cache;

public enum LogLevel {
    INFO,
    WARNING
}
