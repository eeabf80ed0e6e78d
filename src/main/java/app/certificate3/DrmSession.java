/*
 * Ties a session to its resources: the constructor subscribes to the authorization source and
 * acquires an I/O handle, each with a callback bound to this session, and close releases those
 * plus the provider resource. requestNonActiveKeys sends one PUT to the keys-non-active endpoint
 * with the current keyIds and keeps its handle in keysRequest, so repeat calls do nothing until
 * cancel clears it. cancel acts only while started is set; it resets the session state and closes
 * the outstanding request and pending job. Checked exceptions from these closes are rethrown
 * unchecked through sneakyThrow.
 */
package app.certificate3;

import app.data.Subscription;

import app.data.SubscriptionManager;

import app.preview2.PreviewSource;

import app.auth.flow.AuthFlowPresenter;

import kotlin.jvm.internal.Intrinsics;

import Ja.w_2;

import app.velrilor.TaskRunner;

import app.crypto4.ResponseHandler;

import app.tasks.DispatchTask;

import app.registration.callback.RegistrationCallback;

import app.velrilor.CallbackDispatcher;

import app.request2.ServiceRequest;

import app.callbacks3.AccountCertificateRequests;

import android.content.res.TypedArray;
import android.media.MediaDrm;
import android.media.MediaMetadataRetriever;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.ForkJoinPool;
import java.util.concurrent.TimeUnit;

import session.Cancellable;

public final class DrmSession implements Cancellable {
	public final PreviewSource authorizationManager;
	public final AuthFlowPresenter errorManager;
	public final app.session5.ProcessingGateway runManager;
	public final Subscription subscription;
	public final AutoCloseable processSubscription;
	/**
	 * Gate for cancel: while false, cancel returns at once and leaves keysRequest and pendingJob
	 * untouched.
	 */
	public boolean started;
	public DispatchTask session;
	/**
	 * Key ids sent by requestNonActiveKeys; must be non-null when it is called, and cancel resets
	 * it to null.
	 */
	public List keyIds;
	/**
	 * Handle of the request in flight; while non-null, requestNonActiveKeys returns early, and
	 * cancel closes and clears it.
	 */
	public AutoCloseable keysRequest;
	/**
	 * Job that is closed and dropped both before a new keys request and on cancel.
	 */
	public AutoCloseable pendingJob;
	public final util.ProviderRegistry providerManager;

	public boolean closed;

	public DrmSession(PreviewSource authorizationManager, AuthFlowPresenter errorManager, app.session5.ProcessingGateway processManager, app.session5.SessionResources core_resources, app.session5.ProcessingGateway runManager) {
		Intrinsics.checkNotNullParameter(authorizationManager, "authorizationManager");
		Intrinsics.checkNotNullParameter(errorManager, "errorManager");
		Intrinsics.checkNotNullParameter(processManager, "processManager");
		// The only thing kept from core_resources is its getResult value, stored as
		// providerManager, hence the parameter name used in the check.
		Intrinsics.checkNotNullParameter(core_resources, "providerManager");
		Intrinsics.checkNotNullParameter(runManager, "runManager");
		this.authorizationManager = authorizationManager;
		this.errorManager = errorManager;
		this.runManager = runManager;
		this.providerManager = core_resources.getResult();
		// Passing this to the subscriber and then to the I/O handle lets both callbacks reach the
		// session; their handles are kept so close can release them.
		this.subscription = ((SubscriptionManager) authorizationManager.source).subscribe(new TaskRunner(10, this));
		CallbackDispatcher var_dispatcher = new CallbackDispatcher(16, this);
		processSubscription = processManager.ioExecutor.acquire(var_dispatcher);
	}

