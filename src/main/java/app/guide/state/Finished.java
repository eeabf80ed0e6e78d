/*
 * Immutable loading state holding one flag. Equality compares the flag, and the hash is
 * Boolean.hashCode, which gives 1231 for true and 1237 for false.
 */
package app.guide.state;

public final class Finished implements LoadingState {
    public final boolean loadingInfo;

    public Finished(boolean loadingInfo) {
        this.loadingInfo = loadingInfo;
    }

    public final boolean equals(Object obj) {
        if (!(obj instanceof Finished)) {
            return false;
        }
        boolean otherLoadingInfo = ((Finished) obj).loadingInfo;
        boolean ownLoadingInfo = this.loadingInfo;
        return ownLoadingInfo == otherLoadingInfo;
    }

    public final int hashCode() {
        return Boolean.hashCode(this.loadingInfo);
    }

    public final String toString() {
        return "Finished(loadingInfo=" + this.loadingInfo + ')';
    }
}
