/*
 * Immutable auth step that holds one Experience. Equality, hash and text form all derive from that
 * single field, so two steps with equal experiences act as the same value.
 */
package authstate;

import app.coroutine.Intrinsics;
import app.document2.Experience;

public final class Authenticate implements AuthStep {
  public final Experience experience;

  public Authenticate(Experience experience) {
    this.experience = experience;
  }

  /** The experience, under the name the certificate view model reads it by. */
  public final Experience getCredential() {
    return experience;
  }

  @Override
  public final boolean equals(Object o) {
    if (o instanceof Authenticate) {
      Experience experience = ((Authenticate) o).experience;
      if (Intrinsics.areEqual(this.experience, experience))
        return true;
    }
    return false;
  }

  @Override
  public final int hashCode() {
    Experience experience = this.experience;
    // The null check keeps hashCode usable when the step was built with null; a non-null
    // experience delegates to Experience.hashCode, so the hash follows equals.
    return experience == null ? 0 : experience.hashCode();
  }

  @Override
  public final String toString() {
    return "Authenticate(experience=" + this.experience + ")";
  }
}
