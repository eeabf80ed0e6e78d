/*
 * Declares five content kind constants, EMPTY through REPORT, that carry no data.
 */
package app.window;

public enum ContentType {
    EMPTY,
    CONTACT,
    LOGO,
    INFO,
    REPORT
}
