/*
 * Computes integrity data over the package and system files named by a PreviewSource's
 * environment. md5Checksum hashes those files locally with MD5, while readBytes opens a session
 * from the source's target and lets that session compute the hash. Both methods build the same
 * ZipEntryReader over the combined file lists. Both turn any failure into the result of
 * ViewDataUtils.toErrorType before throwing it.
 */
package app.crypto4;

import kotlin.jvm.internal.Intrinsics;
import app.auth3.LambdaHandler;
import app.common.util.AppUtils;
import app.common.util.CollectionUtils;
import app.data.DataCollectingError;
import app.data.HashCalculatingError;
import app.error2.EmptyResult;
import app.preview2.PreviewSource;
import app.util5.ViewDataUtils;
import integrity.environment.IntegrityEnvironmentOptions;
import io.zip.ZipEntryReader;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.util.ArrayList;

public final class IntegrityControllerWrapper implements AutoCloseable {

    public final PreviewSource integrityController;

    public IntegrityControllerWrapper(
            PreviewSource integrityController
    ) {
        this.integrityController = integrityController;
    }

    /**
     * Nothing is held between calls, because readBytes closes the session it opens, so close has
     * no work to do.
     */
    @Override
    public final void close() { }

    @Override
    public final boolean equals(Object that) {
        if (this == that) return true;
        else if (!(that instanceof IntegrityControllerWrapper)) return false;
        IntegrityControllerWrapper wrapper = (IntegrityControllerWrapper) that;
        if (!Intrinsics.areEqual(
                integrityController,
                wrapper.integrityController
        ))
            return false;
        return true;
    }

    @Override
    public final int hashCode() {
        return integrityController.hashCode();
    }

    public final byte[] md5Checksum() {
        PreviewSource controller = integrityController;
        try {
            // The controller's source must be an IntegrityEnvironmentOptions. Any other type
            // throws ClassCastException, which the outer catch converts.
            IntegrityEnvironmentOptions environment = (IntegrityEnvironmentOptions) controller.source;
            // The package and system file lists are merged into the one list the reader walks.
            ArrayList files = CollectionUtils.combine(environment.packageFiles, environment.systemFiles);
            ZipEntryReader entries = new ZipEntryReader(files, 1);
            try {
                // An unavailable MD5 algorithm is a GeneralSecurityException and becomes
                // HashCalculatingError. Any other failure while reading entries becomes
                // DataCollectingError.
                MessageDigest digest = MessageDigest.getInstance("MD5");
                entries.invoke(new LambdaHandler(18, digest));
                // digest() completes the hash and resets the MessageDigest, giving 16 bytes for
                // MD5.
                byte[] checksum = digest.digest();
                Intrinsics.checkNotNull(checksum);
                return checksum;
            } catch (GeneralSecurityException ex) {
                throw new HashCalculatingError(ex);
            } catch (Throwable t) {
                throw new DataCollectingError(t);
            }
        } catch (Throwable t) {
            // Every failure, including the two wrapped errors above, goes through toErrorType, and
            // whatever it returns is thrown.
            throw ViewDataUtils.toErrorType(t);
        }
    }

    public final byte[] readBytes() {
        PreviewSource controller = integrityController;
        try {
            // The target must be a CryptoProvider. When its openSession returns null, no session
            // is available, and that is reported as EmptyResult.
            PreviewSource resource = ((crypto.x509.CryptoProvider) controller.target).openSession();
            if (resource == null) throw EmptyResult.INSTANCE;
            byte[] bytes;
            try {
                IntegrityEnvironmentOptions environment = (IntegrityEnvironmentOptions) controller.source;
                ArrayList files = CollectionUtils.combine(environment.packageFiles, environment.systemFiles);
                ZipEntryReader entries = new ZipEntryReader(files, 1);
                // Here the session computes the hash instead of a local MessageDigest.
                bytes = resource.calculateHash(entries);
            } catch (Throwable t) {
                // close the resource with the failure attached, then rethrow it
                AppUtils.closeResource(
                        resource,
                        t
                );
                // The same failure is rethrown after closing, so it still reaches the outer
                // conversion.
                throw t;
            }
            // The session is closed only after calculateHash returns, so it stays open while the
            // entries are read.
            AppUtils.closeResource(resource, null);
            return bytes;
        } catch (Throwable t) {
            throw ViewDataUtils.toErrorType(t);
        }
    }

    @Override
    public final String toString() {
        return "IntegrityControllerWrapper("
                + "integrityController="
                + integrityController
                + ')';
    }

}