	@Override
	public final void close() throws Exception {
		// cancel runs first so the outstanding keys request, issued through providerManager, is
		// closed before providerManager itself.
		cancel();
		AutoCloseable var_providerManager = providerManager;
		// Release dispatches on the runtime type: an AutoCloseable is closed, an executor is shut
		// down, a TypedArray recycled, a MediaMetadataRetriever or MediaDrm released, and anything
		// else, including null, raises IllegalArgumentException.
		if (var_providerManager instanceof AutoCloseable) {
			var_providerManager.close();
		} else if (var_providerManager instanceof ExecutorService) {
			ExecutorService service = (ExecutorService) var_providerManager;
			// The shared common pool is never shut down; another executor gets shutdown and is
			// then awaited in one-day steps until it reports terminated.
			if (service != ForkJoinPool.commonPool()) {
				boolean terminated = service.isTerminated();
				if (!terminated) {
					service.shutdown();
					boolean interrupted = false;
					while (!terminated) {
						try {
							terminated = service.awaitTermination(1L, TimeUnit.DAYS);
						} catch (InterruptedException e) {
							// The first interrupt escalates to shutdownNow; waiting continues, and
							// the thread's interrupt status is restored once the executor has
							// terminated.
							if (!interrupted) {
								service.shutdownNow();
								interrupted = true;
							}
						}
					}
					if (interrupted) {
						Thread.currentThread().interrupt();
					}
				}
			}
		} else if (var_providerManager instanceof TypedArray) {
			((TypedArray) var_providerManager).recycle();
		} else if (var_providerManager instanceof MediaMetadataRetriever) {
			((MediaMetadataRetriever) var_providerManager).release();
		} else if (var_providerManager instanceof MediaDrm) {
			((MediaDrm) var_providerManager).release();
		} else {
			throw new IllegalArgumentException();
		}
		var var_subscription = subscription;
		// Same release rules as for providerManager, in fixed order: provider, subscription, then
		// I/O handle; an exception from one stops the releases after it.
		if (var_subscription instanceof AutoCloseable) {
			var_subscription.close();
		} else if ((Object) var_subscription instanceof ExecutorService) {
			ExecutorService service = (ExecutorService) (Object) var_subscription;
			if (service != ForkJoinPool.commonPool()) {
				boolean terminated = service.isTerminated();
				if (!terminated) {
					service.shutdown();
					boolean interrupted = false;
					while (!terminated) {
						try {
							terminated = service.awaitTermination(1L, TimeUnit.DAYS);
						} catch (InterruptedException e) {
							if (!interrupted) {
								service.shutdownNow();
								interrupted = true;
							}
						}
					}
					if (interrupted) {
						Thread.currentThread().interrupt();
					}
				}
			}
		} else {
			throw new IllegalArgumentException();
		}
		AutoCloseable var_processSubscription = processSubscription;
		if (var_processSubscription instanceof AutoCloseable) {
			var_processSubscription.close();
		} else if (var_processSubscription instanceof ExecutorService) {
			ExecutorService service = (ExecutorService) var_processSubscription;
			if (service != ForkJoinPool.commonPool()) {
				boolean terminated = service.isTerminated();
				if (!terminated) {
					service.shutdown();
					boolean interrupted = false;
					while (!terminated) {
						try {
							terminated = service.awaitTermination(1L, TimeUnit.DAYS);
						} catch (InterruptedException e) {
							if (!interrupted) {
								service.shutdownNow();
								interrupted = true;
							}
						}
					}
					if (interrupted) {
						Thread.currentThread().interrupt();
					}
				}
			}
		} else if (var_processSubscription instanceof TypedArray) {
			((TypedArray) var_processSubscription).recycle();
		} else if (var_processSubscription instanceof MediaMetadataRetriever) {
			((MediaMetadataRetriever) var_processSubscription).release();
		} else if (var_processSubscription instanceof MediaDrm) {
			((MediaDrm) var_processSubscription).release();
		} else {
			throw new IllegalArgumentException();
		}
	}

	public final void requestNonActiveKeys() {
		try {
			// One keys request at a time: while keysRequest is set this call does nothing, and
			// pendingJob is left as is.
			if (keysRequest != null) {
				return;
			}
			AutoCloseable var_pendingJob = pendingJob;
			if (var_pendingJob != null) {
				if (var_pendingJob instanceof AutoCloseable) {
					var_pendingJob.close();
				} else if (var_pendingJob instanceof ExecutorService) {
					ExecutorService service = (ExecutorService) var_pendingJob;
					if (service != ForkJoinPool.commonPool()) {
						boolean terminated = service.isTerminated();
						if (!terminated) {
							service.shutdown();
							boolean interrupted = false;
							while (!terminated) {
								try {
									terminated = service.awaitTermination(1L, TimeUnit.DAYS);
								} catch (InterruptedException e) {
									if (!interrupted) {
										service.shutdownNow();
										interrupted = true;
									}
								}
							}
							if (interrupted) {
								Thread.currentThread().interrupt();
							}
						}
					}
				} else if (var_pendingJob instanceof TypedArray) {
					((TypedArray) var_pendingJob).recycle();
				} else if (var_pendingJob instanceof MediaMetadataRetriever) {
					((MediaMetadataRetriever) var_pendingJob).release();
				} else if (var_pendingJob instanceof MediaDrm) {
					((MediaDrm) var_pendingJob).release();
				} else {
					throw new IllegalArgumentException();
				}
			}
			// Reset after closing so a later cancel does not close the same job again.
			pendingJob = null;
			Ya.t_2 result = new Ya.t_2();
			AccountCertificateRequests requests = providerManager.getServiceApi().accountCertificateRequests;
			// keyIds must have been set beforehand; checkNotNull throws a NullPointerException if
			// it is null.
			Intrinsics.checkNotNull(keyIds);
			// The callback is given result, which then receives the dispatcher's handle, so both
			// refer to the same holder.
			RegistrationCallback callback = new RegistrationCallback(this, 29, result);
			requests.getClass();
			Intrinsics.checkNotNullParameter(keyIds, "keysLabels");
			ServiceRequest request = new ServiceRequest("PUT", "keys-non-active", w_2.k(new Ia.f_2("key_pair_ids", keyIds)));
			AutoCloseable clauseJob = requests.dispatcher.execute(request, new ResponseHandler(1, callback));
			result.j = clauseJob;
			// A null handle raises UninitializedPropertyAccessException naming request, and
			// keysRequest stays null so a later call can try again.
			if (clauseJob == null) {
				Intrinsics.throwUninitializedPropertyAccessException("request");
				throw null;
			}
			keysRequest = clauseJob;
		} catch (Throwable thrown) {
			// Any failure, including a checked exception from close, leaves this method unchanged
			// through sneakyThrow.
			throw sneakyThrow(thrown);
		}
	}

