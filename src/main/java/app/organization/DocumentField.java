/*
 * Fourteen keys naming document properties, certificate details, attached documents and the
 * contractor.
 */
package app.organization;

public enum DocumentField {
    TYPE,
    ROLE,
    TITLE,
    STATE,
    CREATE_TIME,
    UPDATE_TIME,
    UNION_TITLE,
    ERROR,
    CERTIFICATE,
    CERTIFICATE_STATE,
    CERTIFICATE_VARIANT,
    DOCUMENTS,
    DOCUMENTS_ARCHIVE,
    CONTRACTOR
}
