/*
 * Carries a confirmation code string as the Ebs Experience variant, with equality, hash and text
 * from that code.
 */
package app.document2;

import app.anim.ConstraintUtils;
import app.coroutine.Intrinsics;

public final class EbsConfirmationCode
        implements Experience
{
    public final String code;

    public EbsConfirmationCode(String code)
    {
        this.code = code;
    }

    @Override
    public final boolean equals(Object object)
    {
        if (object instanceof EbsConfirmationCode)
        {
            EbsConfirmationCode otherCode = (EbsConfirmationCode) object;
            // The type check stops an EsiaAuthorizationCode with the same text from matching.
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
        // The code must be non-null before hashing, because hashCode is called on it without a
        // null check.
        return this.code.hashCode();
    }

    @Override
    public final String toString()
    {
        StringBuilder sb = new StringBuilder();
        sb.append("EbsConfirmationCode(code=");
        return ConstraintUtils.appendAndGet(sb, this.code, ")");
    }
}
