/*
 * Five log severities in rising order, so compareTo ranks them by severity.
 */
package app.data;

public enum LogLevel {
    DEBUG,
    INFO,
    WARNING,
    ERROR,
    FATAL
}
