package android.app;

import java.io.Serializable;
import kotlin.jvm.internal.Intrinsics;

/**
 * A user guide: {@link #identifier} is its type slug, {@link #title} its name, and {@link #link}
 * the page that opens it, or null when the app shows the guide itself.
 */
public final class Guide implements Serializable {

    public final String identifier;
    public final String title;
    public final String link;

    public Guide(String identifier, String title, String link) {
        this.identifier = identifier;
        this.title = title;
        this.link = link;
    }

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof Guide)) {
            return false;
        }
        Guide that = (Guide) other;
        return Intrinsics.areEqual(identifier, that.identifier) && Intrinsics.areEqual(title, that.title) && Intrinsics.areEqual(link, that.link);
    }

    @Override
    public int hashCode() {
        int result = identifier == null ? 0 : identifier.hashCode();
        result = result * 31 + (title == null ? 0 : title.hashCode());
        return result * 31 + (link == null ? 0 : link.hashCode());
    }

    @Override
    public String toString() {
        return "Guide(identifier=" + identifier + ", title=" + title + ", link=" + link + ')';
    }
}
