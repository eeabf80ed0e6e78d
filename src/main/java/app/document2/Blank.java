/*
 * Identifies a workflow by an integer handle for the Blank request variant, with value equality on
 * that handle.
 */
package app.document2;

import app.hash.StringUtils;

public final class Blank
        implements WorkflowRequest
{
    public final int workflowHandle;

    public Blank(int workflowHandle)
    {
        this.workflowHandle = workflowHandle;
    }

    @Override
    public final boolean equals(Object object)
    {
        // Two requests match only when both are Blank and their handles are equal, so a Sign with
        // the same handle is not equal.
        if (object instanceof Blank)
        {
            Blank otherBlank = (Blank) object;
            if (this.workflowHandle == otherBlank.workflowHandle)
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
        // Integer.hashCode returns the value itself, so handle 7 hashes to 7.
        return Integer.hashCode(this.workflowHandle);
    }

    @Override
    public final String toString()
    {
        StringBuilder sb = new StringBuilder();
        sb.append("Blank(workflowHandle=");
        return StringUtils.appendIntAndGet(sb, this.workflowHandle, ")");
    }
}
