/*
 * Links a workflow handle to a WorkflowKind category with a list order and an optional list time,
 * as an immutable value with field-by-field equals, hashCode and toString.
 */
package app.workflow4;

import app.anim.ConstraintUtils;
import kotlin.jvm.internal.Intrinsics;
import android.app.WorkflowKind;

public final class WorkflowCategoryItem {

    public final WorkflowKind category;

    public final int workflowHandle;

    public final int listOrder;

    public final Long listTime;

    public WorkflowCategoryItem(WorkflowKind category, int workflowHandle, int listOrder, Long listTime) {
        // A null category fails here, so hashCode can call category.hashCode() without a null
        // test.
        Intrinsics.checkNotNullParameter(category, "category");
        this.category = category;
        this.workflowHandle = workflowHandle;
        this.listOrder = listOrder;
        this.listTime = listTime;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof WorkflowCategoryItem)) {
            return false;
        }
        WorkflowCategoryItem other = (WorkflowCategoryItem) o;
        WorkflowKind category = other.category;
        // Categories are compared by reference, not through equals().
        if (this.category != category) {
            return false;
        }
        if (workflowHandle != other.workflowHandle) {
            return false;
        }
        if (listOrder != other.listOrder) {
            return false;
        }
        // listTime may be null; Intrinsics.areEqual treats two nulls as equal.
        if (!Intrinsics.areEqual(listTime, other.listTime)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Starts from the category and feeds the handle, then the order, through
        // ConstraintUtils.hashCombine with multiplier 31; a null listTime adds 0 at the end.
        int hash = category.hashCode() * 31;
        int withHandle = ConstraintUtils.hashCombine(workflowHandle, hash, 31);
        int withOrder = ConstraintUtils.hashCombine(listOrder, withHandle, 31);
        Long listTime = this.listTime;
        return withOrder + (listTime == null ? 0 : listTime.hashCode());
    }

    @Override
    public final String toString() {
        return "WorkflowCategoryItem(category=" + category + ", workflowHandle=" + workflowHandle + ", listOrder=" + listOrder + ", listTime=" + listTime + ")";
    }
}