	@Override
	public final void cancel() {
		try {
			// Does nothing unless started; keyIds and session are reset before any close, so they
			// end up cleared even if a close throws.
			if (!started) {
				return;
			}
			started = false;
			keyIds = null;
			session = null;
			AutoCloseable drmJob = keysRequest;
			if (drmJob != null) {
				if (drmJob instanceof AutoCloseable) {
					drmJob.close();
				} else if (drmJob instanceof ExecutorService) {
					ExecutorService service = (ExecutorService) drmJob;
					if (service != ForkJoinPool.commonPool()) {
						boolean terminated = service.isTerminated();
						if (!terminated) {
							service.shutdown();
							boolean interrupted = false;
							while (!terminated) {
								try {
									terminated = service.awaitTermination(1L, TimeUnit.DAYS);
								} catch (InterruptedException e) {
									if (!interrupted) {
										service.shutdownNow();
										interrupted = true;
									}
								}
							}
							if (interrupted) {
								Thread.currentThread().interrupt();
							}
						}
					}
				} else if (drmJob instanceof TypedArray) {
					((TypedArray) drmJob).recycle();
				} else if (drmJob instanceof MediaMetadataRetriever) {
					((MediaMetadataRetriever) drmJob).release();
				} else if (drmJob instanceof MediaDrm) {
					((MediaDrm) drmJob).release();
				} else {
					throw new IllegalArgumentException();
				}
			}
			// Cleared only after a successful close, so requestNonActiveKeys can send a fresh
			// request; if close throws, the field stays set.
			keysRequest = null;
			AutoCloseable var_pendingJob = pendingJob;
			if (var_pendingJob != null) {
				if (var_pendingJob instanceof AutoCloseable) {
					var_pendingJob.close();
				} else if (var_pendingJob instanceof ExecutorService) {
					ExecutorService service = (ExecutorService) var_pendingJob;
					if (service != ForkJoinPool.commonPool()) {
						boolean terminated = service.isTerminated();
						if (!terminated) {
							service.shutdown();
							boolean interrupted = false;
							while (!terminated) {
								try {
									terminated = service.awaitTermination(1L, TimeUnit.DAYS);
								} catch (InterruptedException e) {
									if (!interrupted) {
										service.shutdownNow();
										interrupted = true;
									}
								}
							}
							if (interrupted) {
								Thread.currentThread().interrupt();
							}
						}
					}
				} else if (var_pendingJob instanceof TypedArray) {
					((TypedArray) var_pendingJob).recycle();
				} else if (var_pendingJob instanceof MediaMetadataRetriever) {
					((MediaMetadataRetriever) var_pendingJob).release();
				} else if (var_pendingJob instanceof MediaDrm) {
					((MediaDrm) var_pendingJob).release();
				} else {
					throw new IllegalArgumentException();
				}
			}
			pendingJob = null;
		} catch (Throwable thrown) {
			throw sneakyThrow(thrown);
		}
	}

	@Override
	public final boolean isActive() {
		throw null;
	}

	// rethrows checked exceptions from close() without declaring them
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		// The unchecked cast is erased, so the original throwable propagates as is; the
		// RuntimeException return type only lets callers write throw sneakyThrow(...).
		throw (T) thrown;
	}
}
