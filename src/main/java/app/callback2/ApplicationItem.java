/*
 * Wraps a workflow item entity with mutable display fields (kind, index, label, status) and
 * defines how items compare. Items whose entity handle is nonzero match by entity equality. Items
 * with handle zero match only other handle-zero items, and then by status. hashCode returns the
 * handle, so all handle-zero items share hash 0 and equals tells them apart.
 */
package app.callback2;

import kotlin.jvm.internal.Intrinsics;
import app.document2.CertificateActivity;
import app.document2.RoleWithTitle;
import entity.WorkflowItemEntity;

public final class ApplicationItem {
    public final WorkflowItemEntity entity;
    public RoleWithTitle kind;
    public int index;
    public String label;
    public CertificateActivity status;

    public ApplicationItem(WorkflowItemEntity entity) {
        this.entity = entity;
        // Every new item starts as NON_ACTIVE. equals reads this field for handle-zero items, so
        // changing it changes which items compare equal.
        this.status = CertificateActivity.NON_ACTIVE;
    }

    @Override
    public final boolean equals(Object o) {
        WorkflowItemEntity entity = this.entity;
        int handle = entity.handle;
        ApplicationItem item = null;
        Object other = null;
        // Items without a handle are compared by their status
        if (handle == 0) {
            if (o instanceof ApplicationItem) {
                item = (ApplicationItem) o;
                other = item;
            }
            if (other != null) {
                WorkflowItemEntity otherEntity = item.entity;
                if (otherEntity != null && otherEntity.handle == 0) {
                    if (this.status == ((ApplicationItem) o).status) {
                        return true;
                    }
                }
            }
            return false;
        }
        ApplicationItem otherItem;
        if (o instanceof ApplicationItem) {
            otherItem = (ApplicationItem) o;
        } else {
            otherItem = null;
        }
        return Intrinsics.areEqual(entity, otherItem != null ? otherItem.entity : other);
    }

    @Override
    public final int hashCode() {
        return this.entity.handle;
    }
}
