/*
 * Pairs a ListState with a deprecated flag; equality needs both to match, and the hash starts from
 * the enum's own hash and mixes in the flag.
 */
package app.data;

public final class ListStateDescription {

    public final ListState state;

    public final boolean deprecated;

    public ListStateDescription(ListState state, boolean deprecated) {
        this.state = state;
        this.deprecated = deprecated;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof ListStateDescription)) return false;
        ListStateDescription that = (ListStateDescription) o;
        return state == that.state
                && deprecated == that.deprecated;
    }

    @Override
    public int hashCode() {
        // An enum's hashCode is its identity hash, so this value can differ between process runs.
        int result = state.hashCode();
        result = 31 * result + Boolean.hashCode(deprecated);
        return result;
    }

    @Override
    public String toString() {
        return "ListStateDescription(state=" + state + ", deprecated=" + deprecated + ")";
    }
}
