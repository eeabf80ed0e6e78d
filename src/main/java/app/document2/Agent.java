/*
 * Holds one authentication method description as a WayAction value, with equality, hashing and
 * text built from that description and the shared ShipReasonRowKind.window constant. Every
 * instance reports the same window, so only the description tells two agents apart.
 */
package app.document2;

import android.app.AuthMethodDescription;

public final class Agent
        implements WayAction
{
    public final AuthMethodDescription description;

    public Agent(AuthMethodDescription description)
    {
        this.description = description;
    }

    @Override
    public final boolean equals(Object object)
    {
        // A reference to the same object returns true at once; otherwise the other object must be
        // an Agent whose description equals this one.
        if (this != object)
        {
            if (object instanceof Agent)
            {
                Agent otherAgent = (Agent) object;
                if (this.description.equals(otherAgent.description))
                {
                    // Every agent uses the same static window constant, so once the descriptions
                    // match, this check compares that constant with itself.
                    ShipReasonRowKind window = ShipReasonRowKind.window;
                    if (window.equals(window))
                    {
                        return true;
                    }

                    return false;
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
        else
        {
            return true;
        }
    }

    /**
     * The result changes only with the description, so agents with equal descriptions get equal
     * hashes.
     */
    @Override
    public final int hashCode()
    {
        // the window object's hash is a fixed value
        return (this.description.hashCode() * 31 + 1716851459);
    }

    @Override
    public final String toString()
    {
        StringBuilder sb = new StringBuilder();
        sb.append("Agent(description=");
        sb.append(this.description);
        sb.append(", window=");
        sb.append(ShipReasonRowKind.window);
        sb.append(")");
        return sb.toString();
    }
}
