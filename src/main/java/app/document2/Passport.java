/*
 * Pairs an authentication method description with a Client as the Passport WayAction variant; both
 * fields drive equality, hash and text.
 */
package app.document2;

import app.coroutine.Intrinsics;
import android.app.AuthMethodDescription;

public final class Passport
        implements WayAction
{
    public final AuthMethodDescription description;

    public final Client client;

    public Passport(AuthMethodDescription description, Client client)
    {
        this.description = description;
        this.client = client;
    }

    public final boolean equals(Object other)
    {
        if (this == other)
        {
            return true;
        }
        if (!(other instanceof Passport))
        {
            return false;
        }
        Passport otherDescription = (Passport) other;
        // The description is compared first, then the client, and the first mismatch returns
        // false.
        if (!Intrinsics.areEqual(this.description, otherDescription.description))
        {
            return false;
        }
        if (!Intrinsics.areEqual(this.client, otherDescription.client))
        {
            return false;
        }
        return true;
    }

    public final int hashCode()
    {
        // The result is the description hash times 31 plus the client hash; hashes 1 and 7 give
        // 38. Neither field is null-checked, so both must be set before hashing.
        return (this.description.hashCode() * 31 + this.client.hashCode());
    }

    public final String toString()
    {
        return "Passport(description=" + this.description + ", client=" + this.client + ")";
    }
}
