/*
 * Describes a certificate's public key by algorithm, hash algorithm and parameter set strings,
 * with value equality and an IDPoint-labelled string form.
 */
package android.app;

import kotlin.jvm.internal.Intrinsics;

public final class CertificateOpenKeyInfo {

    /** Алгоритм ключа */
    public final String algorithm;
    /** Алгоритм хеширования для ключа */
    public final String hashAlgorithm;
    /** Набор параметров ключа */
    public final String parameterSet;

    /**
     * All three strings are stored unchecked, yet hashCode dereferences each, so hashing needs
     * them all non-null.
     */
    public CertificateOpenKeyInfo(final String algorithm, final String hash_algorithm, final String parameter_set) {
        this.algorithm = algorithm;
        this.hashAlgorithm = hash_algorithm;
        this.parameterSet = parameter_set;
    }

    @Override
    public boolean equals(final Object other) {
        if (this == other) return true;
        if (!(other instanceof CertificateOpenKeyInfo)) return false;
        CertificateOpenKeyInfo info = (CertificateOpenKeyInfo) other;
        // Each field is compared with areEqual, so null equals null; the order of checks only
        // decides where a mismatch stops the method.
        if (!Intrinsics.areEqual(algorithm, info.algorithm)) return false;
        if (!Intrinsics.areEqual(hashAlgorithm, info.hashAlgorithm)) return false;
        if (!Intrinsics.areEqual(parameterSet, info.parameterSet)) return false;
        return true;
    }

    @Override
    public int hashCode() {
        // Standard 31 fold: hash = (algorithm * 31 + hashAlgorithm) * 31 + parameterSet, over the
        // three string hashes.
        int my_hash = algorithm.hashCode();
        my_hash = 31 * my_hash + hashAlgorithm.hashCode();
        my_hash = 31 * my_hash + parameterSet.hashCode();
        return my_hash;
    }

    @Override
    public String toString() {
        StringBuilder my_string_builder = new StringBuilder();
        my_string_builder.append("IDPointCertificateOpenKeyInfo(");
        my_string_builder.append("algorithm="); my_string_builder.append(algorithm); my_string_builder.append(", ");
        my_string_builder.append("hashAlgorithm="); my_string_builder.append(hashAlgorithm); my_string_builder.append(", ");
        // The parameter set is printed under the label paramset, not its field name, so search the
        // output for paramset= to find it.
        my_string_builder.append("paramset="); my_string_builder.append(parameterSet); my_string_builder.append(")");
        return my_string_builder.toString();
    }
}
