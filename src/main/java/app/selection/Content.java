package app.selection;

/**
 * What the file viewer presents for a file: a document, an image, information or a PKCS#10 request.
 */
public interface Content {
}
