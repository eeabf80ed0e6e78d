package app.callbacks3;

import app.util4.DocumentUtilsKt;

public final class EdoDocumentFlowWrapper extends Ya.i implements request.Callback {
    /**
     * Shared instance for callers; the constructor does nothing beyond forwarding its arguments to
     * the superclass.
     */
    public static final EdoDocumentFlowWrapper EDO_DOCUMENT_FLOW = new EdoDocumentFlowWrapper(1, DocumentUtilsKt.class, "EdoDocumentFlow", "EdoDocumentFlow(Ljava/lang/Object;)Lidpoint/domain/edo/EdoDocumentFlow;", 1);

    /** The same as {@link #h}: mapping callers take it as a request.Callback. */
    @Override
    public final Object invoke(Object obj) {
        return h(obj);
    }

    @Override
    public final Object h(Object obj) {
        return DocumentUtilsKt.toDocumentInfo(obj);
    }

    public EdoDocumentFlowWrapper(int arity, Class owner, String name, String signature, int flags) {
        super(arity, owner, name, signature, flags);
    }
}
