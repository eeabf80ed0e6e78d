/*
 * Wraps a list of ways as an AuthWay and hands equality, hashing and text to that list. Two
 * instances match when their lists hold equal elements in the same order.
 */
package app.document2;

import app.anim.ConstraintUtils;
import java.util.ArrayList;

public final class Authentication
        implements AuthWay
{
    public final ArrayList ways;

    public Authentication(ArrayList ways)
    {
        this.ways = ways;
    }

    /**
     * There is no null check here: this calls equals on this.ways, so the list must not be null.
     */
    public final boolean equals(Object other)
    {
        if (other instanceof Authentication)
        {
            Authentication otherAuthentication = (Authentication) other;
            if (this.ways.equals(otherAuthentication.ways))
            {
                return true;
            }
        }

        return false;
    }

    public final int hashCode()
    {
        return this.ways.hashCode();
    }

    public final String toString()
    {
        StringBuilder sb = new StringBuilder();
        sb.append("Authentication(ways=");
        return ConstraintUtils.appendListAndGet(sb, this.ways, ")");
    }
}
