/*
 * Stateless singleton FileRow marker: every instance equals every other, with a fixed hash code
 * and a fixed name, so INSTANCE can be compared by value or identity.
 */
package app.candidate;

public final class ReencryptingKeys implements FileRow {
    public static final ReencryptingKeys INSTANCE = new ReencryptingKeys();

    @Override
    public final boolean equals(Object obj) {
        return this == obj || obj instanceof ReencryptingKeys;
    }

    @Override
    public final int hashCode() {
        return -32550863;
    }

    @Override
    public final String toString() {
        return "ReencryptingKeys";
    }
}
