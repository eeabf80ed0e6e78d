/*
 * Modes a request can run under, collected in EnumSets; PERSISTENT is the only one defined.
 */
package app.request2;

public enum RequestMode {

    PERSISTENT

}
