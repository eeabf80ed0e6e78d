/*
 * Pairs an authentication method description with an AuthenticationKind window as the Esia
 * WayAction variant, built like Ebs; both fields drive equality, hash and text.
 */
package app.document2;

import app.coroutine.Intrinsics;
import android.app.AuthMethodDescription;

public final class Esia
        implements WayAction
{
    public final AuthMethodDescription description;

    public final AuthenticationKind window;

    public Esia(AuthMethodDescription description, AuthenticationKind window)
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
        // An Ebs with identical fields fails this type test and is not equal.
        if (!(other instanceof Esia))
        {
            return false;
        }
        Esia otherDescription = (Esia) other;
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
        // The result is the description hash times 31 plus the window hash; hashes 3 and 1 give
        // 94.
        return (this.description.hashCode() * 31 + this.window.hashCode());
    }

    public final String toString()
    {
        return "Esia(description=" + this.description + ", window=" + this.window + ")";
    }
}
