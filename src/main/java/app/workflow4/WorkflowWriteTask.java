/*
 * Runs two writes on the connection passed to invoke, first for the workflow and then for its bag.
 * The mode picks which pair of the repository's adapters is used: 0 inserts through
 * workflowStatusMapper and contractorTypeMapper, 1 updates through createAction and updateAction,
 * and any other value inserts through itemLoader and bagLoader. In every mode the workflow is
 * written before the bag, and Unit is returned.
 */
package app.workflow4;

import app.coroutine.Intrinsics;
import kotlin.Unit;
import request.Callback;
import store.StoreProvider;

/**
 * Записывает процесс и его пакет на переданном соединении.
 * Режим выбирает пару адаптеров репозитория.
 */
public final class WorkflowWriteTask implements Callback {
    public final int mode;

    public final WorkflowRepository store;

    public final Workflow workflow;

    public final WorkflowBag bag;

    /**
     * The mode is stored as given, and any value other than 0 or 1 takes the last branch.
     */
    public WorkflowWriteTask(WorkflowRepository store, Workflow workflow, WorkflowBag bag, int i) {
        this.mode = i;
        this.store = store;
        this.workflow = workflow;
        this.bag = bag;
    }

    @Override
    public final Object invoke(Object p) {
        // The argument must be a StoreProvider. Each branch casts it and checks that it is
        // non-null before either write.
        switch (this.mode) {
            case 0:
                StoreProvider _connection = (StoreProvider) p;

                Intrinsics.checkNotNullParameter("_connection", _connection);

                WorkflowRepository store = this.store;

                store.workflowStatusMapper.insert(_connection, this.workflow);
                store.contractorTypeMapper.insert(_connection, this.bag);

                return Unit.INSTANCE;

            case 1:
                StoreProvider _connection1 = (StoreProvider) p;

                Intrinsics.checkNotNullParameter("_connection", _connection1);

                WorkflowRepository store1 = this.store;

                store1.createAction.update(_connection1, this.workflow);
                store1.updateAction.update(_connection1, this.bag);

                return Unit.INSTANCE;

            default:
                StoreProvider _connection2 = (StoreProvider) p;

                Intrinsics.checkNotNullParameter("_connection", _connection2);

                WorkflowRepository store2 = this.store;

                store2.itemLoader.insert(_connection2, this.workflow);
                store2.bagLoader.insert(_connection2, this.bag);

                return Unit.INSTANCE;
        }
    }
}
