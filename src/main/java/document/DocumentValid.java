package document;

/** The document needs no upload; the registration can finish successfully. */
public final class DocumentValid implements DocumentResult {
    public static final DocumentValid INSTANCE = new DocumentValid();

    private DocumentValid() {
    }

    @Override
    public String toString() {
        return "DocumentValid";
    }
}
