package app.callbacks3;

import app.util4.DocumentUtilsKt;

public final class EdoDocumentFlowAdapter extends Ya.i implements Xa.l_2 {
    public static final EdoDocumentFlowAdapter EDO_DOCUMENT_FLOW = new EdoDocumentFlowAdapter(1, DocumentUtilsKt.class, "EdoDocumentFlow", "EdoDocumentFlow(Ljava/lang/Object;)Lidpoint/domain/edo/EdoDocumentFlow;", 1);

    @Override
    public final Object h(Object obj) {
        return DocumentUtilsKt.toDocumentInfo(obj);
    }

    public EdoDocumentFlowAdapter(int arity, Class owner, String name, String signature, int flags) {
        super(arity, owner, name, signature, flags);
    }
}
