/*
 * Holds the workflow handle for a decrypt request as a WorkflowRequest variant, with equality and
 * hash on that handle only.
 */
package app.document2;

import app.hash.StringUtils;

public final class Decrypt
        implements WorkflowRequest
{
    public final int workflowHandle;

    public Decrypt(int workflowHandle)
    {
        this.workflowHandle = workflowHandle;
    }

    @Override
    public final boolean equals(Object object)
    {
        // The class test runs first, so another WorkflowRequest type with the same handle is not
        // equal.
        if (object instanceof Decrypt)
        {
            Decrypt otherDecrypt = (Decrypt) object;
            if (this.workflowHandle == otherDecrypt.workflowHandle)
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
        // The hash is the handle value; handle 3 gives 3.
        return Integer.hashCode(this.workflowHandle);
    }

    @Override
    public final String toString()
    {
        StringBuilder sb = new StringBuilder();
        sb.append("Decrypt(workflowHandle=");
        return StringUtils.appendIntAndGet(sb, this.workflowHandle, ")");
    }
}
