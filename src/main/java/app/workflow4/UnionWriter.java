/*
 * A callback that writes one Union inside a transaction, with kind choosing which of the
 * repository's writers handles it. Each branch casts the argument to StoreProvider and returns
 * Unit.
 */
package app.workflow4;

import request.Callback;
import store.StoreProvider;
import kotlin.jvm.internal.Intrinsics;

public final class UnionWriter implements Callback {
    // Selects which adapter writes the union.
    public final int kind;
    /**
     * Supplies the shared writer objects, so nothing is created per call.
     */
    public final UnionRepository repository;
    public final Union union;

    public UnionWriter(UnionRepository unionRepository, Union union2, int i) {
        this.kind = i;
        this.repository = unionRepository;
        this.union = union2;
    }

    /**
     * Exceptions from the writers are not caught here and pass on to the caller; an argument that
     * is not a StoreProvider throws ClassCastException.
     */
    @Override
    public final Object invoke(Object obj) {
        switch (this.kind) {
            case 0:
                StoreProvider storeProvider = (StoreProvider) obj;
                Intrinsics.checkNotNullParameter(storeProvider, "_connection");
                this.repository.unionBinder.f(storeProvider, (Object) this.union);
                return kotlin.Unit.INSTANCE;
            case 1:
                StoreProvider storeProvider2 = (StoreProvider) obj;
                Intrinsics.checkNotNullParameter(storeProvider2, "_connection");
                this.repository.workflowWriter.insertAndClose(storeProvider2, (Object) this.union);
                return kotlin.Unit.INSTANCE;
            // Any kind other than 0 or 1 ends here, including the 2 passed by
            // UnionRepository.saveUnion.
            default:
                StoreProvider storeProvider3 = (StoreProvider) obj;
                Intrinsics.checkNotNullParameter(storeProvider3, "_connection");
                this.repository.itemWriter.insertAndClose(storeProvider3, (Object) this.union);
                return kotlin.Unit.INSTANCE;
        }
    }
}
