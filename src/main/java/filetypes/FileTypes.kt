package filetypes

/**
 * How the file viewer previews a file. The viewer branches on the ordinal, so the order is fixed.
 */
enum class FileType {
    /** No preview: only the file name is shown. */
    OTHER,
    /** A single bitmap image. */
    IMAGE,
    /** A PDF document. */
    PDF,
    /** A PKCS#10 certificate request. */
    PKCS10,
    /** Plain text. */
    TEXT,
    /** A multi-page TIFF image. */
    TIFF,
}

/** The preview kind for a MIME type; an unknown or missing type gives OTHER. */
fun fileTypeForMime(mimeType: String?): FileType {
    val type = mimeType?.lowercase() ?: return FileType.OTHER
    return when {
        type == "image/tiff" -> FileType.TIFF
        type.startsWith("image/") -> FileType.IMAGE
        type == "application/pdf" -> FileType.PDF
        type == "application/pkcs10" -> FileType.PKCS10
        type.startsWith("text/") || type == "application/xml" || type == "application/json" -> FileType.TEXT
        else -> FileType.OTHER
    }
}
