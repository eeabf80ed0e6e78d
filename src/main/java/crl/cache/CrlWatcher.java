/*
 * Opens certificate validation sessions whose outcome reaches the caller as a Boolean, with a
 * short memory of recently seen certificates. openSession first prunes serialTimestamps of entries
 * older than cacheTimeMillis under the lock, then looks for a key built from the authority key
 * identifier and serial number. A hit skips validation and reports success through a Registration
 * on the serial queue. A miss builds a ChainValidationTask wired to the local CrlCache, to three
 * methods of the remote IdentityController, to the pending callback and to a step function that
 * holds this watcher. close releases only the remote fetcher.
 */
package crl.cache;

import iit.trustssl.x509.X509Kt;

import java.util.LinkedHashMap;
import java.util.concurrent.locks.ReentrantLock;

import app.auth.ui.DispatchAction;
import app.crypto4.CryptoControllerWrapper;
import app.data.ListWrapper;
import app.data.SensorSource;
import app.download3.FileDownloadQueue;
import app.edo.flow.EdoStepFunction;
import app.filecache.FileCache;
import app.flow.AssetFilesAccess;
import app.identity2.IdentityController;
import app.storage.FileResolver;
import app.storage.LocationProvider;
import app.storage.ResourceProvider;
import app.storage.ScopeProvider;
import app.ui.sheet.FunctionDispatcher;

import callbacks.DefaultBiCallback;

import crlcache.CrlCache;

import crypto.x509.SessionOpener;
import crypto.x509.X509Object;

import window.ReferenceAdapter;

import validation.ChainValidationTask;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

public final class CrlWatcher implements SessionOpener, AutoCloseable {
    public final CryptoControllerWrapper dispatchContext;
    /**
     * An entry expires this many milliseconds after its stored time; a value of 0 or less would
     * skip the lookup entirely.
     */
    public final long cacheTimeMillis;
    public final FunctionDispatcher serialQueue;
    public final CrlCache fetcher;
    public final IdentityController remoteFetcher;
    public final LinkedHashMap crlTimestamps;
    /**
     * Keys are the authority key identifier joined with the serial number; values are millisecond
     * timestamps that ExpiryFilter compares with System.currentTimeMillis.
     */
    public final LinkedHashMap serialTimestamps;
    /**
     * Guards serialTimestamps; both the pruning and the lookup in openSession run while holding
     * it.
     */
    public final ReentrantLock lock;
    /**
     * Handed as is to each ChainValidationTask; it is not final, so the value seen by a session is
     * whatever it holds when openSession runs.
     */
    public Function2 pendingQueue;

    public CrlWatcher(AssetFilesAccess assetAccessor, ScopeProvider connectivityTracker, FileCache fileCache, FileDownloadQueue fileDownloadQueue, ResourceProvider crlLocator, LocationProvider dispatchQueueFactory, FileResolver fileResolver, CryptoControllerWrapper engine) {
        ListWrapper listWrapper = new ListWrapper();
        Intrinsics.checkNotNullParameter(connectivityTracker, "connectivityTracker");
        this.dispatchContext = engine;
        this.cacheTimeMillis = 60000L;
        this.serialQueue = new FunctionDispatcher(0, dispatchQueueFactory, LocationProvider.class, "getSerialQueue", "getSerialQueue()Liit/trustlib/kotlin/DispatchQueue;", 0, 1);
        this.fetcher = new CrlCache(assetAccessor, listWrapper, engine);
        this.remoteFetcher = new IdentityController(connectivityTracker, fileCache, fileDownloadQueue, crlLocator, dispatchQueueFactory, fileResolver, engine);
        this.crlTimestamps = new LinkedHashMap();
        this.serialTimestamps = new LinkedHashMap();
        this.lock = new ReentrantLock();
        this.pendingQueue = new DefaultBiCallback(3);
    }

    @Override // java.lang.AutoCloseable
    public final void close() throws Exception {
        // Closes only the remote fetcher; the timestamp maps keep their entries.
        this.remoteFetcher.close();
    }

    @Override
    public final AutoCloseable openSession(X509Object x509, request.Callback callback) {
        boolean cached;
        Intrinsics.checkNotNullParameter(x509, "x509");
        // Turns the outcome, an error or null, into the Boolean the caller receives: no error
        // gives true.
        ResultMapper resultMapper = new ResultMapper(0, callback);
        if (this.cacheTimeMillis > 0) {
            ReentrantLock reentrantLock = this.lock;
            reentrantLock.lock();
            final LinkedHashMap linkedHashMap = this.serialTimestamps;
            try {
                // Drop expired entries, then look up the certificate by AKI + serial number.
                linkedHashMap.entrySet().removeIf(new CallbackPredicate(0, new ExpiryFilter(this, 0)));
                String authorityKeyIdentifier = X509Kt.getAuthorityKeyIdentifier(x509);
                String strConcat = null;
                // The serial number is read only when an authority key identifier exists. If
                // either is missing the key stays null and the lookup counts as a miss.
                String serialNumber = authorityKeyIdentifier != null ? X509Kt.getSerialNumber(x509) : null;
                if (serialNumber != null) {
                    strConcat = authorityKeyIdentifier.concat(serialNumber);
                }
                cached = strConcat == null ? false : linkedHashMap.containsKey(strConcat);
            } finally {
                reentrantLock.unlock();
            }
            // The lock is already released at this point, so no callback work runs while it is
            // held.
            if (cached) {
                final SensorSource sensorDataSource = (SensorSource) this.serialQueue.a();
                // On a recent hit, the Registration hands null to the mapper, so the caller gets
                // true without revalidation. Closing it first delivers a non-null value instead,
                // so the caller sees false.
                return new Registration(sensorDataSource, resultMapper);
            }
        }
        final IdentityController identityController = this.remoteFetcher;
        // Bound references to the remote fetcher's certificate fetch, CRL fetch and cache wipe,
        // each returning an AutoCloseable, per their signature strings.
        final ReferenceAdapter referenceAdapter2 = new ReferenceAdapter(2, identityController, IdentityController.class, "fetchX509", "fetchX509(Ljava/util/List;Lkotlin/jvm/functions/Function1;)Ljava/lang/AutoCloseable;", 0, 17);
        final ReferenceAdapter referenceAdapter3 = new ReferenceAdapter(2, identityController, IdentityController.class, "fetchX509CRL", "fetchX509CRL(Ljava/util/List;Lkotlin/jvm/functions/Function1;)Ljava/lang/AutoCloseable;", 0, 18);
        final DispatchAction dispatchAction = new DispatchAction(0, identityController, IdentityController.class, "deleteAllCachedIdentities", "deleteAllCachedIdentities()Ljava/lang/AutoCloseable;", 8, 11);
        final Function2 pending = this.pendingQueue;
        final SensorSource sensorDataSource2 = (SensorSource) this.serialQueue.a();
        // This is the only piece given the result mapper on this path, so results reach the caller
        // through it; it also holds this watcher and the certificate.
        final EdoStepFunction edoStepFunction = new EdoStepFunction(this, resultMapper, x509, 23);
        final CryptoControllerWrapper cryptoControllerWrapper = this.dispatchContext;
        final CrlCache resourceFetcher = this.fetcher;
        return new ChainValidationTask(null, x509, resourceFetcher, referenceAdapter2, referenceAdapter3, pending, dispatchAction, sensorDataSource2, cryptoControllerWrapper, edoStepFunction, 1);
    }
}
