/*
 * Immutable AuthResult value wrapping one Experience, with data-class style hashing and printing.
 */
package auth.state;

import kotlin.jvm.internal.Intrinsics;

import app.document2.Experience;

/**
 * State holding one Experience; two instances are equal when Intrinsics.areEqual accepts their experiences.
 */
public final class CompleteAuthorization implements AuthResult {
    public final Experience experience;

    public CompleteAuthorization(Experience experience) {
        this.experience = experience;
    }

    @Override
    public final boolean equals(Object other) {
        if (other instanceof CompleteAuthorization) {
            Experience otherExperience = ((CompleteAuthorization) other).experience;
            if (Intrinsics.areEqual(this.experience, otherExperience)) return true;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Calls hashCode on experience directly, so a null experience throws here, although equals
        // treats two null experiences as equal.
        return experience.hashCode();
    }

    @Override
    public final String toString() {
        return "Complete(experience=" + this.experience + ")";
    }
}
