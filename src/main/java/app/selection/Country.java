package app.selection;

/**
 * Country that a certificate request form offers; the constant's name is the code that the form
 * field holds.
 */
public enum Country {
    RU
}
