/*
 * Three kinds of load request: reload, load or subload.
 */
package app.data;

public enum LoadKind {
    RELOAD,
    LOAD,
    SUBLOAD
}
