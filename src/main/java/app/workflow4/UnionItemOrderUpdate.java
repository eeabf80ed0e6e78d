/*
 * Sets list_order on the workflows_union_item row that matches both the union handle and the
 * workflow handle, and returns the connection's change count.
 */
package app.workflow4;

import app.coroutine.Intrinsics;
import app.util5.AppUtils2;
import request.Callback;
import store.KeyValueStore;
import store.StoreProvider;

/**
 * Обновить порядок сортировки элемента в списке объединённых.
 */
public final class UnionItemOrderUpdate implements Callback {
    public final int listOrder;

    public final int unionHandle;

    public final int workflowHandle;

    public UnionItemOrderUpdate(int listOrder, int unionHandle, int workflowHandle) {
        this.listOrder = listOrder;
        this.unionHandle = unionHandle;
        this.workflowHandle = workflowHandle;
    }

    @Override
    public final Object invoke(Object p) {
        // The fields are copied to locals and bound as longs in placeholder order: order first,
        // then union handle, then workflow handle.
        int i = this.listOrder;
        int j = this.unionHandle;
        int k = this.workflowHandle;

        StoreProvider _connection = (StoreProvider) p;

        Intrinsics.checkNotNullParameter("_connection", _connection);

        KeyValueStore _stmt = _connection.openStore("UPDATE workflows_union_item SET list_order = ? WHERE union_handle = ? AND workflow_handle = ?");

        try {
            _stmt.writeLong(1, i);
            _stmt.writeLong(2, j);
            _stmt.writeLong(3, k);
            // isEmpty is called with its result discarded, before the change count is read from
            // the same connection.
            _stmt.isEmpty();

            return Integer.valueOf(AppUtils2.getChangeCount(_connection));
        } finally {
            // Closing in finally releases the statement even when binding or counting throws.
            _stmt.close();
        }
    }
}
