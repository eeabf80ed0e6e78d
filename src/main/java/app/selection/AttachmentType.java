/*
 * Lists the attachment kinds: any, image, PDF, PKCS10, text and TIFF.
 */
package app.selection;

public enum AttachmentType {
   ANY,
   IMAGE,
   PDF,
   PKCS10,
   TEXT,
   TIFF;
}
