/*
 * Tracks one certificate lookup at a time as a closeable handle and releases it when cancelled.
 * fetchCertificate reaches the CRL watcher behind the certificate manager and drops its expired
 * timestamp entries under the watcher's lock. If the certificate is still tracked, it registers a
 * callback on the watcher's serial queue. Otherwise it starts a chain validation task that fetches
 * certificates and CRLs remotely. Either result becomes activeHandle, which isActive reports and
 * which cancel or close release and clear.
 */
package drm.certificate;

import app.flow.ResourceWrapper;

import app.preview2.PreviewSource;

import session.Cancellable;

import request.Callback;
import app.data.SensorSource;

import app.session5.ProcessingGateway;

import kotlin.jvm.internal.Intrinsics;

import app.coroutine.ResultHolder;

import android.content.res.TypedArray;
import android.media.MediaDrm;
import android.media.MediaMetadataRetriever;

import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.ForkJoinPool;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReentrantLock;

import crl.cache.CallbackPredicate;
import crl.cache.CrlWatcher;
import crl.cache.ExpiryFilter;
import crl.cache.Registration;

import app.identity2.IdentityController;

import app.crypto4.CertificateControllerWrapper;

import app.edo.flow.EdoStepFunction;

import app.auth.ui.DispatchAction;

import app.callbacks.CallbackAdapter;

import app.auth.flow.AuthFlowPresenter;

import window.ReferenceAdapter;

import validation.ChainValidationTask;
import kotlin.jvm.functions.Function2;

public final class CertificateSession implements Cancellable {
	public final PreviewSource certificateManager;
	public final AuthFlowPresenter errorManager;
	public final ProcessingGateway runManager;
	/**
	 * Handle of the current lookup; null before the first fetch and after a successful cancel.
	 */
	public AutoCloseable activeHandle;

	public CertificateSession(PreviewSource certificateManager, AuthFlowPresenter errorManager, ProcessingGateway runManager) {
		Intrinsics.checkNotNullParameter(certificateManager, "certificateManager");
		Intrinsics.checkNotNullParameter(errorManager, "errorManager");
		Intrinsics.checkNotNullParameter(runManager, "runManager");
		this.certificateManager = certificateManager;
		this.errorManager = errorManager;
		this.runManager = runManager;
	}

	@Override
	public final void cancel() {
		try {
			Object handle = this.activeHandle;
			if(handle != null) {
				if(handle instanceof AutoCloseable) {
					((AutoCloseable)handle).close();
				}
				else if(handle instanceof ExecutorService) {
					// The shared common pool is never shut down, and an executor that has already
					// terminated is left alone.
					if(handle != ForkJoinPool.commonPool() && !((ExecutorService)handle).isTerminated()) {
						((ExecutorService)handle).shutdown();
						boolean interrupted = false;
						boolean isDone = false;
						// Waits in one-day slices until termination; the first interrupt escalates
						// to shutdownNow, later interrupts are absorbed, and the thread's
						// interrupt flag is restored after the loop.
						while(!isDone) {
							try {
								isDone = ((ExecutorService)handle).awaitTermination(1L, TimeUnit.DAYS);
							}
							catch(InterruptedException e) {
								if(!interrupted) {
									((ExecutorService)handle).shutdownNow();
									interrupted = true;
								}
							}
						}
						if(interrupted) {
							Thread.currentThread().interrupt();
						}
					}
				}
				else if(handle instanceof TypedArray) {
					((TypedArray)handle).recycle();
				}
				else if(handle instanceof MediaMetadataRetriever) {
					((MediaMetadataRetriever)handle).release();
				}
				else if(handle instanceof MediaDrm) {
					((MediaDrm)handle).release();
				}
				else {
					// Any other handle type is rejected, and activeHandle then stays set because
					// the clearing step is skipped.
					throw new IllegalArgumentException();
				}
			}
			// Cleared only after the release step returned normally, so isActive turns false only
			// then.
			this.activeHandle = null;
		}
		catch(Throwable throwable) {
			// Lets checked exceptions from close() propagate unchanged instead of wrapping them.
			throw rethrow(throwable);
		}
	}

	@Override
	public final void close() {
		this.cancel();
	}

