/*
 * LoadError variant carrying an underlying Throwable, compared and hashed by that cause alone.
 */
package app.data;

import kotlin.jvm.internal.Intrinsics;

public final class DataCollectingError extends LoadError {

    public final Throwable underlyingError;

    public DataCollectingError(Throwable underlyingError) {
        this.underlyingError = underlyingError;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof DataCollectingError)) return false;
        DataCollectingError that = (DataCollectingError) o;
        return Intrinsics.areEqual(underlyingError, that.underlyingError);
    }

    @Override
    public int hashCode() {
        // Calls hashCode on the cause directly, so hashing needs a non-null underlyingError even
        // though equals accepts null.
        return underlyingError.hashCode();
    }

    @Override
    public String toString() {
        return "DataCollectingFailed(underlyingError=" + underlyingError + ")";
    }
}
