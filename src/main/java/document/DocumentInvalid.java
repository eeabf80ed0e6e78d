package document;

/** The document file failed its check; the registration finishes unsuccessfully. */
public final class DocumentInvalid implements DocumentResult {
    public static final DocumentInvalid INSTANCE = new DocumentInvalid();

    private DocumentInvalid() {
    }

    @Override
    public String toString() {
        return "DocumentInvalid";
    }
}
