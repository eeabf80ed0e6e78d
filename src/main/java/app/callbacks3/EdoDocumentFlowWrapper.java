package app.callbacks3;

import app.util4.DocumentUtilsKt;

public final class EdoDocumentFlowWrapper extends Ya.i implements Xa.l_2 {
    public static final EdoDocumentFlowWrapper EDO_DOCUMENT_FLOW = new EdoDocumentFlowWrapper(1, DocumentUtilsKt.class, "EdoDocumentFlow", "EdoDocumentFlow(Ljava/lang/Object;)Lidpoint/domain/edo/EdoDocumentFlow;", 1);

    @Override
    public final Object h(Object obj) {
        return DocumentUtilsKt.toDocumentInfo(obj);
    }

    public EdoDocumentFlowWrapper(int arity, Class owner, String name, String signature, int flags) {
        super(arity, owner, name, signature, flags);
    }
}
