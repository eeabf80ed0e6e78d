/*
 * A finished SigningState that carries one flag, which equality, hashing and text use.
 */
package app.signing.state;

@SuppressWarnings("unused")
public final class Finished implements SigningState {

    public final boolean loadingInfo;

    public Finished(boolean loadingInfo) {
        this.loadingInfo = loadingInfo;
    }

    @Override
    public final boolean equals(Object o) {
        return o instanceof Finished && loadingInfo == ((Finished) o).loadingInfo;
    }

    @Override
    public final int hashCode() {
        // Boolean.hashCode gives 1231 for true and 1237 for false, so the two states hash
        // differently.
        return Boolean.hashCode(loadingInfo);
    }

    @Override
    public final String toString() {
        return "Finished(loadingInfo=" + loadingInfo + ")";
    }
}
