/*
 * Holds the workflow handle for a transport request as a WorkflowRequest variant, matching another
 * Transport with the same handle.
 */
package app.document2;

import app.hash.StringUtils;

public final class Transport
        implements WorkflowRequest
{
    public final int workflowHandle;

    public Transport(int workflowHandle)
    {
        this.workflowHandle = workflowHandle;
    }

    @Override
    public final boolean equals(Object object)
    {
        // The type is checked before the handle, so a Sign with handle 2 never equals a Transport
        // with handle 2.
        if (object instanceof Transport)
        {
            Transport otherTransport = (Transport) object;
            if (this.workflowHandle == otherTransport.workflowHandle)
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
        // The hash is the handle; handle 2 gives 2.
        return Integer.hashCode(this.workflowHandle);
    }

    @Override
    public final String toString()
    {
        StringBuilder sb = new StringBuilder();
        sb.append("Transport(workflowHandle=");
        return StringUtils.appendIntAndGet(sb, this.workflowHandle, ")");
    }
}
