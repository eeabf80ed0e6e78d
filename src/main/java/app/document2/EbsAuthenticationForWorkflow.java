/*
 * Names a workflow by integer as an Ebs AuthenticationKind variant; equality, hash and text use
 * that number.
 */
package app.document2;

import app.hash.StringUtils;

public final class EbsAuthenticationForWorkflow
        implements AuthenticationKind
{
    public final int workflow;

    public EbsAuthenticationForWorkflow(int workflow)
    {
        this.workflow = workflow;
    }

    @Override
    public final boolean equals(Object object)
    {
        // An EsiaAuthenticationForWorkflow with the same number is a different class and is not
        // equal.
        if (object instanceof EbsAuthenticationForWorkflow)
        {
            EbsAuthenticationForWorkflow otherKind = (EbsAuthenticationForWorkflow) object;
            if (this.workflow == otherKind.workflow)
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
        // The hash is the number itself, so workflow 12 hashes to 12, the same as
        // EsiaAuthenticationForWorkflow with workflow 12, even though the two are not equal.
        return Integer.hashCode(this.workflow);
    }

    @Override
    public final String toString()
    {
        StringBuilder sb = new StringBuilder();
        sb.append("EbsAuthenticationForWorkflow(workflow=");
        return StringUtils.appendIntAndGet(sb, this.workflow, ")");
    }
}
