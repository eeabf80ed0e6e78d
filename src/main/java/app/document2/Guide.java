/*
 * Identifies a guide by a string as a WorkflowRequest variant, with equality, hash and text from
 * that identifier.
 */
package app.document2;

import app.anim.ConstraintUtils;
import app.coroutine.Intrinsics;

public final class Guide implements WorkflowRequest
{
    public final String guideIdentifier;

    public Guide(String guideIdentifier)
    {
        this.guideIdentifier = guideIdentifier;
    }

    @Override
    public final boolean equals(Object object)
    {
        if (object instanceof Guide)
        {
            Guide otherGuide = (Guide) object;
            // Once the type matches, the result comes straight from Intrinsics.areEqual on the
            // identifiers.
            return Intrinsics.areEqual(this.guideIdentifier, otherGuide.guideIdentifier);
        }
        else
        {
            return false;
        }
    }

    @Override
    public final int hashCode()
    {
        // hashCode is called on guideIdentifier with no null check, so it must be non-null before
        // hashing.
        return this.guideIdentifier.hashCode();
    }

    @Override
    public final String toString()
    {
        StringBuilder sb = new StringBuilder();
        sb.append("Guide(guideIdentifier=");
        return ConstraintUtils.appendAndGet(sb, this.guideIdentifier, ")");
    }
}
