/*
 * A shared PresentationError value for when no signing certificate is found; callers use INSTANCE
 * because the constructor is private.
 */
package document;

/**
 * No certificate to sign the document was found.
 */
public final class SigningCertificateMissingError extends PresentationError {
    public static final SigningCertificateMissingError INSTANCE = new SigningCertificateMissingError();

    private SigningCertificateMissingError() {
    }

    @Override
    public String getMessage() {
        return "SigningCertificateNotFound";
    }

    /**
     * Printing shows "SigningCertificateNotFound" alone, without the class name.
     */
    @Override
    public String toString() {
        return "SigningCertificateNotFound";
    }
}
