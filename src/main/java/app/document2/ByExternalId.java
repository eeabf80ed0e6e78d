/*
 * Selects an item by an external string identifier, and compares, hashes and prints that one
 * string.
 */
package app.document2;

import app.anim.ConstraintUtils;
import app.coroutine.Intrinsics;

public final class ByExternalId implements Selector
{
    public final String externalId;

    public ByExternalId(String externalId)
    {
        this.externalId = externalId;
    }

    @Override
    public final boolean equals(Object object)
    {
        // Only another ByExternalId can match; a ByHandle never equals it, even for the same item.
        if (object instanceof ByExternalId)
        {
            ByExternalId otherSelector = (ByExternalId) object;
            if (Intrinsics.areEqual(this.externalId, otherSelector.externalId))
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
        // The hash calls hashCode on externalId directly, so the identifier must be non-null
        // before hashing.
        return this.externalId.hashCode();
    }

    @Override
    public final String toString()
    {
        StringBuilder sb = new StringBuilder();
        sb.append("ByExternalId(externalId=");
        return ConstraintUtils.appendAndGet(sb, this.externalId, ")");
    }
}