	@Override
	public final boolean isActive() {
		return this.activeHandle != null;
	}

	/**
	 * Starts a lookup for the certificate bytes and stores its handle in activeHandle; the
	 * callback goes into the step function that the adapter wraps, and the holder filled at the
	 * end is passed to that same step function.
	 */
	public final void fetchCertificate(byte[] certificate, Callback callback) {
		Intrinsics.checkNotNullParameter(certificate, "certificate");
		ResultHolder resultHolder = new ResultHolder();
		PreviewSource manager = this.certificateManager;
		Intrinsics.checkNotNullParameter(manager, "<this>");
		ResourceWrapper certificateController = ((CertificateControllerWrapper)manager.source).certificateController;
		EdoStepFunction stepFunction = new EdoStepFunction(this, resultHolder, callback, 22);

		CallbackAdapter adapter = new CallbackAdapter(2, stepFunction);
		CrlWatcher watcher = (CrlWatcher)certificateController.delegate;
		AutoCloseable closeable;
		// A cache time of zero or less disables the cache, so every call takes the remote path
		// below.
		if(watcher.cacheTimeMillis <= 0L) {
			closeable = null;
		}
		else {
			ReentrantLock lock = watcher.lock;
			// The same lock covers both the pruning and the lookup, so no other thread changes the
			// map between them.
			lock.lock();
			boolean isContains = false;
			LinkedHashMap timestamps = watcher.crlTimestamps;
			try {
				Collection entries = timestamps.entrySet();
				ExpiryFilter filter = new ExpiryFilter(watcher, 1);
				CallbackPredicate predicate = new CallbackPredicate(1, filter);
				// Expired entries are removed first so a stale timestamp cannot count as a hit.
				entries.removeIf(predicate);
				// Entries are keyed by Arrays.hashCode of the bytes; for example, the one-byte
				// certificate {1} gives 31*1+1 = 32, and different certificates with equal hashes
				// share one entry.
				isContains = timestamps.containsKey(Arrays.hashCode(certificate));
			}
			finally {
				lock.unlock();
			}
			// A certificate still tracked in the cache skips the remote fetch
			closeable = !isContains ? null : new Registration((SensorSource) watcher.serialQueue.a(), adapter);
		}
		// Reached both when the cache is disabled and on a cache miss.
		if(closeable == null) {
			IdentityController identityController = watcher.remoteFetcher;
			ReferenceAdapter fetchX509Ref = new ReferenceAdapter(2, identityController, IdentityController.class, "fetchX509", "fetchX509(Ljava/util/List;Lkotlin/jvm/functions/Function1;)Ljava/lang/AutoCloseable;", 0, 15);
			ReferenceAdapter fetchCrlRef = new ReferenceAdapter(2, identityController, IdentityController.class, "fetchX509CRL", "fetchX509CRL(Ljava/util/List;Lkotlin/jvm/functions/Function1;)Ljava/lang/AutoCloseable;", 0, 16);
			Function2 pendingQueue = watcher.pendingQueue;
			DispatchAction deleteIdentitiesRef = new DispatchAction(0, identityController, IdentityController.class, "deleteAllCachedIdentities", "deleteAllCachedIdentities()Ljava/lang/AutoCloseable;", 8, 10);
			EdoStepFunction onFetched = new EdoStepFunction(watcher, adapter, certificate, 24);
			// The task receives the remote fetch and identity-clearing operations as method
			// references, together with the watcher's pending queue, serial queue and dispatch
			// context, and onFetched, which carries the watcher, adapter and certificate.
			closeable = new ChainValidationTask(certificate, null, watcher.fetcher, fetchX509Ref, fetchCrlRef, pendingQueue, deleteIdentitiesRef, (SensorSource) watcher.serialQueue.a(), watcher.dispatchContext, onFetched, 2);
		}
		resultHolder.value = closeable;
		this.activeHandle = (AutoCloseable)resultHolder.value;
	}

	/**
	 * The unchecked cast throws any Throwable without a throws clause; the RuntimeException return
	 * type only lets callers write throw rethrow(...).
	 */
	private static <T extends Throwable> RuntimeException rethrow(Throwable throwable) throws T {
		throw (T) throwable;
	}
}
