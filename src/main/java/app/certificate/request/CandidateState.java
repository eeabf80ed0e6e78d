package app.certificate.request;

/**
 * A row of the certificate request form below its hint: a form field, or one country offered
 * under an expanded COUNTRY field.
 */
public sealed interface CandidateState permits FieldItem, CountryItem {
}
