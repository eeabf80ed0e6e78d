package app.request;

import kotlin.jvm.internal.Intrinsics;
import app.anim.ConstraintUtils;
import app.hash.StringUtils;

/**
 * Value holder whose equality, hash and text form all cover title, description and link.
 */
public final class SupportContactPresentation {
	
	public final String title;
	public final String description;
	public final String link;
	
	public SupportContactPresentation(String title, String description, String link) {
        // Only link goes through this check; title and description are stored without one.
        Intrinsics.checkNotNullParameter(link, "link");
        this.title = title;
        this.description = description;
        this.link = link;
    }

    /** Opens the contact's link, a web page, phone number or mail address, from view's context. */
    public final void open(android.view.View view) {
        navigation.LinkOpener.open(view.getContext(), this.link);
    }

    /**
     * Compares title, description and link in turn and returns false at the first mismatch.
     */
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof SupportContactPresentation)) {
            return false;
        }
        SupportContactPresentation other = (SupportContactPresentation) obj;
        String otherTitle = other.title;
        String thisTitle = this.title;
        if (!Intrinsics.areEqual(thisTitle, otherTitle)) {
            return false;
        }
        String thisDescription = this.description;
        String otherDescription = other.description;
        if (!Intrinsics.areEqual(thisDescription, otherDescription)) {
            return false;
        }
        String thisLink = this.link;
        String otherLink = other.link;
        if (!Intrinsics.areEqual(thisLink, otherLink)) {
            return false;
        }
        return true;
    }

    public final int hashCode() {
        // Calls hashCode on link directly, so it must be non-null; a null title hashes as 0. The title hash
        // times 31 is combined with description, then the link hash is added.
        int hashCode = StringUtils.hashCombineString((this.title == null ? 0 : this.title.hashCode()) * 31, 31, this.description);
        return this.link.hashCode() + hashCode;
    }

    public final String toString() {
        StringBuilder sb = new StringBuilder("SupportContactPresentation(title=");
        sb.append(this.title);
        sb.append(", description=");
        sb.append(this.description);
        sb.append(", link=");
        return ConstraintUtils.appendAndGet(sb, this.link, ")");
    }

}
