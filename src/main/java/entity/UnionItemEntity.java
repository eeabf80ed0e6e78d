/*
 * Value holder for an int handle, an optional title and an optional WorkflowItemEntity, with
 * field-wise equals, hashCode and toString. The nested workflow's own equals and hashCode decide
 * part of this type's results, so two items match only if their workflows match too.
 */
package entity;

import kotlin.jvm.internal.Intrinsics;

public final class UnionItemEntity {
    public final int handle;
    public final String title;
    public final WorkflowItemEntity actualWorkflow;

    /**
     * id and name become handle and title. actualWorkflow may be null.
     */
    public UnionItemEntity(int id, String name, WorkflowItemEntity actualWorkflow) {
        this.handle = id;
        this.title = name;
        this.actualWorkflow = actualWorkflow;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof UnionItemEntity)) {
            return false;
        } else {
            UnionItemEntity that = (UnionItemEntity)other;
            // Returns false at the first differing field, comparing handle as an int before the
            // null-aware title and actualWorkflow checks.
            if (this.handle != that.handle) {
                return false;
            } else if (!Intrinsics.areEqual(this.title, that.title)) {
                return false;
            } else {
                return Intrinsics.areEqual(this.actualWorkflow, that.actualWorkflow);
            }
        }
    }

    @Override
    public int hashCode() {
        // Both optional fields fall back to 0 when null. Example: handle 2, title null and
        // actualWorkflow null give (2*31 + 0)*31 + 0 = 1922.
        int handleHash = Integer.hashCode(this.handle);
        String title = this.title;
        int workflowHash = 0;
        int titleHash;
        if (title == null) {
            titleHash = 0;
        } else {
            titleHash = title.hashCode();
        }

        WorkflowItemEntity actualWorkflow = this.actualWorkflow;
        if (actualWorkflow != null) {
            workflowHash = actualWorkflow.hashCode();
        }

        return (handleHash * 31 + titleHash) * 31 + workflowHash;
    }

    @Override
    public String toString() {
        // A null actualWorkflow prints as null. Otherwise the nested WorkflowItemEntity text is
        // embedded in full.
        int handle = this.handle;
        String title = this.title;
        WorkflowItemEntity actualWorkflow = this.actualWorkflow;
        StringBuilder builder = new StringBuilder();
        builder.append("UnionItemEntity(handle=");
        builder.append(handle);
        builder.append(", title=");
        builder.append(title);
        builder.append(", actualWorkflow=");
        builder.append(actualWorkflow);
        builder.append(")");
        return builder.toString();
    }
}
