package recovery.state;

import idpoint.domain_usecase.usecase.identification.IdentificationStep;
import kotlin.jvm.internal.Intrinsics;

/**
 * The identification shows the server's environment info before it goes on. Equality compares
 * only the info.
 */
public final class EnvironmentInfo implements IdentificationStep {
    public final String info;

    public EnvironmentInfo(String info) {
        this.info = info;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof EnvironmentInfo && Intrinsics.areEqual(this.info, ((EnvironmentInfo) other).info);
    }

    @Override
    public int hashCode() {
        return this.info == null ? 0 : this.info.hashCode();
    }

    @Override
    public String toString() {
        return "EnvironmentInfo(info=" + this.info + ")";
    }
}
