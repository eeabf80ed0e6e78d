/*
 * Holds the workflow handle for an issue request as a WorkflowRequest variant, equal only to
 * another Issue with the same handle.
 */
package app.document2;

import app.hash.StringUtils;

public final class Issue
        implements WorkflowRequest
{
    public final int workflowHandle;

    public Issue(int workflowHandle)
    {
        this.workflowHandle = workflowHandle;
    }

    @Override
    public final boolean equals(Object object)
    {
        // The type is checked first, so a different request class with the same handle is not
        // equal.
        if (object instanceof Issue)
        {
            Issue otherIssue = (Issue) object;
            if (this.workflowHandle == otherIssue.workflowHandle)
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
        // The hash equals the handle; handle 8 gives 8.
        return Integer.hashCode(this.workflowHandle);
    }

    @Override
    public final String toString()
    {
        StringBuilder sb = new StringBuilder();
        sb.append("Issue(workflowHandle=");
        return StringUtils.appendIntAndGet(sb, this.workflowHandle, ")");
    }
}
