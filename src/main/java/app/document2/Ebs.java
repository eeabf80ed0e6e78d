/*
 * Pairs an authentication method description with an AuthenticationKind window as the Ebs
 * WayAction variant; both fields take part in equality, hashing and text.
 */
package app.document2;

import app.coroutine.Intrinsics;
import android.app.AuthMethodDescription;

public final class Ebs
        implements WayAction
{
    public final AuthMethodDescription description;

    public final AuthenticationKind window;

    public Ebs(AuthMethodDescription description, AuthenticationKind window)
    {
        this.description = description;
        this.window = window;
    }

    public final boolean equals(Object other)
    {
        if (this == other)
        {
            return true;
        }
        if (!(other instanceof Ebs))
        {
            return false;
        }
        Ebs otherDescription = (Ebs) other;
        // The description is compared first, then the window, and a difference in either returns
        // false.
        if (!Intrinsics.areEqual(this.description, otherDescription.description))
        {
            return false;
        }
        if (!Intrinsics.areEqual(this.window, otherDescription.window))
        {
            return false;
        }
        return true;
    }

    public final int hashCode()
    {
        // Both fields are mixed in: the description hash times 31 plus the window hash, so hashes
        // 2 and 5 give 67. Neither field is null-checked.
        return (this.description.hashCode() * 31 + this.window.hashCode());
    }

    public final String toString()
    {
        return "Ebs(description=" + this.description + ", window=" + this.window + ")";
    }
}
