package app.document2;

import app.hash.StringUtils;

/**
 * A workflow of any type, named by its handle; its screen chooses the view by the workflow it loads.
 */
public final class UniversalEntity implements WorkflowRequest {
    public final int workflowHandle;

    public UniversalEntity(int workflowHandle) {
        this.workflowHandle = workflowHandle;

    }

    @Override
    public final boolean equals(Object other) {
        return other instanceof UniversalEntity && this.workflowHandle == ((UniversalEntity) other).workflowHandle;
    }

    @Override
    public final int hashCode() {
        return Integer.hashCode(this.workflowHandle);
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("UniversalEntity(workflowHandle=");
        return StringUtils.appendIntAndGet(sb, this.workflowHandle, ")");
    }
}
