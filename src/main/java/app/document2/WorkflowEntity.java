package app.document2;

/**
 * One workflow, named by a reference: its handle (ByHandle) or its external identifier
 * (ByExternalId).
 */
public final class WorkflowEntity implements WorkflowRequest {
    public final EntityRef ref;
    /** The same reference. */
    public final EntityRef entityRef;

    public WorkflowEntity(EntityRef ref) {
        this.ref = ref;
        this.entityRef = ref;
    }

    @Override
    public final boolean equals(Object other) {
        return other instanceof WorkflowEntity && java.util.Objects.equals(this.ref, ((WorkflowEntity) other).ref);
    }

    @Override
    public final int hashCode() {
        return this.ref == null ? 0 : this.ref.hashCode();
    }

    @Override
    public final String toString() {
        return "WorkflowEntity(ref=" + this.ref + ")";
    }
}
