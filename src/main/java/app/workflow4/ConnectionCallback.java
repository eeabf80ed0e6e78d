package app.workflow4;

import kotlin.jvm.internal.Intrinsics;

/**
 * Writes one contractor in a Room block: kind 0 deletes it (StorageController.deleteContractor),
 * 1 inserts it (MiscUtils.getOrCreateContractor) and any other kind upserts it (saveContractor).
 */
public final class ConnectionCallback implements request.Callback {
    public final int action;
    public final ContractorDao dao;
    public final Contractor contractor;

    public ConnectionCallback(ContractorDao dao, Contractor contractor, int action) {
        this.action = action;
        this.dao = dao;
        this.contractor = contractor;
    }

    /** Run as a Room block, it does the case of h. */
    @Override
    public final Object invoke(Object obj) {
        return h(obj);
    }

    @Override
    public final Object h(Object obj) {
        store.StoreProvider connection = (store.StoreProvider) obj;
        switch (this.action) {
            case 0:
                Intrinsics.checkNotNullParameter(connection, "_connection");
                this.dao.contractorDeleter.e(connection, this.contractor);
                break;
            case 1:
                Intrinsics.checkNotNullParameter(connection, "_connection");
                this.dao.contractorInserter.f(connection, this.contractor);
                break;
            default:
                Intrinsics.checkNotNullParameter(connection, "_connection");
                this.dao.upsertAdapter.e(connection, this.contractor);
                break;
        }
        return kotlin.Unit.INSTANCE;
    }
}
