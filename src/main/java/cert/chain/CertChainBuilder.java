/*
 * Builds X.509 certificate chains in one mode and refreshes EDO authorization in the other; the
 * constructor that ran fixes the mode in variant, and every method casts the shared Object fields
 * to match it. In chain mode, buildChain walks from a certificate toward a root. It takes the
 * issuer from the CrlCache trust store or asks aiaFetcher for it, and attaches a CRL from a local
 * asset or asks crlFetcher for one. It recurses on the newest chain entry while no fetch is
 * pending, and finish closes any pending tasks and reports a Pair of certificates and CRLs, or
 * null, to the ResumableCallback. In authorization mode, the constructor subscribes to the
 * identification manager, and refreshAuthorization starts a paired-token fetch or a
 * login-and-password request.
 */
package cert.chain;


import kotlin.jvm.internal.Intrinsics;
import Ya.t_2;

import android.content.res.TypedArray;
import android.media.MediaDrm;
import android.media.MediaMetadataRetriever;

import app.certificate3.ResumableCallback;

import crypto.x509.X509CrlHandle;
import crypto.x509.X509Object;

import app.common.util.CollectionUtils;



import crlcache.CrlCache;
import crlcache.CrlDelta;
import crl.cache.CRLResource;

import app.auth8.B2bTokenRequest;

import app.request3.DiagnosticReporter;
import app.request3.EdoAuthorizationUpdater;
import app.request3.EdoCredentialStorage;
import app.request3.EdoIdentificationUpdater;
import app.request3.LifecycleForwarder;
import app.request3.ResetCoordinator;

import app.file.upload.SessionTask;

import app.flow.AssetFileAccess;

import iit.trustssl.x509.X509Kt;
import iit.trustssl.x509.X509Util_X509CRLKt;
import iit.trustssl.x509.X509Util_X509Kt;

import app.callbacks2.ContextProvider;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.ForkJoinPool;
import java.util.concurrent.TimeUnit;

import app.model2.LoginAndPassword;

import request.CardBinder;

import app.velrilor.TaskRunner;

import authorization.ui.ImageUtils;

import tasks.AuthSession;
import tasks.BitmapScaler;

import app.guide.task.RequestTask;
import app.guide.task.ResourceSession;

import app.util5.ParcelAndBundleUtils;
import kotlin.io.ByteStreamsKt;
import app.util5.TiffIoUtils;

import app.data.LogLevel;
import app.data.Subscription;
import app.data.SensorSource;
import app.data.SubscriptionManager;

/**
 * Строитель цепочки сертификатов.
 *  Выполняет построение цепочки сертификатов в части загрузки доверенного корневого сертификата и проверки списков отозванных сертификатов.
 */
public final class CertChainBuilder implements AutoCloseable {

	/**
	 * Field types depend on variant. Variant 0 stores the authorization collaborators in these
	 * fields, so every cast must match the constructor that ran: there crlFetcher is the
	 * EdoAuthorizationUpdater, workQueue the EdoIdentificationUpdater and chainCerts the
	 * LifecycleForwarder, as MainApplication hands them in.
	 */
	public boolean closed;
	/**
	 * Pending issuer fetch returned by aiaFetcher in buildChain; while it is non-null buildChain
	 * does not recurse on its own, and finish closes it and sets it back to null.
	 */
	public Object authTask;
	/**
	 * Pending CRL download returned by crlFetcher in buildChain, closed and cleared by finish;
	 * refreshAuthorization reads this same field as a TaskRunner when no credentials are stored.
	 */
	public Object crlTask;

	// 0 - обновление ЭДО-авторизации, 1 - построение цепочки сертификатов
	public final int variant;

	/**
	 * Chain mode: the starting certificate, added to the chain only when it is itself self-issued
	 * and the chain is still empty. Authorization mode: the paired-token fetcher.
	 */
	public final Object source;
	/**
	 * Chain mode: the CrlCache used for trusted-issuer lookup by authority key identifier, for
	 * delta files and for bundled CRL resources.
	 */
	public final Object trustStore;
	/**
	 * Chain mode: called with the AIA location list and an AuthSession, and returns the task that
	 * is kept in authTask.
	 */
	public final Object aiaFetcher;
	/**
	 * Chain mode: called with the CRL distribution point list and an AuthSession, and returns the
	 * task that is kept in crlTask.
	 */
	public final Object crlFetcher;
	/**
	 * Chain mode: a logger invoked with a LogLevel and a described message; authorization mode:
	 * the EDO credential storage.
	 */
	public final Object log;
	public final Object workQueue;
	/**
	 * Receives exactly one result from finish in chain mode; in authorization mode it is the
	 * DiagnosticReporter used by refreshAuthorization.
	 */
	public final Object callback;

