/*
 * Wraps a ParcelCreator of requisites as a PassportRequisites Experience variant, with equality,
 * hash and text from that one value.
 */
package app.document2;

import app.coroutine.Intrinsics;

public final class PassportRequisites
        implements Experience
{
    public final ParcelCreator requisites;

    public PassportRequisites(ParcelCreator requisites)
    {
        this.requisites = requisites;
    }

    @Override
    public final boolean equals(Object object)
    {
        return object instanceof PassportRequisites && Intrinsics.areEqual(this.requisites, ((PassportRequisites) object).requisites);
    }

    @Override
    public final int hashCode()
    {
        // hashCode is called on requisites without a null check, so it must be non-null.
        return this.requisites.hashCode();
    }

    @Override
    public final String toString()
    {
        StringBuilder sb = new StringBuilder();
        sb.append("PassportRequisites(requisites=");
        sb.append(this.requisites);
        sb.append(")");
        return sb.toString();
    }
}
