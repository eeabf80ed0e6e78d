package app.selection;

/**
 * The fields a screen shows about a certificate request: the fields (FieldsInfo), or none (EmptyValue).
 */
public interface FieldSet {
}
