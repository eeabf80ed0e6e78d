package model;

/**
 * The documents shown before registration, in the order SideSheetHelper.getDocumentTitle gives
 * their titles. A document's identifier is its name in lower case with hyphens, as in
 * "licence-agreement" and "sign-agreement".
 */
public enum DocumentType {
    LICENCE_AGREEMENT,
    SECURITY_GUIDE,
    USER_GUIDE,
    SIGN_AGREEMENT;

    public final String getIdentifier() {
        return name().toLowerCase(java.util.Locale.ROOT).replace('_', '-');
    }

    /** The document with this identifier, or null for a guide that is none of them. */
    public static DocumentType fromIdentifier(String identifier) {
        for (DocumentType type : values()) {
            if (type.getIdentifier().equals(identifier)) {
                return type;
            }
        }
        return null;
    }
}
