/*
 * Holds the settings that EngineLifecycle reads when it starts, resets or releases the engine:
 * where tokens live and whether the blank_rng marker gets written.
 */
package app.crypto3;

import app.anim.ConstraintUtils;
import app.flow.AssetFileAccess;
import app.hash.StringUtils;

import java.nio.file.Path;

public final class CryptoSettings {
    public final AssetFileAccess adminCertificate;
    /**
     * When false, EngineLifecycle writes the blank_rng marker on a fresh token directory and after
     * a release, so the next engine starts without entropy; the code shown writes the marker only
     * in that case.
     */
    public final boolean alwaysUseRng;
    /**
     * Root of the token store; it is created on demand and holds the blank_rng marker.
     */
    public final Path tokenDirectory;

    public CryptoSettings(AssetFileAccess assetFileAccess, boolean z, Path path) {
        this.adminCertificate = assetFileAccess;
        this.alwaysUseRng = z;
        this.tokenDirectory = path;
    }

    @Override
    public boolean equals(Object other) {
        if (this != other) {
            if (other instanceof CryptoSettings) {
                CryptoSettings cryptoSettings = (CryptoSettings) other;
                // The two slot IDs are constants, so only these three fields decide equality.
                if (this.adminCertificate.equals(cryptoSettings.adminCertificate) && this.alwaysUseRng == cryptoSettings.alwaysUseRng && this.tokenDirectory.equals(cryptoSettings.tokenDirectory)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    // The storage slot 25082017 and support slot 3012015 take part in the hash
    @Override
    public int hashCode() {
        // adminCertificate's hash times 31 is first mixed with the flag, then with each constant
        // in turn, and tokenDirectory's hash is added last.
        return this.tokenDirectory.hashCode() + ConstraintUtils.hashCombine(3012015, ConstraintUtils.hashCombine(25082017, StringUtils.hashWithBoolean(this.adminCertificate.hashCode() * 31, 31, this.alwaysUseRng), 31), 31);
    }

    @Override
    public String toString() {
        AssetFileAccess assetFileAccess = this.adminCertificate;
        return "CryptoSettings(adminCertificate=" + assetFileAccess + ", alwaysUseRng=" + this.alwaysUseRng + ", storageSlotID=25082017, supportSlotID=3012015, tokenDirectory=" + this.tokenDirectory + ")";
    }
}
