/*
 * Builds a space-separated "name/version" string from a fixed library set joined once at
 * construction, then each report() call appends the versions currently registered in a shared
 * VersionHolder.
 */
package app.version;

import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public final class VersionReport {

    public final String libraries;

    public final VersionHolder holder;

    public VersionReport(Set<LibraryVersion> usedLibraries, VersionHolder versions) {
        this.libraries = join(usedLibraries);
        this.holder = versions;
    }

    /** Joins the libraries as "name/version" entries separated by spaces. */
    public static String join(Set<LibraryVersion> libraries) {
        StringBuilder sb = new StringBuilder();
        Iterator<LibraryVersion> iterator = libraries.iterator();
        while (iterator.hasNext()) {
            LibraryVersion library = iterator.next();
            sb.append(library.libraryName);
            sb.append('/');
            sb.append(library.version);
            // No separator follows the last entry, so {a/1, b/2} gives "a/1 b/2"; the order
            // follows the set's iterator, and an empty set gives "".
            if (iterator.hasNext()) {
                sb.append(' ');
            }
        }
        return sb.toString();
    }

    public final String report() {
        VersionHolder holder = this.holder;
        Set set;
        // Copies the holder's set while holding its lock, so later registrations do not change
        // this report.
        synchronized ((HashSet) holder.versions) {
            set = Collections.unmodifiableSet(new HashSet((HashSet) holder.versions));
        }
        // With nothing registered, the fixed string is returned alone; otherwise a space and the
        // joined registered entries follow it.
        if (set.isEmpty()) {
            return this.libraries;
        }
        StringBuilder sb = new StringBuilder();
        sb.append(this.libraries);
        sb.append(' ');
        Set registered;
        synchronized ((HashSet) holder.versions) {
            registered = set;
        }
        sb.append(join(registered));
        return sb.toString();
    }
}
