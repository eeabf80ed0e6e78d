/*
 * Pairs an authentication method description with an external URL string as a WayAction variant.
 * The constructor rejects a null URL through Intrinsics.checkParameterNotNull before storing any
 * field. Equality, hash and text use both values.
 */
package app.document2;

import app.coroutine.Intrinsics;
import android.app.AuthMethodDescription;

public final class EbsExternal
        implements WayAction
{
    public final AuthMethodDescription description;

    public final String externalUrl;

    public EbsExternal(AuthMethodDescription description, String externalUrl)
    {
        // The check runs before any field is set, so a rejected URL throws before the object is
        // complete.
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
        if (!(other instanceof EbsExternal))
        {
            return false;
        }
        EbsExternal otherEbsExternal = (EbsExternal)other;
        AuthMethodDescription otherDescription = otherEbsExternal.description;
        // The description is compared first and the URL second, and the first mismatch returns
        // false.
        if (!Intrinsics.areEqual(this.description, otherDescription)) {
            return false;
        }
        String otherUrl = otherEbsExternal.externalUrl;
        if (!Intrinsics.areEqual(this.externalUrl, otherUrl)) {
            return false;
        }
        return true;
    }

    public final int hashCode()
    {
        // The result is the description hash times 31 plus the URL hash; hashes 2 and 10 give 72.
        int result = this.description.hashCode();
        int result2 = (result * 31);
        result = this.externalUrl.hashCode();
        int result3 = (result + result2);
        return result3;
    }

    public final String toString()
    {
        return "EbsExternal(description=" + this.description + ", externalUrl=" + this.externalUrl + ")";
    }
}
