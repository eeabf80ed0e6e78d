/*
 * Runs one of fifteen continuation steps selected by caseIndex, reading its inputs from five
 * untyped slots whose meaning and casts change from case to case. Most steps handle a finished
 * request: they first check that the response still belongs to the request its owner tracks, clear
 * that tracked handle, then turn a Success or Failure into callbacks, error reporting or a
 * follow-up request whose handle is stored back for the next check. The crypto and integrity cases
 * instead run the operation inline, capture any Throwable as a failure, and launch the outcome on
 * the owner's runManager.
 */
package app.session5;

import android.net.Uri;

import app.actions.ActionDispatcher;
import app.auth.flow.ContinuationTask;
import app.callback.NoWhenBranchException;
import app.checkout.SoundMode;
import app.cert.DispatchTask;
import app.certificate3.ResumableCallback;
import app.common.util.ByteArrays;
import app.context.CombineOperation;
import app.coroutine.ResultHolder;
import app.core.ContractorAction;
import app.crypto4.DateMode;
import app.crypto4.IntegrityControllerWrapper;
import app.crypto4.ResponseHandler;
import app.crypto4.SecureTransportFactory;
import app.crypto5.SimpleCryptoJob;
import app.data.CacheRequest;
import app.data.Failure;
import app.data.LogLevel;
import app.data.PreviewSizeAndScaling;
import app.data.Result;
import app.data.Success;
import app.dispatch.CallbackDispatcher;
import app.documentform.DocumentCallback;
import app.edo.flow.EdoStepFunction;
import app.events.Event;
import app.handbook.DocumentFlowTask;
import app.handbook.ParseRequestTask;
import app.handbook.ParseResultCallback;
import app.hash.StringUtils;
import app.identity2.ConnectivityListener;
import app.identity2.DownloadManager2;
import app.identity2.IdentityController;
import app.identity2.LoadEntry;
import app.identity2.LoadHandle;
import app.installer.MultiTypeHolder;
import app.issuing.IssuingStep;
import app.job.StateMachine;
import app.media.MediaSession;
import app.model2.EdoDocumentFlow;
import app.onboarding.StickerKt;
import app.password.PasswordResult;
import app.presentation.bridge.BitmapUtils;
import app.registration.callback.RegistrationCallback;
import app.request2.FormDataPart;
import app.request2.RequestControllerImpl;
import app.request2.ServiceRequest;
import app.session10.ResourceHolder;
import app.support.SupportHelpers;
import app.tls.certificate.CertificateFlow;
import app.util3.PdfFunction;
import app.util5.AppUtils2;
import app.util5.AppUtilsKt;
import app.util5.AuthMapper;
import app.util5.CommonUtils;
import app.util5.KeyEventCompat;
import app.util5.ParcelAndBundleUtils;
import app.results.ResultDispatcher;
import app.util5.TaskUtils;
import app.util5.ViewDataUtils;
import auth.recovery.SessionHandle;
import app.download.GuideRecord;
import crypto.CryptoJob;
import crypto.CryptoTask;
import app.document2.DocumentEvent;
import esign.session.FileSigningCallback;
import http2.HttpResponse;
import http2.CancelReason;
import http2.HttpStatusError;
import app.password2.DispatchLambda;
import android.app.Certificate2;
import android.app.CertificateAndSecretKey;
import android.app.CertificateRequestInfo;
import android.app.Controller;
import authorization.ui.ImageUtils;
import model.CodeInfo;
import app.callbacks3.EdoDocumentRequestsImpl;
import app.callbacks3.PasswordRecoveryRequestsImpl;
import app.callbacks3.RequestCallback;
import app.callbacks3.RequestHandler;
import support.tasks.FileUtilsKt;
import app.state.ContractorCertificate;
import account.DeviceInfo;
import ui.numeric.ContinuationRunner;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public final class RequestTask implements request.Action {

	/**
	 * Переключалка.
	 */
	public final int caseIndex;
	/**
	 * The five slots carry no fixed meaning; invoke casts them per caseIndex, so one slot holds an
	 * owner in one case and a Result or String in another, and a mismatched non-null value only
	 * shows as a ClassCastException when invoke runs.
	 */
	public final Object ownerState;
	public final Object subject;
	public final Object extra;
	public final Object callback;
	public final Object holder;

	/**
	 * Fixes caseIndex to 5 and types the slots for run8: ownerState is the download Result,
	 * subject the controller, extra the URI string, callback the parser and holder the holder of
	 * the load entry.
	 */
	public RequestTask(final Result ownerState, final IdentityController subject, final String extra, final request.Callback callback, final MultiTypeHolder holder) {
		this.caseIndex = 5;
		this.ownerState = ownerState;
		this.subject = subject;
		this.extra = extra;
		this.callback = callback;
		this.holder = holder;
	}

	/**
	 * The caller must place each argument in the slot that the case's branch in invoke reads; case
	 * 6, for example, expects the DownloadManager2 in callback and the Result in subject.
	 */
	public RequestTask(final Object ownerState, final Object subject, final Object extra, final Object callback, final Object holder, final int caseIndex) {
		this.caseIndex = caseIndex;
		this.ownerState = ownerState;
		this.subject = subject;
		this.extra = extra;
		this.callback = callback;
		this.holder = holder;
	}

	/**
	 * Every branch ends in kotlin.Unit.INSTANCE unless a cast or step throws.
	 */
	@Override
	public final Object invoke() {
		switch (this.caseIndex) {
			case 0:
				// Case 0 takes the Event from holder and the PreviewSizeAndScaling from callback.
				return run2((DiskBitmapCache) this.ownerState, (CancellableRequest) this.subject, (CacheRequest) this.extra, (Event) this.holder, (PreviewSizeAndScaling) this.callback);
			case 1:
				return run3((MultiTypeHolder) this.ownerState, this.subject, (FileCache) this.extra, (Result) this.callback, (String) this.holder);
			case 2:
				return run4(this.ownerState, (GuideRecord) this.subject, (DispatchLambda) this.extra, (Controller) this.callback, (Result) this.holder);
			case 3:
				return run6(this.ownerState, (MediaSession) this.subject, (ActionDispatcher) this.callback, (DeviceInfo) this.holder, (Result) this.extra);
			case 4:
				// Cases 4, 7, 8 and 9 share one shape: a call on the owner's cryptoManager through
				// KeyEventCompat.presenterOf runs inside a try, so any Throwable, Errors included,
				// becomes a Failure and the StateMachine is launched with a result either way.
				final ResourceHolder resourceHolder = (ResourceHolder) this.ownerState;
				Result result;
				try {
					result = new Success(KeyEventCompat.presenterOf(resourceHolder.cryptoManager).encryptCms((CertificateRequestInfo) this.subject, (CertificateAndSecretKey) this.extra));
				} catch (final Throwable t) {
					result = new Failure(t);
				}
				// The launch happens only after the encryption has returned or thrown, so the
				// StateMachine receives a finished Success or Failure.
				TaskUtils.launch(resourceHolder.runManager, new StateMachine(this.callback, resourceHolder, (IssuingStep) this.holder, result, 3), 3);
				return kotlin.Unit.INSTANCE;
			case 5:
				return run8((IdentityController) this.subject, (MultiTypeHolder) this.holder, (Result) this.ownerState, (String) this.extra, (request.Callback) this.callback);
			case 6:
				return run9((DownloadManager2) this.callback, (MultiTypeHolder) this.holder, this.ownerState, (Path) this.extra, (Result) this.subject);
			case 7:
				final CryptoTask task = (CryptoTask) this.ownerState;
				Result result2;
				try {
					result2 = new Success(KeyEventCompat.presenterOf(task.cryptoManager).decryptFile((Path) this.subject, (ArrayList)this.extra));
				} catch (final Throwable t2) {
					result2 = new Failure(t2);
				}
				// Here the result comes before the DispatchTask in the StateMachine arguments,
				// unlike cases 4, 8 and 9, where the owner's step object precedes it.
				TaskUtils.launch(task.runManager, new StateMachine(this.callback, task, result2, (DispatchTask) this.holder, 8), 3);
				return kotlin.Unit.INSTANCE;
			case 8:
				final CryptoJob job = (CryptoJob) this.ownerState;
				Result result3;
				try {
					result3 = new Success(KeyEventCompat.presenterOf(job.cryptoManager).createDetachedSignature((Path) this.subject, (CertificateAndSecretKey) this.extra));
				} catch (final Throwable t3) {
					result3 = new Failure(t3);
				}
				TaskUtils.launch(job.runManager, new StateMachine(this.callback, job, (FileSigningCallback) this.holder, result3, 9), 3);
				return kotlin.Unit.INSTANCE;
			case 9:
				final SimpleCryptoJob simpleCryptoJob = (SimpleCryptoJob) this.ownerState;
				Result result4;
				try {
					result4 = new Success(KeyEventCompat.presenterOf(simpleCryptoJob.cryptoManager).signCms((CertificateRequestInfo) this.subject, (Certificate2) this.extra));
				} catch (final Throwable t4) {
					result4 = new Failure(t4);
				}
				TaskUtils.launch(simpleCryptoJob.runManager, new StateMachine(this.callback, simpleCryptoJob, (CertificateFlow) this.holder, result4, 28), 3);
				return kotlin.Unit.INSTANCE;
			case 10:
				return run14((ParseRequestTask) this.ownerState, (ResultHolder) this.subject, (Result) this.extra, (DocumentCallback) this.holder, (String) this.callback);
			case 11:
				return run15((DocumentFlowTask) this.ownerState, this.subject, (Result) this.extra, (request.Callback) this.holder, (String) this.callback);
			case 12:
				// Case 12 reads the phone number from extra and the token bytes from subject,
				// while case 13 reads its string from subject and the CodeInfo from extra.
				return run16((resources.ResourceHolder) this.ownerState, (String) this.extra, (byte[]) this.subject, (CallbackDispatcher) this.holder, this.callback);
			case 13:
				return run17((resources.ResourceHolderBackup) this.ownerState, (String) this.subject, (CodeInfo) this.extra, (RegistrationCallback) this.holder, this.callback);
			default:
				// Every caseIndex outside 0 to 13 runs run18, with the SessionHandle in subject
				// and the holder object in ownerState.
				return run18((SessionHandle) this.subject, this.ownerState, (Result) this.extra, (ContinuationTask) this.callback, (String) this.holder);
		}
	}

	static kotlin.Unit run2(
			final DiskBitmapCache _this$DiskBitmapCache,
			final CancellableRequest cancellableRequest,
			final CacheRequest cacheRequest,
			final Event event,
			final PreviewSizeAndScaling previewSizeAndScaling
	) {
		// Without a ready event the entry is looked up in the disk cache.
		final boolean noEvent = event == null;
		// The key is computed up front but is only used for the disk lookup at the end, when no
		// event was given.
		final String str = CommonUtils.buildCacheKey(cacheRequest, previewSizeAndScaling);
		final ArrayList<RemoteFileEntry> pendingList = _this$DiskBitmapCache.queue;
		RemoteFileEntry existingEntry = null;
		for (final Object element : pendingList) {
			final RemoteFileEntry entry = (RemoteFileEntry)element;
			// An entry matches only when its remoteFile is this very CacheRequest object and its
			// params are equal by equals, so an equal but distinct request object gets a new entry
			// of its own.
			if (cacheRequest == entry.remoteFile && previewSizeAndScaling.equals(entry.remoteFileParams)) {
				existingEntry = (RemoteFileEntry)element;
				break;
			}
		}
		RemoteFileEntry existingEntry2 = existingEntry;
		// A new entry is queued before its observer is created, and its StateCallbacks hold the
		// entry and the cache through MultiTypeHolder wrappers.
		if (existingEntry == null) {
			existingEntry2 = new RemoteFileEntry(cacheRequest, previewSizeAndScaling);
			StickerKt.cancelPending(cacheRequest);
			pendingList.add(existingEntry2);
			final MultiTypeHolder cacheHolder = new MultiTypeHolder(_this$DiskBitmapCache);
			final MultiTypeHolder entryHolder = new MultiTypeHolder(existingEntry2);
			final StateCallbacks stateCallbacks = new StateCallbacks(entryHolder, cacheHolder, 0);
			// Casts the CacheRequest to FileCacheEntry, so any request reaching this branch must
			// be one; the returned request, created with the cache's callbackQueue, is kept as the
			// entry's observer.
			existingEntry2.observer = ((FileCacheEntry)cacheRequest).createRequest(_this$DiskBitmapCache.callbackQueue, stateCallbacks);
		}
		final ArrayList<CancellableRequest> observers = existingEntry2.sessions;
		AppUtils2.indexOfOrNull(observers, cancellableRequest);
		// The caller's request joins the entry's sessions whether the entry was found or just
		// created.
		observers.add(cancellableRequest);
		if (noEvent) {
			// A hit schedules a ContinuationRunner for the caller on the caller's own mainQueue; a
			// miss schedules nothing here.
			final Event diskStream = _this$DiskBitmapCache.store.readCachedEntry(str, false);
			if (diskStream != null) {
				final ContinuationRunner r = new ContinuationRunner(cancellableRequest, 10, diskStream);
				BitmapUtils.scheduleDelayed(cancellableRequest.mainQueue, r);
			}
		}
		return kotlin.Unit.INSTANCE;
	}

	static kotlin.Unit run3(
			final MultiTypeHolder multiTypeHolder,
			final Object resultHolder,
			final FileCache _this$FileCache,
			final Result result,
			final String fileKey
	) {
		// Reads the file entry state through the seventh property reference of FileCache; a null
		// state leaves nothing to update.
		FileEntryState fileEntryState = (FileEntryState)multiTypeHolder.getReferenceValue(FileCache.propertyRefs[6]);
		if (fileEntryState != null) {
			// Only a state still bound to this download request is updated.
			if (fileEntryState.handle != Ya.t_2.valueOf(resultHolder)) {
				fileEntryState = null;
			}
			if (fileEntryState != null) {
				// Both links are cleared whichever way the result went, before either branch can
				// throw.
				fileEntryState.handle = null;
				fileEntryState.fileSource = null;
				if (result instanceof Success) {
					// On success the copy is named after the last segment of the result path and
					// keyed by fileKey in the primary store's file cache; only the copy itself is
					// inside the try, so a throw from getPath or createFile leaves the method
					// before notifyObservers.
					final Path resultPath = PdfFunction.getPath(((Success)result).value);
					final String originalName = AuthMapper.lastPathSegment(resultPath.toString());
					final Path path = _this$FileCache.primaryStore.fileCache.createFile(originalName, fileKey);
					try {
						SecureTransportFactory.copyItem(PdfFunction.getPath(((Success)result).value), path);
						fileEntryState.cachedPath = path;
					}
					catch (Throwable ignore) {
						fileEntryState.missing = true;
					}
				}
				else if (result instanceof Failure) {
					fileEntryState.missing = true;
					// A Throwable that is not already an Error is wrapped in a new Error, so
					// DocumentEvent always gets an Error; the notice then goes to mainScheduler
					// through ImageUtils.collectAsCloseable.
					final DocumentEvent errorNotice = new DocumentEvent(((Failure)result).error instanceof Error ? (Error) ((Failure)result).error : new Error(((Failure)result).error));
					final ContinuationRunner runner = new ContinuationRunner(_this$FileCache, 13, errorNotice);
					ImageUtils.collectAsCloseable(_this$FileCache.mainScheduler, runner);
				}
				else {
					// Result is expected to be only Success or Failure; any other subtype throws
					// here before observers are notified.
					throw new NoWhenBranchException();
				}
				// Observers are notified once per accepted response, after cachedPath or missing
				// has been set.
				fileEntryState.notifyObservers();
			}
		}
		return kotlin.Unit.INSTANCE;
	}

	static kotlin.Unit run4(
			final Object resultHolder,
			final GuideRecord requestController,
			final DispatchLambda modelListener,
			final Controller modelData,
			final Result result
	) {
		// Only a response whose holder value is the same object as the controller's resource is
		// acted on; any other response is dropped without effect.
		if (Ya.t_2.valueOf(resultHolder) == requestController.resource) {
			requestController.resource = null;
			// modelListener gets modelData on success and failure alike, and runs before the error
			// is reported.
			modelListener.invoke(modelData);
			final Throwable exception = SupportHelpers.exceptionOrNull(result);
			// Whatever exceptionOrNull yields for result, null included, goes to the default error
			// handler.
			ViewDataUtils.handleErrorDefault(requestController.errorManager, exception);
		}
		return kotlin.Unit.INSTANCE;
	}

	static kotlin.Unit run6(
			final Object resultHolder2,
			final MediaSession mediaSession,
			final ActionDispatcher actionDispatcher,
			final DeviceInfo taskDescriptor,
			final Result result
	) {
		final Object taskResult = Ya.t_2.valueOf(resultHolder2);
		// A stale response leaves mediaSession untouched, its resource included.
		if (taskResult != mediaSession.resource) {
			return kotlin.Unit.INSTANCE;
		}
		mediaSession.resource = null;
		// A failure equal to util.ErrorKind.INSTANCE is not reported; instead a second task is
		// started for the same DeviceInfo with true as its second argument and an EdoStepFunction
		// that carries the same holder and dispatcher.
		if (Objects.equals(SupportHelpers.exceptionOrNull(result), util.ErrorKind.INSTANCE)) {
			final AutoCloseable task = mediaSession.providerRegistry.startTask(taskDescriptor, true, new EdoStepFunction(mediaSession, resultHolder2, actionDispatcher, 7));
			// The new task goes to the holder via Ya.t_2.setValueOf and, when not null, becomes
			// the session's resource, the same pair this method compares at its top; a null task
			// leaves resource null.
			Ya.t_2.setValueOf(resultHolder2, task);
			if (task != null) {
				mediaSession.resource = task;
			}
		}
		else {
			// Any other outcome, success included, clears the registry's current provider, runs
			// the dispatcher and hands the exception to handleErrorWith with SoundMode.SILENT.
			mediaSession.providerRegistry.setCurrent(null);
			actionDispatcher.invoke();
			ViewDataUtils.handleErrorWith(mediaSession.errorManager, SupportHelpers.exceptionOrNull(result), SoundMode.SILENT);
		}
		return kotlin.Unit.INSTANCE;
	}

	static kotlin.Unit run8(
			final IdentityController _this$ContractorController,
			final MultiTypeHolder multiTypeHolder,
			final Result result,
			final String s,
			final request.Callback parser
	) {
		// The load entry comes from the third property reference of IdentityController; a null
		// entry ends the method with nothing changed.
		final LoadEntry loadEntry = (LoadEntry)multiTypeHolder.getReferenceValue(IdentityController.properties[2]);
		if (loadEntry == null) {
			return kotlin.Unit.INSTANCE;
		}
		// Removing the entry doubles as the guard: a callback for an entry already taken out of
		// loads returns without effect, so only the first one runs the steps below.
		if (!_this$ContractorController.loads.remove(loadEntry)) {
			return kotlin.Unit.INSTANCE;
		}
		// Any result from which getOrNull yields no Path takes the branch below.
		final Path path = (Path) SupportHelpers.getOrNull(result);
		final ArrayList list = _this$ContractorController.activeRequests;
		// A warning naming s is logged, a ContractorAction for s with code 1 goes to Ja.r_2.p
		// together with activeRequests, and startPendingLoads is then called.
		if (path == null) {
			_this$ContractorController.logger.invoke(LogLevel.WARNING, ParcelAndBundleUtils.describeValue("IdentityController: не удалось загрузить файл объекта ".concat(s)));
			Ja.r_2.p(list, new ContractorAction(s, 1));
			_this$ContractorController.startPendingLoads();
			return kotlin.Unit.INSTANCE;
		}
		_this$ContractorController.logger.invoke(LogLevel.DEBUG, ParcelAndBundleUtils.describeValue("IdentityController: загружен файл объекта ".concat(s)));
		byte[] readBytes = null;
		try {
			// Any Throwable from reading leaves readBytes null, which the next step treats as a
			// processing error.
			readBytes = FileUtilsKt.readBytes(path);
		}
		catch (Throwable ignore) {
		}
		// A read error and a parser returning null are handled alike: warn, delete the downloaded
		// path with errors ignored, pass a ContractorAction for s to Ja.r_2.p, and call
		// startPendingLoads.
		if (readBytes == null) {
			_this$ContractorController.logger.invoke(LogLevel.WARNING, ParcelAndBundleUtils.describeValue("IdentityController: ошибка при обработке файла объекта ".concat(s)));
			try {
				FileUtilsKt.deleteRecursively(path);
			}
			catch (Throwable ignore) {
			}
			Ja.r_2.p(list, new ContractorAction(s, 1));
			_this$ContractorController.startPendingLoads();
			return kotlin.Unit.INSTANCE;
		}
		// The parser gets the raw bytes; a null return marks the file as unprocessable.
		final Object parsed = parser.invoke(readBytes);
		if (parsed == null) {
			_this$ContractorController.logger.invoke(LogLevel.WARNING, ParcelAndBundleUtils.describeValue("IdentityController: ошибка при обработке файла объекта ".concat(s)));
			try {
				FileUtilsKt.deleteRecursively(path);
			}
			catch (Throwable ignore) {
			}
			Ja.r_2.p(list, new ContractorAction(s, 1));
			_this$ContractorController.startPendingLoads();
			return kotlin.Unit.INSTANCE;
		}
		// The stored name is the URI's last path segment, or the empty string when it has none;
		// for an s whose path ends in /doc.json the name is doc.json, and the key passed to
		// createFile comes from md5Hex of the whole s.
		final Uri uri = Uri.parse(s);
		final String lastSeg = uri.getLastPathSegment();
		String s2;
		if (lastSeg == null) {
			s2 = "";
		} else {
			s2 = lastSeg;
		}
		final String key = AppUtilsKt.md5Hex(s);
		final Path filePath3 = _this$ContractorController.storage.createFile(s2, key);
		try {
			// Any file already at the target is removed first so the move has a free destination;
			// errors from deleting and from moving are both ignored, and the parsed result is
			// reported even if the move failed.
			FileUtilsKt.deleteRecursively(filePath3);
		}
		catch (Throwable ignore) {
		}
		try {
			FileUtilsKt.moveFile(path, filePath3);
		}
		catch (Throwable ignore) {
		}
		// The success notice carries s and the parsed object; then a ConnectivityListener for the
		// controller is passed to Ja.r_2.p with loads, where the error paths call
		// startPendingLoads directly.
		Ja.r_2.p(list, new ResumableCallback(s, 22, parsed));
		final ArrayList<LoadEntry> grants = _this$ContractorController.loads;
		final ConnectivityListener connectivityListener = new ConnectivityListener(_this$ContractorController, 1);
		Ja.r_2.p(grants, connectivityListener);
		return kotlin.Unit.INSTANCE;
	}

	static kotlin.Unit run9(
			final DownloadManager2 _this$DownloadManager2,
			final MultiTypeHolder multiTypeHolder,
			final Object resultHolder2,
			final Path path,
			final Result result
	) {
		// The load handle comes from the second property reference of DownloadManager2; a null
		// handle or a stale response ends the method with nothing changed.
		final LoadHandle loadHandle = (LoadHandle)multiTypeHolder.getReferenceValue(DownloadManager2.properties[1]);
		if (loadHandle == null) {
			return kotlin.Unit.INSTANCE;
		}
		final Object taskObj = Ya.t_2.valueOf(resultHolder2);
		if (taskObj != loadHandle.resource) {
			return kotlin.Unit.INSTANCE;
		}
		// The resource is cleared on every accepted response, including cancellations that are not
		// passed on below.
		loadHandle.resource = null;
		if (result instanceof Success) {
			Result result2;
			// Only 2xx counts: status 200 or 299 yields Success(path), the downloaded file's path,
			// while 199, 300 or 404 yields Failure(HttpStatusError.INSTANCE); the response object
			// itself is not passed on.
			if (200 <= ((HttpResponse)((Success)result).value).statusCode && ((HttpResponse)((Success)result).value).statusCode < 300) {
				result2 = new Success(path);
			}
			else {
				result2 = new Failure(HttpStatusError.INSTANCE);
			}
			_this$DownloadManager2.cancelLoad(loadHandle, result2);
		}
		else {
			if (!(result instanceof Failure)) {
				throw new NoWhenBranchException();
			}
			// A cancelled request is reported only once the manager is closed.
			if (!Objects.equals(((Failure)result).error, CancelReason.INSTANCE)) {
				// Every other error is wrapped in a new Failure with the same Throwable and passed
				// to cancelLoad.
				_this$DownloadManager2.cancelLoad(loadHandle, new Failure(((Failure)result).error));
			} else {
				// closed is the field ReleaseTask2 sets from its enable flag; while it is false, a
				// CancelReason failure gets no cancelLoad call at all.
				if (_this$DownloadManager2.closed) {
					_this$DownloadManager2.cancelLoad(loadHandle, new Failure(((Failure)result).error));
				}
			}
		}
		return kotlin.Unit.INSTANCE;
	}

	static kotlin.Unit run14(
			final ParseRequestTask _this$EdoController,
			final ResultHolder resultHolder2,
			final Result result2,
			final DocumentCallback documentCallback,
			final String s6
	) {
		// The incoming holder must still match the controller's active request; otherwise the
		// response is stale and ignored.
		if (_this$EdoController.activeRequest != Ya.t_2.valueOf(resultHolder2)) {
			return kotlin.Unit.INSTANCE;
		}
		_this$EdoController.activeRequest = null;
		// No flow in the result means callback(null) plus default error reporting, with no request
		// sent.
		final EdoDocumentFlow edoDocumentFlow = (EdoDocumentFlow) SupportHelpers.getOrNull(result2);
		if (edoDocumentFlow == null) {
			documentCallback.invoke(null);
			final Throwable exception = SupportHelpers.exceptionOrNull(result2);
			ViewDataUtils.handleErrorDefault(_this$EdoController.errorManager, exception);
			return kotlin.Unit.INSTANCE;
		}
		// Reaches the workflow API through the edoRequestManager handle, which must be a DateMode.
		final DateMode flowService = (DateMode)_this$EdoController.edoRequestManager.handle;
		final RequestControllerImpl documentFlowApi = flowService.provider;
		final ParseResultCallback onWorkflowCreated = new ParseResultCallback(_this$EdoController, resultHolder2, documentCallback, 1);
		final EdoDocumentRequestsImpl edoDocumentRequests = documentFlowApi.edoDocumentRequests;
		final String documentTitle = edoDocumentFlow.name;
		String overrideResult = documentTitle;
		// An empty name falls back to "file", so name "" gives "file" in both the title and
		// documents[0]title parts; a non-empty name is used as is.
		if (overrideResult.length() <= 0) {
			overrideResult = null;
		}
		if (overrideResult == null) {
			overrideResult = "file";
		}
		// The multipart form has five parts in this order, the last one being the document path
		// that case 10 takes from the callback slot.
		final List<FormDataPart> serviceRequest = ByteArrays.listOf(new FormDataPart[]{new FormDataPart("title", null, null, overrideResult), new FormDataPart("contractorRecipients", null, null, edoDocumentFlow.recipient), new FormDataPart("documents[0]title", null, null, overrideResult), new FormDataPart("documents[0]type", null, null, edoDocumentFlow.type), new FormDataPart("documents[0]path", null, null, s6)});
		final ResponseHandler requestCallback = new ResponseHandler(28, onWorkflowCreated);
		final ServiceRequest request2 = new ServiceRequest("POST", "workflow", serviceRequest);
		// The POST to workflow answers through a ResponseHandler wrapping ParseResultCallback with
		// the same holder; the returned call must be AutoCloseable or the cast below throws.
		final Object call = edoDocumentRequests.dispatcher.execute(request2, requestCallback);
		Ya.t_2.setValueOf(resultHolder2, call);
		// The call is put into the holder and becomes activeRequest, the pair compared at the top
		// of this method.
		_this$EdoController.activeRequest = (AutoCloseable)call;
		return kotlin.Unit.INSTANCE;
	}

	static kotlin.Unit run15(
			final DocumentFlowTask _this$EdoController2,
			final Object resultHolder,
			final Result result,
			final request.Callback callback,
			final String s
	) {
		// Same stale check as run14, against this controller's activeRequest.
		if (_this$EdoController2.activeRequest != Ya.t_2.valueOf(resultHolder)) {
			return kotlin.Unit.INSTANCE;
		}
		_this$EdoController2.activeRequest = null;
		final ContractorCertificate certificateInfo = (ContractorCertificate) SupportHelpers.getOrNull(result);
		// The callback receives null when the certificate lookup failed, with the error reported,
		// and false when a certificate came back without an id, with nothing reported.
		if (certificateInfo == null) {
			callback.invoke(null);
			final Throwable exception = SupportHelpers.exceptionOrNull(result);
			ViewDataUtils.handleErrorDefault(_this$EdoController2.errorManager, exception);
			return kotlin.Unit.INSTANCE;
		}
		final String certificateId = certificateInfo.certificateId;
		if (certificateId == null) {
			callback.invoke(false);
			return kotlin.Unit.INSTANCE;
		}
		final DateMode flowService = (DateMode)_this$EdoController2.edoRequestManager.handle;
		final RequestControllerImpl documentFlowApi = flowService.provider;
		final RequestHandler onCertificateSet = new RequestHandler(_this$EdoController2, resultHolder, callback, 14);
		final EdoDocumentRequestsImpl edoDocumentRequests = documentFlowApi.edoDocumentRequests;
		final StringBuilder stringBuilder = new StringBuilder();
		// The path embeds s, so s "42" gives PUT workflow/42/sender-certificate with a
		// certificateID field set to the id.
		stringBuilder.append("workflow/");
		stringBuilder.append(s);
		stringBuilder.append("/sender-certificate");
		final String resolvedText = stringBuilder.toString();
		final ResponseHandler requestCallback = new ResponseHandler(27, onCertificateSet);
		final ServiceRequest request2 = new ServiceRequest("PUT", resolvedText, StringUtils.mapOf("certificateID", certificateId));
		final Object call = edoDocumentRequests.dispatcher.execute(request2, requestCallback);
		// As in run14, the new call is stored in the holder and as activeRequest, the pair
		// compared at the top of this method.
		Ya.t_2.setValueOf(resultHolder, call);
		_this$EdoController2.activeRequest = (AutoCloseable)call;
		return kotlin.Unit.INSTANCE;
	}

	static kotlin.Unit run16(
			final resources.ResourceHolder _this$ResourceResolver,
			final String phoneNumber,
			final byte[] token,
			final CallbackDispatcher callbackDispatcher,
			final Object entryDistributionHandler
	) {
		Object result;
		try {
			// The cast and the call are both inside the try, so a wrong resource type, a null
			// field or a failure in verifyPhone all become the value from
			// PdfFunction.wrapException.
			final IntegrityControllerWrapper verificationService = (IntegrityControllerWrapper) _this$ResourceResolver.integrityManager.resource;
			result = verificationService.integrityController.verifyPhone(token, phoneNumber);
		} catch (final Throwable t) {
			result = PdfFunction.wrapException(t);
		}
		// The outcome, value or wrapped exception, is not delivered here but through a
		// ResultDispatcher launched on runManager together with the callback dispatcher and the
		// handler.
		final ResultDispatcher resultDispatcher = new ResultDispatcher(entryDistributionHandler, _this$ResourceResolver, callbackDispatcher, result, 15);
		TaskUtils.launch(_this$ResourceResolver.runManager, resultDispatcher, 3);
		return kotlin.Unit.INSTANCE;
	}

	static kotlin.Unit run17(
			final resources.ResourceHolderBackup _this$ResourceResolverBackup,
			final String randHex,
			final CodeInfo rand,
			final RegistrationCallback registrationCallback,
			final Object entryDistributionHandler // the request box, as the caller made it (ResultDispatcher reads each kind)
	) {
		Object result2;
		try {
			final IntegrityControllerWrapper resource1 = (IntegrityControllerWrapper) _this$ResourceResolverBackup.integrityManager.resource;
			// Reads sessionHandle and phoneNumber from the CodeInfo inside the try, so a null
			// CodeInfo is also caught and wrapped, like a failure of deriveKeys.
			result2 = resource1.integrityController.deriveKeys(rand.sessionHandle, randHex, rand.phoneNumber);
		} catch (final Throwable t) {
			result2 = PdfFunction.wrapException(t);
		}
		// Delivery mirrors run16, with the registration callback in place of the dispatcher.
		final ResultDispatcher resultDispatcher = new ResultDispatcher(entryDistributionHandler, _this$ResourceResolverBackup, registrationCallback, result2, 16);
		TaskUtils.launch(_this$ResourceResolverBackup.runManager, resultDispatcher, 3);
		return kotlin.Unit.INSTANCE;
	}

	static kotlin.Unit run18(
			final SessionHandle _this$SessionHandle,
			final Object resultHolder,
			final Result result2,
			final ContinuationTask continuationTask,
			final String s
	) {
		// Responses whose holder value differs from the session's resource are ignored.
		if (Ya.t_2.valueOf(resultHolder) != _this$SessionHandle.resource) {
			return kotlin.Unit.INSTANCE;
		}
		_this$SessionHandle.resource = null;
		if (!(result2 instanceof Success)) {
			if (!(result2 instanceof Failure)) {
				throw new NoWhenBranchException();
			}
			// util.ErrorKind.INSTANCE is answered with PASSWORD_RECOVERY_DISABLED and no error
			// report, while any other error gives FAILURE and goes to the error manager.
			if (Objects.equals(((Failure)result2).error, util.ErrorKind.INSTANCE)) {
				continuationTask.invoke(PasswordResult.PASSWORD_RECOVERY_DISABLED);
			} else {
				continuationTask.invoke(PasswordResult.FAILURE);
				ViewDataUtils.handleErrorDefault(_this$SessionHandle.errorManager, ((Failure)result2).error);
			}
			return kotlin.Unit.INSTANCE;
		}
		// A success carries a Number whose int value becomes the last path segment; a value of 7
		// with s "1234" sends PUT password-recovery/confirmation-document/7 with field code set to
		// "1234".
		final int i = ((Number)((Success)result2).value).intValue();
		// Unlike run14 and run15, a fresh ResultHolder tracks the confirmation request; its value
		// is set directly, and the call also becomes the session's resource.
		final ResultHolder resultHolder2 = new ResultHolder();
		final RequestHandler onConfirmed = new RequestHandler(_this$SessionHandle, resultHolder2, continuationTask, 27);
		final RequestControllerImpl tokenRequestController = _this$SessionHandle.provider.requests();
		final PasswordRecoveryRequestsImpl passwordRecoveryApi = tokenRequestController.passwordRecoveryRequests;
		final StringBuilder stringBuilder = new StringBuilder();
		stringBuilder.append("password-recovery/confirmation-document/");
		stringBuilder.append(i);
		final String httpPath = stringBuilder.toString();
		final CombineOperation transform = new CombineOperation(20);
		final RequestCallback requestCallback = new RequestCallback(onConfirmed, 15, transform);
		final ServiceRequest textContent = new ServiceRequest("PUT", httpPath, StringUtils.mapOf("code", s));
		final Object obj = passwordRecoveryApi.dispatcher.execute(textContent, requestCallback);
		resultHolder2.value = obj;
		_this$SessionHandle.resource = (AutoCloseable)obj;
		return kotlin.Unit.INSTANCE;
	}
}
