package candidate;

import app.candidate.FileRow;

/** The password change flow has started and waits for its first step. Stateless, shared through INSTANCE. */
public final class Pending implements FileRow {
    public static final Pending INSTANCE = new Pending();

    @Override
    public final boolean equals(Object obj) {
        return this == obj || obj instanceof Pending;
    }

    @Override
    public final int hashCode() {
        return Pending.class.getName().hashCode();
    }

    @Override
    public final String toString() {
        return "Pending";
    }
}
