package candidate;

import app.candidate.FileRow;

/** The password must be changed: a new candidate is to be entered. Stateless, shared through INSTANCE. */
public final class NeedsChange implements FileRow {
    public static final NeedsChange INSTANCE = new NeedsChange();

    @Override
    public final boolean equals(Object obj) {
        return this == obj || obj instanceof NeedsChange;
    }

    @Override
    public final int hashCode() {
        return NeedsChange.class.getName().hashCode();
    }

    @Override
    public final String toString() {
        return "NeedsChange";
    }
}
