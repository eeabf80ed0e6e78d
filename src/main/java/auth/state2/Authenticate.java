/*
 * Immutable command carrying an Experience, with value equality, hashing and a readable form for
 * comparing and logging commands.
 */
package auth.state2;

import kotlin.jvm.internal.Intrinsics;
import app.document2.Experience;

public final class Authenticate implements RegistrationCommand {

    public final Experience experience;

    public Authenticate(Experience experience) {
        this.experience = experience;
    }

    public boolean equals(Object other) {
        // Only another Authenticate can be equal; Intrinsics.areEqual compares the experiences
        // null-safely, so two commands with a null experience are equal.
        if (!(other instanceof Authenticate)) {
            return false;
        } else {
            Experience otherExperience = ((Authenticate) other).experience;
            return Intrinsics.areEqual(this.experience, otherExperience);
        }
    }

    public int hashCode() {
        Experience value = this.experience;

        int hash;
        // A null experience hashes to 0, matching equals, which treats two nulls as equal.
        if (value == null) {
            hash = 0;
        } else {
            hash = value.hashCode();
        }

        return hash;
    }

    public String toString() {
        return "Authenticate(experience=" + this.experience + ")";
    }
}
