/*
 * Step variant that holds one yes/no flag with value equality, so FlagStep(true) equals any other
 * FlagStep(true).
 */
package app.step;

import java.util.Objects;

/**
 * A yes/no report of the subprocess.
 */
public final class FlagStep implements BravaRioStep {
    public final boolean flag;

    public FlagStep(boolean flag) {
        this.flag = flag;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof FlagStep)) {
            return false;
        }
        FlagStep that = (FlagStep) other;
        // Only the flag decides equality, and hashCode uses the same field to stay consistent with
        // it.
        return flag == that.flag;
    }

    @Override
    public int hashCode() {
        return Objects.hash(flag);
    }

    @Override
    public String toString() {
        return "FlagStep(" + "flag=" + flag + ")";
    }
}
