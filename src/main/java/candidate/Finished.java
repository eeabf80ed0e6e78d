package candidate;

import app.candidate.FileRow;

/** The password change flow has ended. Stateless, shared through INSTANCE. */
public final class Finished implements FileRow {
    public static final Finished INSTANCE = new Finished();

    @Override
    public final boolean equals(Object obj) {
        return this == obj || obj instanceof Finished;
    }

    @Override
    public final int hashCode() {
        return Finished.class.getName().hashCode();
    }

    @Override
    public final String toString() {
        return "Finished";
    }
}
