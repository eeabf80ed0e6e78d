/*
 * Carries an authorization code string as the Esia Experience variant; equality, hash and text use
 * that code.
 */
package app.document2;

import app.anim.ConstraintUtils;
import app.coroutine.Intrinsics;

public final class EsiaAuthorizationCode
        implements Experience
{
    public final String code;

    public EsiaAuthorizationCode(String code)
    {
        this.code = code;
    }

    @Override
    public final boolean equals(Object object)
    {
        // Only another EsiaAuthorizationCode with an equal code matches; an EbsConfirmationCode
        // with the same text does not.
        if (object instanceof EsiaAuthorizationCode)
        {
            EsiaAuthorizationCode otherCode = (EsiaAuthorizationCode) object;
            if (Intrinsics.areEqual(this.code, otherCode.code))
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
        // There is no null check, so a null code throws when hashed.
        return this.code.hashCode();
    }

    @Override
    public final String toString()
    {
        StringBuilder sb = new StringBuilder();
        sb.append("EsiaAuthorizationCode(code=");
        return ConstraintUtils.appendAndGet(sb, this.code, ")");
    }
}
