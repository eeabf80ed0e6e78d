/*
 * Success event carrying a bundle hash. hashCode and toString use the array's contents through
 * Arrays, while equals is false for other types and compares the two arrays with
 * Intrinsics.areEqual.
 */
package inspection.result;

import app.anim.ConstraintUtils;

import app.coroutine.Intrinsics;

import java.util.Arrays;

/** Проверка завершена успешно */
public final class InspectionPassed implements InspectionEvent {
    /**
     * Holds the array passed in, so later changes to it change hashCode and toString.
     */
    public final byte[] bundleHash;

    public InspectionPassed(byte[] bundleHash) {
        this.bundleHash = bundleHash;
    }

    @Override
    public final boolean equals(Object other) {
        if (other instanceof InspectionPassed) {
            byte[] bundleHash = ((InspectionPassed)other).bundleHash;

            if (Intrinsics.areEqual((byte[])this.bundleHash, bundleHash)) {
                return true;
            }

            return false;
        } else {
            return false;
        }
    }

    @Override
    public final int hashCode() {
        // A null hash gives 0.
        return Arrays.hashCode(this.bundleHash);
    }

    @Override
    public final String toString() {
        byte[] bundleHash = this.bundleHash;
        return ConstraintUtils.concatThree((String)"InspectionPassed(bundleHash=", (String)Arrays.toString(bundleHash), (String)")");
    }
}
