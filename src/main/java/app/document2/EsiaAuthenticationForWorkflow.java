/*
 * Names a workflow by integer as an Esia AuthenticationKind variant; equality, hash and text use
 * that number alone.
 */
package app.document2;

import app.hash.StringUtils;

public final class EsiaAuthenticationForWorkflow
        implements AuthenticationKind
{
    public final int workflow;

    public EsiaAuthenticationForWorkflow(int workflow)
    {
        this.workflow = workflow;
    }

    @Override
    public final boolean equals(Object object)
    {
        // The class test stops an EbsAuthenticationForWorkflow with the same number from matching.
        if (object instanceof EsiaAuthenticationForWorkflow)
        {
            EsiaAuthenticationForWorkflow otherKind = (EsiaAuthenticationForWorkflow) object;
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
        // The hash is the number itself; workflow 9 gives 9.
        return Integer.hashCode(this.workflow);
    }

    @Override
    public final String toString()
    {
        StringBuilder sb = new StringBuilder();
        sb.append("EsiaAuthenticationForWorkflow(workflow=");
        return StringUtils.appendIntAndGet(sb, this.workflow, ")");
    }
}
