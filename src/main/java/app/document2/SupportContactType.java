/*
 * Declares four channels for a support contact: email, feedback, phone and website.
 */
package app.document2;

public enum SupportContactType
{
    EMAIL,
    FEEDBACK,
    PHONE,
    WEB_SITE
}
