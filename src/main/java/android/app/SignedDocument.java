package android.app;

import kotlin.jvm.internal.Intrinsics;

/** A file of a workflow that is to be signed, with how to sign and where to upload it. */
public final class SignedDocument {

    public final File2 file;
    public final SigningInfo signingInfo;

    public SignedDocument(File2 file, SigningInfo signingInfo) {
        this.file = file;
        this.signingInfo = signingInfo;
    }

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof SignedDocument)) {
            return false;
        }
        SignedDocument that = (SignedDocument) other;
        return Intrinsics.areEqual(file, that.file) && Intrinsics.areEqual(signingInfo, that.signingInfo);
    }

    @Override
    public int hashCode() {
        return (file == null ? 0 : file.hashCode()) * 31 + (signingInfo == null ? 0 : signingInfo.hashCode());
    }

    @Override
    public String toString() {
        return "SignedDocument(file=" + file + ", signingInfo=" + signingInfo + ')';
    }
}
