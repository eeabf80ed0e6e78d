/*
 * Names an AccessScenario purpose as an Ebs AuthenticationKind variant, which can serve as the
 * window of an Ebs or Esia action. Equality, hash and text rest on the purpose.
 */
package app.document2;

import android.app.AccessScenario;

public final class EbsAuthenticationForPurpose
        implements AuthenticationKind
{
    public final AccessScenario purpose;

    public EbsAuthenticationForPurpose(AccessScenario purpose)
    {
        this.purpose = purpose;
    }

    @Override
    public final boolean equals(Object object)
    {
        if (object instanceof EbsAuthenticationForPurpose)
        {
            EbsAuthenticationForPurpose otherKind = (EbsAuthenticationForPurpose) object;
            // The purpose is compared by reference with ==, not with equals.
            if (this.purpose == otherKind.purpose)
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
        // hashCode is called on purpose directly, so a null purpose throws here.
        return this.purpose.hashCode();
    }

    @Override
    public final String toString()
    {
        StringBuilder sb = new StringBuilder();
        sb.append("EbsAuthenticationForPurpose(purpose=");
        sb.append(this.purpose);
        sb.append(")");
        return sb.toString();
    }
}
