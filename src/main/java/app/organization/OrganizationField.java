/*
 * Nine constants naming organization details, from STATUS and NAME through ADDRESS and EMPLOEES.
 */
package app.organization;

public enum OrganizationField {
    STATUS,
    NAME,
    INN,
    KPP,
    OGRN,
    OPERATOR,
    ROAMING_GUID,
    ADDRESS,
    EMPLOEES
}
