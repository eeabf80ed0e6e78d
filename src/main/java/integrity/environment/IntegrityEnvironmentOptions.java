/*
 * Value holder for an integrity environment: a device specification string plus lists of package
 * files and system files, with value-based equals, hashCode and toString. Only deviceSpecification
 * is null-checked, yet both lists are dereferenced in equals and hashCode, so they must not be
 * null.
 */
package integrity.environment;

import app.anim.ConstraintUtils;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;

public final class IntegrityEnvironmentOptions {
    public final ArrayList packageFiles;
    public final String deviceSpecification;
    public final ArrayList systemFiles;

    public IntegrityEnvironmentOptions(String s, ArrayList arrayList, ArrayList arrayList2)
    {
        Intrinsics.checkNotNullParameter(s, "deviceSpecification");
        deviceSpecification = s;
        packageFiles = arrayList;
        systemFiles = arrayList2;
    }

    @Override // java.lang.Object
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof IntegrityEnvironmentOptions)) {
            return false;
        }
        IntegrityEnvironmentOptions other = (IntegrityEnvironmentOptions) obj;
        // Equal only when all three fields match; list equality compares elements pairwise in
        // order.
        if (!Intrinsics.areEqual(deviceSpecification, other.deviceSpecification) || !packageFiles.equals(other.packageFiles)) {
            return false;
        }
        return systemFiles.equals(other.systemFiles);
    }

    @Override // java.lang.Object
    public final int hashCode() {
        int hashCode = packageFiles.hashCode() + (deviceSpecification.hashCode() * 31);
        // Folds with multiplier 31 in the order specification, package files, a fixed constant,
        // then system files, so equal objects always produce equal hashes.
        return systemFiles.hashCode() + (((hashCode * 31) - 1274770696) * 31);
    }

    @Override // java.lang.Object
    public final String toString() {
        StringBuilder sb = new StringBuilder("IntegrityEnvironmentOptions(deviceSpecification=");
        sb.append(deviceSpecification);
        sb.append(", packageFiles=");
        sb.append(packageFiles);
        // The serialNumber shown is constant text that no field holds and that equals and hashCode
        // ignore.
        sb.append(", serialNumber=");
        sb.append("2e16a060-96e9-4b9d-a479-0d71df16e147");
        sb.append(", systemFiles=");
        return ConstraintUtils.appendListAndGet(sb, systemFiles, ")");
    }
}
