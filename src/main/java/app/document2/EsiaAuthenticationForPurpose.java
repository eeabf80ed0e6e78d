/*
 * Names an AccessScenario purpose as an Esia AuthenticationKind variant, the counterpart of
 * EbsAuthenticationForPurpose; equality, hash and text rest on the purpose.
 */
package app.document2;

import android.app.AccessScenario;

public final class EsiaAuthenticationForPurpose
        implements AuthenticationKind
{
    public final AccessScenario purpose;

    public EsiaAuthenticationForPurpose(AccessScenario purpose)
    {
        this.purpose = purpose;
    }

    @Override
    public final boolean equals(Object object)
    {
        if (object instanceof EsiaAuthenticationForPurpose)
        {
            EsiaAuthenticationForPurpose otherKind = (EsiaAuthenticationForPurpose) object;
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
        // hashCode is called on purpose directly, so it must be non-null. An
        // EbsAuthenticationForPurpose with the same purpose gets the same hash but is not equal.
        return this.purpose.hashCode();
    }

    @Override
    public final String toString()
    {
        StringBuilder sb = new StringBuilder();
        sb.append("EsiaAuthenticationForPurpose(purpose=");
        sb.append(this.purpose);
        sb.append(")");
        return sb.toString();
    }
}
