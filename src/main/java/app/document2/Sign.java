/*
 * Holds the workflow handle for a signing request as a WorkflowRequest variant, equal to another
 * Sign with the same handle.
 */
package app.document2;

import app.hash.StringUtils;

public final class Sign
        implements WorkflowRequest
{
    public final int workflowHandle;

    public Sign(int workflowHandle)
    {
        this.workflowHandle = workflowHandle;
    }

    @Override
    public final boolean equals(Object object)
    {
        // The class test comes first, so other request types with the same handle do not match.
        if (object instanceof Sign)
        {
            Sign otherSign = (Sign) object;
            if (this.workflowHandle == otherSign.workflowHandle)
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
        // The hash is the handle; handle 6 gives 6.
        return Integer.hashCode(this.workflowHandle);
    }

    @Override
    public final String toString()
    {
        StringBuilder sb = new StringBuilder();
        sb.append("Sign(workflowHandle=");
        return StringUtils.appendIntAndGet(sb, this.workflowHandle, ")");
    }
}
