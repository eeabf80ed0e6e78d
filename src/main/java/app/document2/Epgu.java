/*
 * Pairs an authentication method description with an external URL as the Epgu WayAction variant.
 * It has the same shape as EbsExternal but is a separate class, so the two never compare equal.
 * The constructor rejects a null URL before storing any field.
 */
package app.document2;

import app.coroutine.Intrinsics;
import android.app.AuthMethodDescription;

public final class Epgu
        implements WayAction
{
    public final AuthMethodDescription description;

    public final String externalUrl;

    public Epgu(AuthMethodDescription description, String externalUrl)
    {
        Intrinsics.checkParameterNotNull("externalUrl", externalUrl);
        this.description = description;
        this.externalUrl = externalUrl;
    }

    public final boolean equals(Object other)
    {
        if (this == other)
        {
            return true;
        }
        if (!(other instanceof Epgu))
        {
            return false;
        }
        // Both the description and the URL must match, checked in that order.
        Epgu otherEpgu = (Epgu)other;
        AuthMethodDescription otherDescription = otherEpgu.description;
        if (!Intrinsics.areEqual(this.description, otherDescription)) {
            return false;
        }
        String otherUrl = otherEpgu.externalUrl;
        if (!Intrinsics.areEqual(this.externalUrl, otherUrl)) {
            return false;
        }
        return true;
    }

    public final int hashCode()
    {
        // The result is the description hash times 31 plus the URL hash; hashes 1 and 4 give 35.
        int result = this.description.hashCode();
        int result2 = (result * 31);
        result = this.externalUrl.hashCode();
        int result3 = (result + result2);
        return result3;
    }

    public final String toString()
    {
        return "Epgu(description=" + this.description + ", externalUrl=" + this.externalUrl + ")";
    }
}
