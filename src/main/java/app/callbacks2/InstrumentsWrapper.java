package app.callbacks2;

import app.coroutine.Intrinsics;
import app.core.InfrastructureInstruments;

/**
 * Holds one InfrastructureInstruments. Equality and hash follow it, so a null instruments makes
 * hashCode throw.
 */
public final class InstrumentsWrapper {
    public final InfrastructureInstruments instruments;

    public InstrumentsWrapper(InfrastructureInstruments infrastructureInstruments) {
        this.instruments = infrastructureInstruments;
    }

    public final boolean equals(Object obj) {
        return (obj instanceof InstrumentsWrapper) && Intrinsics.areEqual(this.instruments, ((InstrumentsWrapper) obj).instruments);
    }

    public final int hashCode() {
        return this.instruments.hashCode();
    }

    public final String toString() {
        return "InstrumentsWrapper(instruments=" + this.instruments + ")";
    }
}
