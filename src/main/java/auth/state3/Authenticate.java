/*
 * A command that holds one Experience. Its equality, hash and printed form all come from that
 * single field, so two commands with equal experiences act as the same key.
 */
package auth.state3;

import app.document2.Experience;
import kotlin.jvm.internal.Intrinsics;

public final class Authenticate implements AuthCommand {
    public final Experience experience;

    public Authenticate(Experience experience) {
        this.experience = experience;
    }

    @Override
    public final boolean equals(Object other) {
        if (!(other instanceof Authenticate)) {
            return false;
        }
        Experience otherExperience = ((Authenticate) other).experience;
        // Intrinsics.areEqual treats two null experiences as equal, so a null field never throws
        // here.
        return Intrinsics.areEqual(this.experience, otherExperience);
    }

    @Override
    public final int hashCode() {
        Experience experience = this.experience;
        // A null experience hashes to 0, which keeps hashCode consistent with the null handling in
        // equals.
        return experience == null ? 0 : experience.hashCode();
    }

    @Override
    public final String toString() {
        return "Authenticate(experience=" + experience + ")";
    }
}