	//Добавленные в процесс построения сертификаты
	public final Object chainCerts;

	//Добавленные в процесс построения CRL-файлы
	public final Object crls;

	/**
	 * Chain mode: the last issuer taken from the trust store, which finish requires to be the
	 * final chain entry; authorization mode: the Subscription created by the constructor and
	 * closed by close.
	 */
	public Object currentIssuer;

	/**
	 * The provider parameter names do not match the fields they fill; the casts on each a() result
	 * decide which collaborator lands where.
	 */
	public CertChainBuilder(ContextProvider pairedTokenFetcher, ContextProvider requestTask, ContextProvider resourceSession, ContextProvider lifecycleForwarder,
			ContextProvider credentialStorage, ContextProvider authorizationState, ContextProvider reporter, ContextProvider identificationUpdater,
			ContextProvider resetCoordinator) {
		variant = 0;
		source = (B2bTokenRequest) pairedTokenFetcher.a();
		trustStore = (RequestTask) requestTask.a();
		aiaFetcher = (ResourceSession) resourceSession.a();
		crlFetcher = (EdoAuthorizationUpdater) lifecycleForwarder.a();
		log = (EdoCredentialStorage) credentialStorage.a();
		workQueue = (EdoIdentificationUpdater) authorizationState.a();
		callback = (DiagnosticReporter) reporter.a();
		chainCerts = (LifecycleForwarder) identificationUpdater.a();
		crls = (ResetCoordinator) resetCoordinator.a();
		// Runs after all fields are assigned, because the subscription reads workQueue; the
		// returned Subscription is stored in currentIssuer so that close can release it.
		AuthorizationUpdateAction action = new AuthorizationUpdateAction(this, 2);
		SessionTask subscription = new SessionTask(action, 19, workQueue);
		currentIssuer = ((SubscriptionManager) ((EdoIdentificationUpdater) workQueue).edoIdentificationManager.source).subscribe(subscription);
	}

	/**
	 * Only trustStore, log and workQueue are null-checked; source, both fetchers and callback are
	 * stored as given.
	 */
	public CertChainBuilder(X509Object source, CrlCache trustStore, CardBinder aiaFetcher, CardBinder crlFetcher, CardBinder log, SensorSource workQueue,
			ResumableCallback callback) {
		variant = 1;
		Intrinsics.checkNotNullParameter(trustStore, "trustedCertificates");
		Intrinsics.checkNotNullParameter(log, "log");
		Intrinsics.checkNotNullParameter(workQueue, "workQueue");

		this.source = source;
		this.trustStore = trustStore;
		this.aiaFetcher = (CardBinder) aiaFetcher;
		this.crlFetcher = (CardBinder) crlFetcher;
		this.log = log;
		this.workQueue = workQueue;
		this.callback = callback;

		// Each builder starts with its own empty chain and CRL lists, which finish passes to the
		// callback as they are.
		this.chainCerts = new ArrayList<>();
		this.crls = new ArrayList<>();

		// Registers BitmapScaler mode 0 on workQueue with zero delay; close later registers
		// BitmapScaler mode 1 on the same queue.
		ImageUtils.collectAsCloseableWithDelay(workQueue, 0.0, new BitmapScaler(this, 0));
	}

