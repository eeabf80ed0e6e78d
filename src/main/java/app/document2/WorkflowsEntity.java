/*
 * A screen request for one union's workflow list, identified by an int handle; equality and
 * hashing use only that handle, so two requests for the same union compare equal.
 */
package app.document2;

import app.hash.StringUtils;

/**
 * The list of workflows of a union, named by the union's handle.
 */
public final class WorkflowsEntity implements WorkflowRequest {
    public final int workflowHandle;
    /** The same handle. */
    public final int handle;

    public WorkflowsEntity(int workflowHandle) {
        this.workflowHandle = workflowHandle;
        // Both fields come from one argument, so comparing workflowHandle alone also covers
        // handle.
        this.handle = workflowHandle;
    }

    @Override
    public final boolean equals(Object other) {
        return other instanceof WorkflowsEntity && this.workflowHandle == ((WorkflowsEntity) other).workflowHandle;
    }

    @Override
    public final int hashCode() {
        // Integer.hashCode returns the int itself, so handle 5 hashes to 5.
        return Integer.hashCode(this.workflowHandle);
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("WorkflowsEntity(workflowHandle=");
        return StringUtils.appendIntAndGet(sb, this.workflowHandle, ")");
    }
}
