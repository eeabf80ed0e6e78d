/*
 * Holds the application version, installation id and system label, with equality and hashing over
 * those three fields.
 */
package transfer.options;

import app.anim.ConstraintUtils;

import app.data.Tag2;

import app.coroutine.Intrinsics;

public final class TransferEnvironmentOptions {
    /**
     * Any of the three fields may be null; equals and hashCode both handle that case.
     */
    public final Tag2 applicationVersion;
    public final String installationId;
    public final String systemLabel;

    public TransferEnvironmentOptions(Tag2 applicationVersion, String installationId, String systemLabel) {
        this.applicationVersion = applicationVersion;
        this.installationId = installationId;
        this.systemLabel = systemLabel;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof TransferEnvironmentOptions) {
                TransferEnvironmentOptions transferEnvironmentOptions = (TransferEnvironmentOptions) obj;
                // Compares field by field with Intrinsics.isEqual. The same instance
                // short-circuits to true, and an object of any other class gives false.
                return Intrinsics.isEqual(this.applicationVersion, transferEnvironmentOptions.applicationVersion) && Intrinsics.isEqual(this.installationId, transferEnvironmentOptions.installationId) && Intrinsics.isEqual(this.systemLabel, transferEnvironmentOptions.systemLabel);
            }
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        Tag2 version = this.applicationVersion;
        // A fixed seed starts the hash, and each field's hash is added and then multiplied by 31,
        // except the last. With all fields null the result is 1505453 × 31 × 31 = 1446740333.
        int hashCode = (1505453 + (version == null ? 0 : version.hashCode())) * 31;
        String id = this.installationId;
        int partial = (hashCode + (id == null ? 0 : id.hashCode())) * 31;
        String label = this.systemLabel;
        return partial + (label != null ? label.hashCode() : 0);
    }

    @Override
    public final String toString() {
        // The apiSupportedVersion=1.0 text is fixed and stored in no field, so it plays no part in
        // equals or hashCode.
        StringBuilder sb = new StringBuilder("TransferEnvironmentOptions(apiSupportedVersion=1.0, applicationVersion=");
        sb.append(this.applicationVersion);
        sb.append(", installationId=");
        sb.append(this.installationId);
        sb.append(", systemLabel=");
        return ConstraintUtils.appendAndGet(sb, this.systemLabel, ")");
    }
}
