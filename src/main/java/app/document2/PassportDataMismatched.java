/*
 * Wraps a list of mismatched data as an AuthWay; equality, hash and text come from that list.
 */
package app.document2;

import app.anim.ConstraintUtils;
import app.coroutine.Intrinsics;
import java.util.ArrayList;

public final class PassportDataMismatched implements AuthWay
{
    public final ArrayList data;

    public PassportDataMismatched(ArrayList data)
    {
        this.data = data;
    }

    @Override
    public final boolean equals(Object object)
    {
        if (object instanceof PassportDataMismatched)
        {
            PassportDataMismatched otherMismatch = (PassportDataMismatched) object;
            // The lists are compared with Intrinsics.areEqual; ArrayList equality is element by
            // element and depends on order.
            return Intrinsics.areEqual(this.data, otherMismatch.data);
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
        // A null list hashes to 0 instead of throwing.
        return data == null ? 0 : data.hashCode();
    }

    @Override
    public final String toString()
    {
        StringBuilder sb = new StringBuilder();
        sb.append("PassportDataMismatched(data=");
        return ConstraintUtils.appendListAndGet(sb, this.data, ")");
    }
}
