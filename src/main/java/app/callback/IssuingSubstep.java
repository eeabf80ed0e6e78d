package app.callback;

/**
 * A key of the dependency graph: the dependency key, and whether it names the set of all
 * providers (shared) or a sole provider.
 */
public final class IssuingSubstep {
    public final DependencyKey key;
    public final boolean shared;

    public IssuingSubstep(DependencyKey key, boolean shared) {
        this.key = key;
        this.shared = shared;
    }

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof IssuingSubstep)) {
            return false;
        }
        IssuingSubstep that = (IssuingSubstep) other;
        return key.equals(that.key) && shared == that.shared;
    }

    @Override
    public int hashCode() {
        return (key.hashCode() * 1000003) ^ Boolean.hashCode(shared);
    }
}
