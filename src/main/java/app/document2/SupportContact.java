/*
 * Describes one support contact: a SupportContactType, an optional title and a required link
 * string. The constructor rejects a null link. equals compares type, title and link in that order.
 * hashCode folds the same three fields with the 31 multiplier and counts a null title as zero.
 */
package app.document2;

import app.anim.ConstraintUtils;
import app.coroutine.Intrinsics;

public final class SupportContact
{
    public final SupportContactType type;
    public final String title;
    public final String link;

    public SupportContact(SupportContactType type, String title, String link)
    {
        Intrinsics.checkParameterNotNull("link", link);
        this.type = type;
        this.title = title;
        this.link = link;
    }

    public final boolean equals(Object other)
    {
        // A reference to the same object returns true; otherwise the type must match by reference,
        // then the title, then the link.
        if (this != other)
        {
            if (other instanceof SupportContact)
            {
                SupportContact otherContact = (SupportContact) other;
                SupportContactType otherType = otherContact.type;
                if (this.type == otherType)
                {
                    if (Intrinsics.areEqual(this.title, otherContact.title))
                    {
                        if (Intrinsics.areEqual(this.link, otherContact.link))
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

    public final int hashCode()
    {
        // The type hash is not null-checked, so the type must be set; only the title may be null.
        int result = this.type.hashCode() * 31;
        String title = this.title;
        int titleHash;
        if (title == null)
        {
            titleHash = 0;
        }
        else
        {
            titleHash = title.hashCode();
        }

        // With type hash 1, a null title and link hash 2, the result is (1 * 31 + 0) * 31 + 2 =
        // 963.
        result = (result + titleHash) * 31;
        return result + this.link.hashCode();
    }

    public final String toString()
    {
        StringBuilder sb = new StringBuilder();
        sb.append("SupportContact(type=");
        sb.append(this.type);
        sb.append(", title=");
        sb.append(this.title);
        sb.append(", link=");
        return ConstraintUtils.appendAndGet(sb, this.link, ")");
    }
}
