package esign.substep;

/**
 * The workflow has finished. loadingInfo is true while the final info is still being loaded.
 */
public final class SubstepCompletion implements SubstepEvent {
    public final boolean loadingInfo;

    public SubstepCompletion(boolean loadingInfo) {
        this.loadingInfo = loadingInfo;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof SubstepCompletion && loadingInfo == ((SubstepCompletion) o).loadingInfo;
    }

    @Override
    public int hashCode() {
        return Boolean.hashCode(loadingInfo);
    }

    @Override
    public String toString() {
        return "SubstepCompletion(loadingInfo=" + loadingInfo + ")";
    }
}
