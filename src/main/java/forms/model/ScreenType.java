/*
 * Eight screen kinds; ordinals follow declaration order, from TITLE at zero to GROUP at seven.
 */
package forms.model;

public enum ScreenType {
    TITLE,
    MESSAGE,
    CONTRACTOR,
    DOCUMENTS,
    DOCUMENTS_ARCHIVE,
    CERTIFICATE_FIELDS,
    CERTIFICATE_STATUS,
    GROUP
}
