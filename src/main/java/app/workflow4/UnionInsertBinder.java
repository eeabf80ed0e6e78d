/*
 * Binds entities to insert statements for three tables, with kind choosing both the entity type
 * that a binds and the SQL text that b returns. The two methods must agree: each index written in
 * a matches a placeholder position in the statement that b gives for the same kind.
 */
package app.workflow4;

import store.KeyValueStore;
import kotlin.jvm.internal.Intrinsics;

public final class UnionInsertBinder extends app.room.EntityInsertionAdapter {
    // Selects the table the adapter writes to.
    public final int kind;

    public UnionInsertBinder(int i) {
        this.kind = i;
    }

    /**
     * Casts obj according to kind, so an entity of another type throws ClassCastException.
     * Positions are 1-based and follow the column list of b.
     */
    @Override
    public final void a(KeyValueStore keyValueStore, Object obj) {
        switch (this.kind) {
            case 0:
                Union union = (Union) obj;
                Intrinsics.checkNotNullParameter(keyValueStore, "statement");
                Intrinsics.checkNotNullParameter(union, "entity");
                keyValueStore.writeLong(1, (long) union.handle);
                String str = union.title;
                // A null title goes through remove(2) rather than writeString; columns 3 and 7 are
                // handled the same way, so no Java null is ever written.
                if (str == null) {
                    keyValueStore.remove(2);
                } else {
                    keyValueStore.writeString(2, str);
                }
                Long l = union.updateTime;
                if (l == null) {
                    keyValueStore.remove(3);
                } else {
                    keyValueStore.writeLong(3, l.longValue());
                }
                keyValueStore.writeLong(4, (long) union.workflowsLifeLoadedItems);
                // The boolean is stored as an integer: true binds 1 and false binds 0.
                keyValueStore.writeLong(5, (long) (union.workflowsLifeAllLoads ? 1 : 0));
                keyValueStore.writeLong(6, union.workflowsLifeReloadTime);
                Integer num = union.actualWorkflowHandle;
                if (num == null) {
                    keyValueStore.remove(7);
                    return;
                } else {
                    keyValueStore.writeLong(7, (long) num.intValue());
                    return;
                }
            // A unions_item row takes only the union handle and its list order.
            case 1:
                UnionItem unionItem = (UnionItem) obj;
                Intrinsics.checkNotNullParameter(keyValueStore, "statement");
                Intrinsics.checkNotNullParameter(unionItem, "entity");
                keyValueStore.writeLong(1, (long) unionItem.unionHandle);
                keyValueStore.writeLong(2, (long) unionItem.listOrder);
                return;
            // Any kind other than 0 or 1 lands here and expects a WorkflowUnionItem.
            default:
                WorkflowUnionItem workflowUnionItem = (WorkflowUnionItem) obj;
                Intrinsics.checkNotNullParameter(keyValueStore, "statement");
                Intrinsics.checkNotNullParameter(workflowUnionItem, "entity");
                keyValueStore.writeLong(1, (long) workflowUnionItem.unionHandle);
                keyValueStore.writeLong(2, (long) workflowUnionItem.workflowHandle);
                keyValueStore.writeLong(3, (long) workflowUnionItem.listOrder);
                return;
        }
    }

    /**
     * With OR REPLACE, an insert that breaks a uniqueness constraint deletes the existing row and
     * writes the new one instead of failing.
     */
    @Override
    public final String b() {
        switch (this.kind) {
            case 0:
                return "INSERT OR REPLACE INTO `unions` (`handle`,`title`,`update_time`,`workflows_life_loaded_items`,`workflows_life_all_loads`,`workflows_life_reload_time`,`actual_workflow_handle`) VALUES (?,?,?,?,?,?,?)";
            case 1:
                return "INSERT OR REPLACE INTO `unions_item` (`union_handle`,`list_order`) VALUES (?,?)";
            default:
                return "INSERT OR REPLACE INTO `workflows_union_item` (`union_handle`,`workflow_handle`,`list_order`) VALUES (?,?,?)";
        }
    }
}