	@Override
	public final void close() {
		switch (variant) {
			case 0: {
				((B2bTokenRequest) source).close();
				((RequestTask) trustStore).close();
				((ResourceSession) aiaFetcher).close();
				// If the subscription is not AutoCloseable, it must be an ExecutorService,
				// otherwise IllegalArgumentException is thrown.
				Subscription task = (Subscription) this.currentIssuer;
				if (task instanceof AutoCloseable) {
					task.close();
				} else {
					if (!((Object) task instanceof ExecutorService)) {
						throw new IllegalArgumentException();
					}
					ExecutorService service = (ExecutorService) (Object) task;
					// The shared common pool is never shut down here; any other executor is shut
					// down and awaited.
					if (service != ForkJoinPool.commonPool()) {
						boolean terminated = service.isTerminated();
						if (!terminated) {
							service.shutdown();
							boolean interrupted = false;
							while (!terminated) {
								try {
									// Waits in one-day steps until termination; the first
									// interrupt escalates to shutdownNow, and the interrupt status
									// is restored after the loop so it is not lost.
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
				}
				return;
			}
			// Any variant other than 0 ends in the chain-mode close path.
			default: {
				BitmapScaler action = new BitmapScaler(this, 1);
				ImageUtils.collectAsCloseable((SensorSource) workQueue, action);
				return;
			}
		}
	}

	//Завершает построение цепочки
	public void finish(boolean success) {
		try {
			// The closed flag makes finish idempotent: it is set before the callback runs, so
			// later calls, including ones from pending tasks, return without reporting a second
			// result.
			if (closed) {
				return;
			}

			closed = true;

			// Both pending tasks are closed and set to null before any result is delivered, so
			// nothing keeps running after the callback fires.
			AutoCloseable authTask = (AutoCloseable) this.authTask;
			if (authTask != null) {
				if (authTask instanceof AutoCloseable) {
					authTask.close();
				} else if (authTask instanceof ExecutorService) {
					ExecutorService service = (ExecutorService) authTask;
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
				} else if (authTask instanceof TypedArray) {
					((TypedArray) authTask).recycle();
				} else if (authTask instanceof MediaMetadataRetriever) {
					((MediaMetadataRetriever) authTask).release();
				} else {
					if (!(authTask instanceof MediaDrm)) {
						throw new IllegalArgumentException();
					}
					((MediaDrm) authTask).release();
				}
			}
			this.authTask = null;

			AutoCloseable crlTask = (AutoCloseable) this.crlTask;
			if (crlTask != null) {
				if (crlTask instanceof AutoCloseable) {
					crlTask.close();
				} else if (crlTask instanceof ExecutorService) {
					ExecutorService service = (ExecutorService) crlTask;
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
				} else if (crlTask instanceof TypedArray) {
					((TypedArray) crlTask).recycle();
				} else if (crlTask instanceof MediaMetadataRetriever) {
					((MediaMetadataRetriever) crlTask).release();
				} else {
					if (!(crlTask instanceof MediaDrm)) {
						throw new IllegalArgumentException();
					}
					((MediaDrm) crlTask).release();
				}
			}
			this.crlTask = null;

			ResumableCallback callback = (ResumableCallback) this.callback;
			// A failed build reports null without logging here; the caller that passed false has
			// already logged the reason.
			if (!success) {
				callback.onResult(null);
				return;
			}

			ArrayList chainCerts = (ArrayList) this.chainCerts;
			chainCerts.isEmpty();
			X509Object currentIssuer = (X509Object) this.currentIssuer;
			CardBinder log = (CardBinder) this.log;
			// Success needs a trusted issuer and needs it to be the final chain entry. For
			// example, the chain [intermediate, trustedRoot] with currentIssuer trustedRoot yields
			// Pair(chain, crls) and logs depth 2. A self-issued start certificate leaves
			// currentIssuer null, so the result is the untrusted-root error and null.
			if (currentIssuer != null) {
				X509Object lastCert = (X509Object) CollectionUtils.last(chainCerts);
				X509Object issuer = (X509Object) this.currentIssuer;
				Intrinsics.checkNotNull(issuer);
				if (X509Util_X509Kt.sameAs(lastCert, issuer)) {
					ArrayList crls = (ArrayList) this.crls;
					log.invoke(LogLevel.DEBUG, ParcelAndBundleUtils.describeValue("Chain building: цепочка построена (глубина: " + chainCerts.size() + ", crls: " +
							crls.size() + ")"));
					callback.onResult(new kotlin.Pair(chainCerts, crls));
					return;
				}
			}

			log.invoke(LogLevel.ERROR, ParcelAndBundleUtils.describeValue(
					"Chain building: корневой сертификат в цепочке не является доверенным"));
			callback.onResult(null);
		} catch (Throwable thrown) {
			// Checked exceptions thrown by close() escape unwrapped through sneakyThrow.
			throw sneakyThrow(thrown);
		}
	}

	/**
	 * Запрашивает новый токен ЭДО-авторизации
	 */
	public void refreshAuthorization() {
		// Three paths: a paired account fetches a token through the paired fetcher, stored
		// credentials go through the request task, and otherwise the TaskRunner kept in crlTask is
		// run if one is present.
		EdoCredentialStorage credentialStorage = (EdoCredentialStorage) this.log;
		boolean paired = credentialStorage.lifecycleManager.isPaired();
		DiagnosticReporter reporter = (DiagnosticReporter) this.callback;
		if (paired) {
			reporter.logInfo("EdoAuthorizationUpdate: получение нового токена эдо-авторизации для спаренного ЭДО-аккаунта");
			B2bTokenRequest fetcher = (B2bTokenRequest) this.source;
			boolean z = fetcher.paused;
			AuthorizationUpdateAction action = new AuthorizationUpdateAction(this, 1);
			// The fetcher is marked paused and given AuthorizationUpdateAction mode 1 before
			// fetchToken starts, so the callback is in place before any result can arrive.
			fetcher.paused = true;
			fetcher.callback = action;
			fetcher.fetchToken();
			return;
		}
		LoginAndPassword loginObj = credentialStorage.getEdoCredentials();
		if (loginObj != null) {
			reporter.logInfo("EdoAuthorizationUpdate: получение нового токена эдо-авторизации");
			RequestTask task = (RequestTask) this.trustStore;
			// Mode 0 of AuthorizationUpdateAction handles the login-and-password result, while
			// mode 1 handles the paired-token result.
			AuthorizationUpdateAction action = new AuthorizationUpdateAction(this, 0);
			task.request = loginObj;
			task.session = action;
			// Credentials and session are stored first, and the request starts only while the app
			// is in the foreground.
			if (task.inForeground) {
				task.startRequest();
				return;
			}
		} else {
			TaskRunner taskRunner = (TaskRunner) this.crlTask;
			if (taskRunner != null) {
				taskRunner.run();
			}
		}
	}

	//Рекурсивно строит цепочку сертификатов для переданного сертификата
	public void buildChain(X509Object cert) {
		// Steps per certificate: stop at a self-issued root, then find the issuer locally or start
		// an AIA fetch, then attach a CRL locally or start a CRLDP download, and recurse only if
		// nothing was started.
		try {
			String commonName = TiffIoUtils.getCommonName(cert);
			CardBinder log = (CardBinder) this.log;
			log.invoke(LogLevel.DEBUG, ParcelAndBundleUtils.describeValue("Chain building: обработка очередного сертификата в цепочке (" +
					(commonName == null ? "???" : commonName) + ")"));

			ArrayList chainCerts = (ArrayList) this.chainCerts;
			if (X509Kt.isSelfIssued(cert)) {
				log.invoke(LogLevel.DEBUG, ParcelAndBundleUtils.describeValue(
						"Chain building: текущий сертификат является корневым - цепочка построена"));
				// When the start certificate is itself the root, it is added so that finish sees a
				// non-empty chain.
				if (chainCerts.isEmpty()) {
					chainCerts.add((X509Object) this.source);
				}

				finish(true);
				return;
			}

			// The authority key identifier is the lookup key for both the trusted issuer and the
			// bundled CRL resource, so without it neither step can proceed.
			String authorityKeyIdentifier = X509Kt.getAuthorityKeyIdentifier(cert);
			if (authorityKeyIdentifier == null) {
				log.invoke(LogLevel.ERROR, ParcelAndBundleUtils.describeValue(
						"Chain building: не удалось получить данные издателя для текущего сертификата"));
				finish(false);
				return;
			}

			CrlCache crlCache = (CrlCache) this.trustStore;
			X509Object trustedIssuer = crlCache.findTrusted(authorityKeyIdentifier);

			List authorityCertificateLocations;
			if (trustedIssuer == null) {
				authorityCertificateLocations = X509Kt.getAuthorityCertificateLocations(cert);
				if (authorityCertificateLocations == null) {
					log.invoke(LogLevel.ERROR, ParcelAndBundleUtils.describeValue(
							"Chain building: не удалось получить список AIA для текущего сертификата"));
					finish(false);
					return;
				}

				// An empty AIA list is treated like a missing one, and both fail the build with
				// the same message.
				if (authorityCertificateLocations.isEmpty()) {
					authorityCertificateLocations = null;
				}
				if (authorityCertificateLocations == null) {
					log.invoke(LogLevel.ERROR, ParcelAndBundleUtils.describeValue(
							"Chain building: не удалось получить список AIA для текущего сертификата"));
					finish(false);
					return;
				}
			} else {
				log.invoke(LogLevel.DEBUG, ParcelAndBundleUtils.describeValue(
						"Chain building: найден доверенный сертификат издателя для текущего сертификата"));
				// A trusted issuer ends the search upward: it is appended and remembered, and no
				// AIA fetch starts.
				chainCerts.add(trustedIssuer);
				this.currentIssuer = trustedIssuer;
				authorityCertificateLocations = null;
			}

			if (authorityCertificateLocations != null) {
				log.invoke(LogLevel.DEBUG, ParcelAndBundleUtils.describeValue(
						"Chain building: загрузка сертификата издателя из AIA (" + authorityCertificateLocations.size() + ")"));
				// The t_2 holder receives the task after invoke returns, so the AuthSession
				// created before the call can reach its own task; a null task throws.
				t_2 taskRef = new t_2();
				AuthSession session = new AuthSession(this, taskRef, 0);
				Object task = ((CardBinder) this.aiaFetcher).invoke(authorityCertificateLocations, session);
				taskRef.j = task;
				if (task == null) {
					Intrinsics.throwUninitializedPropertyAccessException("task");
					throw null;
				}
				this.authTask = (AutoCloseable) task;
			}

			//Проверка загруженных ранее CRL-файлов
			crlCache.refresh();
			ArrayList crlDeltaFiles = crlCache.deltaFiles;
			Intrinsics.checkNotNull(crlDeltaFiles);
			if (crlDeltaFiles.size() > 0) {
				// Непустой список дельта-файлов приводит к NullPointerException
				((CrlDelta) crlDeltaFiles.get(0)).getClass();
				throw null;
			}

			//Проверяем, есть ли локальный CRL-файл
			ArrayList resources = crlCache.resources;
			Intrinsics.checkNotNull(resources);
			int size = resources.size();
			CRLResource crlResource = null;
			for (int index = 0; index < size; index++) {
				CRLResource crlFileRef = (CRLResource) resources.get(index);
				if (crlFileRef.aki.equals(authorityKeyIdentifier)) {
					crlResource = crlFileRef;
					break;
				}
			}

			byte[] localCrlBytes;
			if (crlResource != null) {
				AssetFileAccess fileRef = crlResource.file;
				InputStream s = fileRef.assetManager.open(fileRef.fileName);
				Intrinsics.checkNotNullExpressionValue(s, "open(...)");
				localCrlBytes = null;
				// Read failures are swallowed and leave localCrlBytes null, so the certificate
				// falls back to its CRL distribution points.
				try {
					localCrlBytes = ByteStreamsKt.readBytes(s);
				} catch (Throwable e) {
				}
				s.close();
			} else {
				localCrlBytes = null;
			}

			X509CrlHandle localCrl;
			if (localCrlBytes != null) {
				// The bytes are parsed with the cache's certificate factory.
				localCrl = X509Util_X509CRLKt.createX509CRL(crlCache.factory, localCrlBytes);
			} else {
				localCrl = null;
			}

			List crlDistributionPoints;
			// A bundled CRL is added to crls and no download starts.
			if (localCrl != null) {
				log.invoke(LogLevel.DEBUG, ParcelAndBundleUtils.describeValue(
						"Chain building: найден локальный CRL-файл для текущего сертификата"));
				((ArrayList) this.crls).add(localCrl);
				crlDistributionPoints = null;
			} else {
				crlDistributionPoints = X509Kt.getCrlDistributionPoints(cert);
				// With no distribution points, the certificate continues without any CRL.
				if (crlDistributionPoints == null || crlDistributionPoints.isEmpty()) {
					crlDistributionPoints = null;
				}
			}

			if (crlDistributionPoints != null) {
				log.invoke(LogLevel.DEBUG, ParcelAndBundleUtils.describeValue(
						"Chain building: загрузка CRL-файла из CRLDP (" + crlDistributionPoints.size() + ")"));
				t_2 taskRef = new t_2();
				// Same holder pattern as the AIA fetch, with AuthSession mode 1 for the CRL
				// download.
				AuthSession session = new AuthSession(this, taskRef, 1);
				Object task = ((CardBinder) this.crlFetcher).invoke(crlDistributionPoints, session);
				taskRef.j = task;
				if (task == null) {
					Intrinsics.throwUninitializedPropertyAccessException("task");
					throw null;
				}
				this.crlTask = (AutoCloseable) task;
			}

			// Recurses only when neither fetch is pending. For example, a leaf with a trusted
			// issuer and a bundled CRL recurses on that issuer, and if the issuer is self-issued,
			// finish(true) reports a chain of depth 1.
			if ((AutoCloseable) this.authTask == null && (AutoCloseable) this.crlTask == null) {
				buildChain((X509Object) CollectionUtils.last(chainCerts));
			}
		} catch (Throwable thrown) {
			throw sneakyThrow(thrown);
		}
	}

	/**
	 * Because of erasure, the cast to T does nothing at runtime, so the original throwable
	 * propagates unchanged; the declared return type lets callers write throw.
	 */
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
