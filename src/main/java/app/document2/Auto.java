/*
 * Pairs an authentication method description with the Auto WayAction variant; equality, hash and
 * text come from that description alone.
 */
package app.document2;

import app.coroutine.Intrinsics;
import android.app.AuthMethodDescription;

public final class Auto
        implements WayAction
{
    public final AuthMethodDescription description;

    public Auto(AuthMethodDescription description)
    {
        this.description = description;
    }

    @Override
    public final boolean equals(Object object)
    {
        // Only another Auto with an equal description, compared by Intrinsics.areEqual, is equal;
        // a different WayAction with the same description does not match.
        return object instanceof Auto && Intrinsics.areEqual(this.description, ((Auto) object).description);
    }

    @Override
    public final int hashCode()
    {
        return this.description.hashCode();
    }

    @Override
    public final String toString()
    {
        StringBuilder sb = new StringBuilder();
        sb.append("Auto(description=");
        sb.append(this.description);
        sb.append(")");
        return sb.toString();
    }
}
