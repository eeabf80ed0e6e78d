/*
 * Carries the workflow handle for a certificate request as a WorkflowRequest variant. Two requests
 * are equal when both are CertificateRequest and their handles match.
 */
package app.document2;

import app.hash.StringUtils;

public final class CertificateRequest
        implements WorkflowRequest
{
    public final int workflowHandle;

    public CertificateRequest(int workflowHandle)
    {
        this.workflowHandle = workflowHandle;
    }

    @Override
    public final boolean equals(Object object)
    {
        // The class is checked before the handle, so a Blank or Sign holding the same handle does
        // not compare equal.
        if (object instanceof CertificateRequest)
        {
            CertificateRequest otherRequest = (CertificateRequest) object;
            if (this.workflowHandle == otherRequest.workflowHandle)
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
        // Equal handles give equal hashes; handle 5 hashes to 5.
        return Integer.hashCode(this.workflowHandle);
    }

    @Override
    public final String toString()
    {
        StringBuilder sb = new StringBuilder();
        sb.append("CertificateRequest(workflowHandle=");
        return StringUtils.appendIntAndGet(sb, this.workflowHandle, ")");
    }
}
