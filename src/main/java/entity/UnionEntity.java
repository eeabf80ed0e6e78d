/*
 * Value holder pairing an int handle and an optional title with a ListLife value, with field-wise
 * equals, hashCode and toString in that field order.
 */
package entity;

import app.data.ListLife;

import kotlin.jvm.internal.Intrinsics;

public final class UnionEntity {
    public final ListLife workflowsLife;
    public final int handle;
    public final String title;

    /**
     * Parameters id and name are stored as handle and title.
     */
    public UnionEntity(int id, String name, ListLife workflowsLife) {
        this.handle = id;
        this.title = name;
        this.workflowsLife = workflowsLife;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof UnionEntity)) {
            return false;
        } else {
            UnionEntity that = (UnionEntity)other;
            // handle is compared as an int. title and workflowsLife go through
            // Intrinsics.areEqual, so null equals null.
            if (this.handle != that.handle) {
                return false;
            } else if (!Intrinsics.areEqual(this.title, that.title)) {
                return false;
            } else {
                return Intrinsics.areEqual(this.workflowsLife, that.workflowsLife);
            }
        }
    }

    @Override
    public int hashCode() {
        // A null title counts as 0, but workflowsLife is dereferenced, so it must be non-null
        // here. Example: handle 1, title null and workflowsLife hash h give (1*31 + 0)*31 + h =
        // 961 + h.
        int handleHash = Integer.hashCode(this.handle);
        String title = this.title;
        int titleHash;
        if (title == null) {
            titleHash = 0;
        } else {
            titleHash = title.hashCode();
        }

        return (handleHash * 31 + titleHash) * 31 + this.workflowsLife.hashCode();
    }

    @Override
    public String toString() {
        int handle = this.handle;
        String title = this.title;
        ListLife workflowsLife = this.workflowsLife;
        StringBuilder builder = new StringBuilder();
        builder.append("UnionEntity(handle=");
        builder.append(handle);
        builder.append(", title=");
        builder.append(title);
        builder.append(", workflowsLife=");
        builder.append(workflowsLife);
        builder.append(")");
        return builder.toString();
    }
}
