/*
 * Holds one row of the unions table as a mutable value object that is compared, hashed and printed
 * field by field. UnionInsertBinder kind 0 writes its seven fields in constructor order, and
 * UnionWithActualWorkflow pairs it with a Workflow.
 */
package app.workflow4;

import app.anim.ConstraintUtils;
import app.hash.StringUtils;
import kotlin.jvm.internal.Intrinsics;

public final class Union {
    /**
     * The only field that cannot change after construction; it is bound as the first column.
     */
    public final int handle;
    public String title;
    /**
     * Nullable, like title and actualWorkflowHandle; when it is null, UnionInsertBinder calls
     * remove on its column instead of writing a value.
     */
    public Long updateTime;
    public int workflowsLifeLoadedItems;
    /**
     * Stored by UnionInsertBinder as 1 for true and 0 for false.
     */
    public boolean workflowsLifeAllLoads;
    public long workflowsLifeReloadTime;
    public Integer actualWorkflowHandle;

    public Union(int i, String str, Long l, int i2, boolean z, long j, Integer num) {
        this.handle = i;
        this.title = str;
        this.updateTime = l;
        this.workflowsLifeLoadedItems = i2;
        this.workflowsLifeAllLoads = z;
        this.workflowsLifeReloadTime = j;
        this.actualWorkflowHandle = num;
    }

    /**
     * Two unions are equal only when all seven fields match, with null matching null for the
     * string and boxed fields. Because most fields are mutable, changing a Union while it is a key
     * in a hash-based map or a member of a set breaks lookups.
     */
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof Union)) {
            return false;
        }
        Union union = (Union) obj;
        return this.handle == union.handle &&
                Intrinsics.areEqual((Object) this.title, (Object) union.title) &&
                Intrinsics.areEqual((Object) this.updateTime, (Object) union.updateTime) &&
                this.workflowsLifeLoadedItems == union.workflowsLifeLoadedItems &&
                this.workflowsLifeAllLoads == union.workflowsLifeAllLoads &&
                this.workflowsLifeReloadTime == union.workflowsLifeReloadTime &&
                Intrinsics.areEqual((Object) this.actualWorkflowHandle, (Object) union.actualWorkflowHandle);
    }

    public final int hashCode() {
        // Each step multiplies the running value by 31 before adding the next field, and a null
        // title, updateTime or actualWorkflowHandle adds 0.
        int hashCode = Integer.hashCode(this.handle) * 31;
        String str = this.title;
        int i = 0;
        int hashCode2 = (hashCode + (str == null ? 0 : str.hashCode())) * 31;
        Long l = this.updateTime;
        int hashCode3 = (Long.hashCode(this.workflowsLifeReloadTime) + StringUtils.hashBoolean(ConstraintUtils.hashCombine(this.workflowsLifeLoadedItems, (hashCode2 + (l == null ? 0 : l.hashCode())) * 31, 31), 31, this.workflowsLifeAllLoads)) * 31;
        Integer num = this.actualWorkflowHandle;
        if (num != null) {
            i = num.hashCode();
        }
        return hashCode3 + i;
    }

    public final String toString() {
        int i = this.handle;
        String str = this.title;
        Long l = this.updateTime;
        int i2 = this.workflowsLifeLoadedItems;
        boolean z = this.workflowsLifeAllLoads;
        long j = this.workflowsLifeReloadTime;
        Integer num = this.actualWorkflowHandle;
        return "Union(handle=" + i + ", title=" + str + ", updateTime=" + l + ", workflowsLifeLoadedItems=" + i2 + ", workflowsLifeAllLoads=" + z + ", workflowsLifeReloadTime=" + j + ", actualWorkflowHandle=" + num + ")";
    }
}
