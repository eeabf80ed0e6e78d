/*
 * Holds a workflow handle for the External request variant of WorkflowRequest, equal to another
 * External with the same handle.
 */
package app.document2;

import app.hash.StringUtils;

public final class External
        implements WorkflowRequest
{
    public final int workflowHandle;

    public External(int workflowHandle)
    {
        this.workflowHandle = workflowHandle;
    }

    @Override
    public final boolean equals(Object object)
    {
        // The type is checked first, then the two int handles are compared.
        if (object instanceof External)
        {
            External otherExternal = (External) object;
            if (this.workflowHandle == otherExternal.workflowHandle)
            {
                return true;
            }
            else
            {
                return false;
            }
        }
        else
        {
            return false;
        }
    }

    @Override
    public final int hashCode()
    {
        // The hash is the handle; handle 4 gives 4.
        return Integer.hashCode(this.workflowHandle);
    }

    @Override
    public final String toString()
    {
        StringBuilder sb = new StringBuilder();
        sb.append("External(workflowHandle=");
        return StringUtils.appendIntAndGet(sb, this.workflowHandle, ")");
    }
}
