/*
 * Builds, for each trusted certificate file, a ResourceWrapper tied to the instrument's
 * certificate controller and an empty CertificateInfo at the same index. Each wrapper gets a
 * CallbackDispatcher over a DispatchTask that carries this model, the slot index and that
 * CertificateInfo. onCleared releases every stored resource according to its runtime type and
 * clears the slots.
 */
package idpoint.impl_window.window.trusted_certificates;

import app.instrument.CertificateInstrument;
import app.data.Listable;
import app.flow.AssetFileAccess;
import app.flow.ResourceWrapper;
import app.flow.ContinuationAction;
import app.data.SensorSource;
import app.preview2.PreviewSource;
import app.velrilor.CallbackDispatcher;
import app.cert.DispatchTask;
import app.certificates.CertificateInfo;
import app.common.util.CollectionUtils;
import app.common.util.CollectionUtils2;
import app.common.util.CollectionUtilsKt;
import app.crypto4.CertificateControllerWrapper;
import app.crypto4.CryptoControllerWrapper;
import request.Callback;

import android.content.res.TypedArray;
import android.media.MediaDrm;
import android.media.MediaMetadataRetriever;

import androidx.lifecycle.ViewModel;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.ForkJoinPool;
import java.util.concurrent.TimeUnit;

/**
 * Holds one ResourceWrapper per trusted certificate file in closeables and one CertificateInfo
 * per file in certificates, matched by index.
 */
public final class TrustedCertificatesViewModel extends ViewModel {
    public final CertificateInstrument certificateInstrument;
    public final AutoCloseable[] closeables;
    public final ArrayList certificates;
    public Callback certificateUpdateHandler;

    public TrustedCertificatesViewModel(CertificateInstrument certificateInstrument, Listable trustedCertificateFiles) {
        super();
        this.certificateInstrument = certificateInstrument;
        // The array is sized by sizeOf while the loop walks the iterator, so the iterator must
        // yield no more files than sizeOf reports, or the store into closeables throws
        // ArrayIndexOutOfBoundsException.
        this.closeables = new AutoCloseable[CollectionUtils2.sizeOf(trustedCertificateFiles)];
        ArrayList arrayList = new ArrayList(CollectionUtils2.sizeOrDefault(trustedCertificateFiles));
        int index = 0;

        AssetFileAccess trustedCertificateFile;
        for (Iterator iterator = trustedCertificateFiles.iterator(); iterator.hasNext(); index++) {
            trustedCertificateFile = (AssetFileAccess) iterator.next();
            int i = index;
            // The index can only go negative after wrapping past Integer.MAX_VALUE, and that case
            // is reported through throwIndexOverflow.
            if (index < 0) {
                CollectionUtilsKt.throwIndexOverflow();
                throw null;
            }

            // The entry starts with null name, info and fields and is added at the same position
            // as its wrapper, so with two files, closeables[1] and certificates.get(1) both belong
            // to the second file.
            CertificateInfo certificateDetails = new CertificateInfo();
            certificateDetails.name = null;
            certificateDetails.info = null;
            certificateDetails.fields = null;

            DispatchTask task = new DispatchTask(this, i, certificateDetails, 3);
            PreviewSource instrumentSource = (PreviewSource) this.certificateInstrument;
            CallbackDispatcher makeViewState = new CallbackDispatcher(5, task);
            // All files share the one certificate controller taken from the instrument's source,
            // and its holder and handle are passed to each new wrapper.
            ResourceWrapper certificateController = ((CertificateControllerWrapper) instrumentSource.source).certificateController;
            this.closeables[i] = new ResourceWrapper(trustedCertificateFile, (kotlin.jvm.functions.Function0<SensorSource>) (Object) certificateController.holder, (CryptoControllerWrapper) certificateController.handle, makeViewState);
            arrayList.add(certificateDetails);
        }

        this.certificates = arrayList;
    }

    @Override
    public final void onCleared() {
        try {
            // Slots are handled in index order, null slots are skipped, and each handled slot is
            // set to null, so a repeated call finds nothing left to release. If a release throws,
            // the loop stops there and that slot and all later ones keep their objects.
            AutoCloseable[] object = this.closeables;
            int j = object.length;
            int i = 0;
            while (i < j) {
                AutoCloseable item = object[i];
                if (item != null) {
                    if (item instanceof AutoCloseable) {
                        item.close();
                    } else if (item instanceof ExecutorService) {
                        ExecutorService closeableThreadPool = (ExecutorService) item;
                        // The common ForkJoinPool is never shut down here. Any other pool is shut
                        // down and awaited in one-day steps, shutdownNow is called on the first
                        // interrupt, and the thread's interrupt flag is restored after waiting
                        // ends.
                        if (closeableThreadPool != ForkJoinPool.commonPool()) {
                            boolean interrupted = closeableThreadPool.isTerminated();
                            if (!interrupted) {
                                closeableThreadPool.shutdown();
                                boolean shutdownRequested = false;

                                while (true) {
                                    if (interrupted) {
                                        if (shutdownRequested) {
                                            Thread.currentThread().interrupt();
                                        }
                                        break;
                                    }

                                    try {
                                        interrupted = closeableThreadPool.awaitTermination(1, TimeUnit.DAYS);
                                    } catch (InterruptedException ignored) {
                                        if (!shutdownRequested) {
                                            closeableThreadPool.shutdownNow();
                                            shutdownRequested = true;
                                        }
                                    }
                                }
                            }
                        }
                    } else if (item instanceof TypedArray) {
                        ((TypedArray) item).recycle();
                    } else if (item instanceof MediaMetadataRetriever) {
                        ((MediaMetadataRetriever) item).release();
                    } else {
                        // A type outside the handled ones raises IllegalArgumentException, which,
                        // like any other failure, ends the loop early.
                        if (!(item instanceof MediaDrm)) {
                            throw new IllegalArgumentException();
                        }

                        ((MediaDrm) item).release();
                    }
                }

                object[i] = null;
                i++;
            }

        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    /**
     * Returns the list itself, so its positions match closeables and callers see later changes
     * made to the CertificateInfo objects.
     */
    public final List<CertificateInfo> getCertificates() {
        return this.certificates;
    }

    public final Callback getCertificateUpdateHandler() {
        return this.certificateUpdateHandler;
    }

    public final void setCertificateUpdateHandler(Callback callback) {
        this.certificateUpdateHandler = callback;
    }

    // Throws the given throwable without declaring it
    private static < T extends Throwable > RuntimeException rethrow(Throwable t) throws T {
        throw (T) t;
    }
}
