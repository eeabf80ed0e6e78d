/*
 * Wraps a list of data for an unfilled Esia account as an AuthWay. It is shaped like
 * PassportDataMismatched but is a separate class, so the two never match.
 */
package app.document2;

import app.anim.ConstraintUtils;
import app.coroutine.Intrinsics;
import java.util.ArrayList;

public final class UnfilledESIAAccount
        implements AuthWay
{
    public final ArrayList data;

    public UnfilledESIAAccount(ArrayList data)
    {
        this.data = data;
    }

    @Override
    public final boolean equals(Object object)
    {
        if (object instanceof UnfilledESIAAccount)
        {
            UnfilledESIAAccount otherAccount = (UnfilledESIAAccount) object;
            // The lists are compared element by element, in order, through Intrinsics.areEqual.
            return Intrinsics.areEqual(this.data, otherAccount.data);
        }
        else
        {
            return false;
        }
    }

    @Override
    public final int hashCode()
    {
        ArrayList data = this.data;
        // A null list hashes to 0.
        return data == null ? 0 : data.hashCode();
    }

    @Override
    public final String toString()
    {
        StringBuilder sb = new StringBuilder();
        sb.append("UnfilledESIAAccount(data=");
        return ConstraintUtils.appendListAndGet(sb, this.data, ")");
    }
}
