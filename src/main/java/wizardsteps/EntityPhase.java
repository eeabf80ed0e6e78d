/*
 * Holds a phase tied to one session entity, an optional index and a refresh flag. The entity and
 * the index may be null, and equality, hashing and toString all accept null in either field.
 */
package wizardsteps;

import app.coroutine.Intrinsics;
import app.document2.SessionState;

public final class EntityPhase implements PhaseValue {
    public final SessionState entity;
    public final Integer index;
    public final boolean refreshEntity;

    public EntityPhase(SessionState sessionState, Integer num, boolean z) {
        this.entity = sessionState;
        this.index = num;
        this.refreshEntity = z;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof EntityPhase)) {
            return false;
        }
        EntityPhase entityPhase = (EntityPhase) obj;
        // areEqual accepts null on either side, so two phases with null entities and null indexes
        // compare equal when their refresh flags match.
        return Intrinsics.areEqual(this.entity, entityPhase.entity) && Intrinsics.areEqual(this.index, entityPhase.index) && this.refreshEntity == entityPhase.refreshEntity;
    }

    public final int hashCode() {
        SessionState sessionState = this.entity;
        // A null entity or index counts as 0, so the hash is ((e * 31) + i) * 31 +
        // hash(refreshEntity). For example, with both null the result is just the boolean's hash.
        int hashCode = (sessionState == null ? 0 : sessionState.hashCode()) * 31;
        Integer num = this.index;
        return Boolean.hashCode(this.refreshEntity) + ((hashCode + (num != null ? num.hashCode() : 0)) * 31);
    }

    public final String toString() {
        return "EntityPhase(entity=" + this.entity + ", index=" + this.index + ", refreshEntity=" + this.refreshEntity + ")";
    }
}
