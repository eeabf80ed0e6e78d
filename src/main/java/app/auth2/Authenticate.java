/*
 * Immutable authentication event that wraps one Experience and compares by value, so two instances
 * with equal experiences are interchangeable as map keys or set members.
 */
package app.auth2;

import app.document2.Experience;
import kotlin.jvm.internal.Intrinsics;

/**
 * Authentication event holding an {@link Experience}.
 */
public final class Authenticate implements AuthEvent {
    public final Experience experience;

    public Authenticate(final Experience experience) {
        this.experience = experience;
    }

    @Override
    public final boolean equals(final Object o) {
        if (!(o instanceof Authenticate)) {
            return false;
        }
        Experience experience = ((Authenticate) (o)).experience;
        return Intrinsics.areEqual(this.experience, experience);
    }

    @Override
    public final int hashCode() {
        Experience experience = this.experience;
        // A null experience hashes to 0, which matches equals treating two null experiences as
        // equal.
        if (experience == null) return 0;
        return experience.hashCode();
    }

    @Override
    public final String toString() {
        return "Authenticate(experience=" + experience + ")";
    }
}
