/*
 * Supplies SQL text and parameter binding for five single-table statements, selected by the int
 * type. The statements delete a contractor by id, delete a union by handle, update every column of
 * a union, delete a workflow by handle, and delete a workflow bag by its workflow handle. b
 * returns the statement and a binds one entity's fields to it. The positions bound in each case of
 * a must therefore match the order of the ? marks in the same case of b.
 */
package app.workflow4;

import kotlin.jvm.internal.Intrinsics;

public final class ContractorDeleter extends app.room.EntityInsertionAdapter {

    /**
     * 0 is the contractor delete, 1 the union delete, 2 the union update, 3 the workflow delete,
     * and any other value the workflow-bag delete. a and b read the same value.
     */
    public final int type;

    public ContractorDeleter(int i10) {
        this.type = i10;
    }

    @Override
    public final void a(store.KeyValueStore statement, Object obj) {
        switch (this.type) {
            case 0:
                Contractor contractor = (Contractor) obj;
                Intrinsics.checkNotNullParameter(statement, "statement");
                Intrinsics.checkNotNullParameter(contractor, "entity");
                statement.j1(1, contractor.id);
                break;
            case 1:
                Union union = (Union) obj;
                Intrinsics.checkNotNullParameter(statement, "statement");
                Intrinsics.checkNotNullParameter(union, "entity");
                statement.g(1, union.handle);
                break;
            case 2:
                Union union2 = (Union) obj;
                Intrinsics.checkNotNullParameter(statement, "statement");
                Intrinsics.checkNotNullParameter(union2, "entity");
                // The handle is bound twice, as the new value at position 1 and as the WHERE key
                // at position 8, so the update leaves the row's handle unchanged.
                long j10 = union2.handle;
                statement.g(1, j10);
                String str = union2.title;
                // Each nullable field is bound as SQL NULL through d when it is null.
                if (str == null) {
                    statement.d(2);
                } else {
                    statement.j1(2, str);
                }
                Long l10 = union2.updateTime;
                if (l10 == null) {
                    statement.d(3);
                } else {
                    statement.g(3, l10);
                }
                statement.g(4, union2.workflowsLifeLoadedItems);
                // The boolean is stored as 1 for true and 0 for false.
                statement.g(5, (long) (union2.workflowsLifeAllLoads ? 1 : 0));
                statement.g(6, union2.workflowsLifeReloadTime);
                Integer num = union2.actualWorkflowHandle;
                if (num == null) {
                    statement.d(7);
                } else {
                    statement.g(7, num.intValue());
                }
                statement.g(8, j10);
                break;
            case 3:
                Workflow workflow = (Workflow) obj;
                Intrinsics.checkNotNullParameter(statement, "statement");
                Intrinsics.checkNotNullParameter(workflow, "entity");
                statement.g(1, workflow.handle);
                break;
            default:
                WorkflowBag workflowBag = (WorkflowBag) obj;
                Intrinsics.checkNotNullParameter(statement, "statement");
                Intrinsics.checkNotNullParameter(workflowBag, "entity");
                statement.g(1, workflowBag.workflowHandle);
                break;
        }
    }

    @Override
    public final String b() {
        switch (this.type) {
            case 0:
                return "DELETE FROM `contractors` WHERE `id` = ?";
            case 1:
                return "DELETE FROM `unions` WHERE `handle` = ?";
            case 2:
                // Under UPDATE OR ABORT, a constraint violation stops this statement and undoes
                // its changes.
                return "UPDATE OR ABORT `unions` SET `handle` = ?,`title` = ?,`update_time` = ?,`workflows_life_loaded_items` = ?,`workflows_life_all_loads` = ?,`workflows_life_reload_time` = ?,`actual_workflow_handle` = ? WHERE `handle` = ?";
            case 3:
                return "DELETE FROM `workflows` WHERE `handle` = ?";
            default:
                return "DELETE FROM `workflows_bag` WHERE `workflow_handle` = ?";
        }
    }
}
