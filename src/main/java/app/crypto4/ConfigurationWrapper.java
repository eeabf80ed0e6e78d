/*
 * Holds one TrustCryptoConfiguration and exposes it through getData. Equality, hashing and text
 * form are all delegated to that configuration.
 */
package app.crypto4;

import kotlin.jvm.internal.Intrinsics;
import app.callbacks2.TrustCryptoConfiguration;

public final class ConfigurationWrapper {

    public final TrustCryptoConfiguration configuration;

    public ConfigurationWrapper(TrustCryptoConfiguration configuration) {
        this.configuration = configuration;
    }

    /** The wrapped configuration, under the name the support screen reads it by. */
    public final TrustCryptoConfiguration getData() {
        return configuration;
    }

    @Override
    public final boolean equals(Object that) {
        // There is no identity shortcut, so even a comparison with itself goes through the field
        // check. A null argument or any other type returns false.
        if (that instanceof ConfigurationWrapper) {
            ConfigurationWrapper wrapper = (ConfigurationWrapper) that;
            if (!Intrinsics.areEqual(
                    configuration,
                    wrapper.configuration
            )) return false;
            return true;
        } else return false;
    }

    @Override
    public final int hashCode() {
        // The hash comes from the configuration alone, so equal wrappers hash alike.
        return configuration.hashCode();
    }

    @Override
    public final String toString() {
        return "ConfigurationWrapper("
                + "configuration="
                + configuration
                + ')';
    }

}
