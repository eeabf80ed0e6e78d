/*
 * Applies one boolean switch to a resource of one of seven types, with caseIndex picking both the
 * cast and the matching setEnabled overload. Each overload writes the flag into the target's own
 * state field and then walks that target's queue. The bitmap cache commits every queued entry for
 * either flag value, while the other six restart queued work only when the flag is true, and the
 * two in app.download2 also need non-null credentials. Every overload returns
 * kotlin.Unit.INSTANCE, so the action always yields a value.
 */
package app.session5;

import app.download2.FileDownload;
import app.download2.FileSession;
import app.download2.FileUpload;
import app.download2.HttpFileLoader;
import app.download2.UploadManager;
import app.identity2.DownloadManager2;
import app.identity2.LoadHandle;
import app.request2.PendingRequest;
import app.request2.SyncChannel;
import app.request2.SyncOperation;
import app.request2.SyncSession;

import java.util.ArrayList;

public final class ReleaseTask2 implements request.Action {

	/**
	 * Переключалка.
	 */
	public final int caseIndex;
	/**
	 * Handed unchanged to the chosen setEnabled; true is the value that triggers restarts.
	 */
	public final boolean enable;
	/**
	 * Must be an instance of the type that caseIndex selects, or the cast in invoke throws
	 * ClassCastException.
	 */
	public final AutoCloseable resource;

	public ReleaseTask2(AutoCloseable resource, boolean enable, int caseIndex) {
		this.caseIndex = caseIndex;
		this.resource = resource;
		this.enable = enable;
	}

	@Override
	public final Object invoke() {
		switch (this.caseIndex) {
			case 0:
				return setEnabled((DiskBitmapCache) resource, enable);
			case 1:
				return setEnabled((DownloadManager2) resource, enable);
			case 2:
				return setEnabled((app.download2.DownloadManager2) resource, enable);
			case 3:
				return setEnabled((UploadManager) resource, enable);
			case 4:
				return setEnabled((HttpFileLoader) resource, enable);
			case 5:
				return setEnabled((SyncSession) resource, enable);
			// Any index outside 0 to 5, negative ones included, lands here and treats the resource
			// as a SyncChannel.
			default:
				return setEnabled((SyncChannel) resource, enable);
		}
	}

	/**
	 * Passes the flag to the store's cacheImageData first, then calls commit with the same flag
	 * for each queued entry, so disabling also runs over the whole queue. The loop walks the live
	 * queue, so commit must not add to or remove from it while the loop runs.
	 */
	static kotlin.Unit setEnabled(final DiskBitmapCache _this$DiskBitmapCache, final boolean z) {
		_this$DiskBitmapCache.store.cacheImageData(z);
		final ArrayList<RemoteFileEntry> pendingList = _this$DiskBitmapCache.queue;
		for (final RemoteFileEntry remoteFileEntry : pendingList) {
			_this$DiskBitmapCache.commit(remoteFileEntry, z);
		}
		return kotlin.Unit.INSTANCE;
	}

	static kotlin.Unit setEnabled(final DownloadManager2 _this$DownloadManager2, final boolean z) {
		// The enable flag is stored in the field named closed, which RequestTask.run9 reads to
		// decide whether a cancelled download is still passed to cancelLoad.
		_this$DownloadManager2.closed = z;
		if (z) {
			// This loop walks the loads list itself rather than an array copy, so startDownload
			// must leave the list's structure unchanged or the iterator throws
			// ConcurrentModificationException.
			final ArrayList<LoadHandle> activeLoads = _this$DownloadManager2.loads;
			for (final LoadHandle loadHandle : activeLoads) {
				_this$DownloadManager2.startDownload(loadHandle);
			}
		}
		return kotlin.Unit.INSTANCE;
	}

	static kotlin.Unit setEnabled(final app.download2.DownloadManager2 downloadManager2, final boolean z) {
		downloadManager2.running = z;
		// Both conditions must hold; with null credentials the flag is stored but nothing queued
		// is started.
		if (downloadManager2.credentials != null && z) {
			final ArrayList<FileSession> activeDownloads = downloadManager2.activeDownloads;
			// Iterating a toArray snapshot lets startRequest add to or remove from activeDownloads
			// during the loop without a ConcurrentModificationException; items added meanwhile are
			// not started in this pass.
			for (final FileSession fileSession : activeDownloads.toArray(new FileSession[0])) {
				downloadManager2.startRequest(fileSession);
			}
		}
		return kotlin.Unit.INSTANCE;
	}

	/**
	 * Same shape as the overload above: running takes the flag, and queued items get
	 * sendHeadRequest only when credentials are non-null and the flag is true.
	 */
	static kotlin.Unit setEnabled(final UploadManager _this$UploadManager, final boolean z) {
		_this$UploadManager.running = z;
		final Object currentCredentials = _this$UploadManager.credentials;
		if (currentCredentials != null && z) {
			final ArrayList<FileDownload> pending = _this$UploadManager.items;
			for (final FileDownload fileDownload : pending.toArray(new FileDownload[0])) {
				_this$UploadManager.sendHeadRequest(fileDownload);
			}
		}
		return kotlin.Unit.INSTANCE;
	}

	/**
	 * This and the two overloads below set active and restart each pending item from an array
	 * snapshot only when enabling; disabling just clears the flag.
	 */
	static kotlin.Unit setEnabled(final HttpFileLoader _this$HttpFileLoader, final boolean z) {
		_this$HttpFileLoader.active = z;
		if (z) {
			final ArrayList<FileUpload> arrayList = _this$HttpFileLoader.activeRequests;
			for (final FileUpload fileUpload : arrayList.toArray(new FileUpload[0])) {
				_this$HttpFileLoader.startDownload(fileUpload);
			}
		}
		return kotlin.Unit.INSTANCE;
	}

	static kotlin.Unit setEnabled(final SyncSession _this$SyncSession, final boolean z) {
		_this$SyncSession.active = z;
		if (z) {
			final ArrayList<PendingRequest> pendingRequests = _this$SyncSession.pending;
			for (final PendingRequest pendingRequest : pendingRequests.toArray(new PendingRequest[0])) {
				_this$SyncSession.startOperation(pendingRequest);
			}
		}
		return kotlin.Unit.INSTANCE;
	}

	static kotlin.Unit setEnabled(final SyncChannel _this$SyncChannel, final boolean z) {
		_this$SyncChannel.active = z;
		if (z) {
			final ArrayList<SyncOperation> list = _this$SyncChannel.pending;
			for (final SyncOperation syncOperation : list.toArray(new SyncOperation[0])) {
				_this$SyncChannel.startOperation(syncOperation);
			}
		}
		return kotlin.Unit.INSTANCE;
	}
}
