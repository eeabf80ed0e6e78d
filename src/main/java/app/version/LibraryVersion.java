/*
 * Holds a library name and a version string as a value, with equality, hashing and text built from
 * both fields.
 */
package app.version;

import app.anim.ConstraintUtils;

public final class LibraryVersion {

    public final String libraryName;
    public final String version;

    public LibraryVersion(String libraryName, String version) {
        this.libraryName = libraryName;
        // Only version is null-checked; a null version fails at construction with the
        // NullPointerException "Null version".
        if (version == null) {
            throw new NullPointerException("Null version");
        }
        this.version = version;
    }

    @Override
    public final boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (o instanceof LibraryVersion) {
            LibraryVersion other = (LibraryVersion) o;
            String otherName = other.libraryName;
            // Two instances are equal only when both their names and their versions are equal as
            // strings.
            if (this.libraryName.equals(otherName) && this.version.equals(other.version)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Combines both field hashes, so objects that are equal under equals always get the same
        // hash code.
        return ((this.libraryName.hashCode() ^ 1000003) * 1000003) ^ this.version.hashCode();
    }

    @Override
    public final String toString() {
        StringBuilder m = new StringBuilder("LibraryVersion{libraryName=");
        m.append(this.libraryName);
        m.append(", version=");
        return ConstraintUtils.appendAndGet(m, this.version, "}");
    }
}
