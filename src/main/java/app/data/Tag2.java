/*
 * Holds a three-part version as immutable ints. Equality, hash and text all come from the three
 * fields in major, minor, patch order, so equal versions hash and print alike.
 */
package app.data;

/** An app version, major.minor.patch; its text ("2.9.0") goes into request headers. */
public final class Tag2 {

    public final int major;
    public final int minor;
    public final int patch;

    public Tag2(int major, int minor, int patch) {
        this.major = major;
        this.minor = minor;
        this.patch = patch;
    }

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof Tag2)) {
            return false;
        }
        Tag2 that = (Tag2) other;
        return major == that.major && minor == that.minor && patch == that.patch;
    }

    @Override
    public int hashCode() {
        // For 2.9.0 the hash is (2*31+9)*31+0 = 2201.
        return (major * 31 + minor) * 31 + patch;
    }

    @Override
    public String toString() {
        return major + "." + minor + "." + patch;
    }
}
