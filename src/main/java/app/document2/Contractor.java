/*
 * Identifies a contractor by a string id as a WorkflowRequest variant, with equality, hash and
 * text derived from that id.
 */
package app.document2;

import app.anim.ConstraintUtils;
import app.coroutine.Intrinsics;

public final class Contractor
        implements WorkflowRequest
{
    public final String contractorId;

    public Contractor(String contractorId)
    {
        this.contractorId = contractorId;
    }

    @Override
    public final boolean equals(Object object)
    {
        if (object instanceof Contractor)
        {
            Contractor otherContractor = (Contractor) object;
            // Ids are compared with Intrinsics.areEqual after the type check; an object that is
            // not a Contractor returns false without reading any id.
            if (Intrinsics.areEqual(this.contractorId, otherContractor.contractorId))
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
        // hashCode is called on contractorId directly, so a null id makes hashing throw.
        return this.contractorId.hashCode();
    }

    @Override
    public final String toString()
    {
        StringBuilder sb = new StringBuilder();
        sb.append("Contractor(contractorId=");
        return ConstraintUtils.appendAndGet(sb, this.contractorId, ")");
    }
}
