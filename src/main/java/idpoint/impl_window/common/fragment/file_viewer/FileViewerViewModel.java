/*
 * Holds the state of a file viewer screen: the optional file, live data for its remote state, a
 * page model, the current viewer state and a handle created from the file at construction. On
 * clearing, it first releases that handle, then releases the source behind the presented content
 * if the viewer state is ready. Each release closes an AutoCloseable, or else shuts down and waits
 * for an ExecutorService other than the common pool, or else throws IllegalArgumentException.
 * Image sources also accept TypedArray, MediaMetadataRetriever and MediaDrm. Any throwable raised
 * during clearing propagates unchanged.
 */
package idpoint.impl_window.common.fragment.file_viewer;

import app.data.CacheRequest;

import app.flow.ResourceWrapper;

import app.selection.Content;
import app.selection.DocumentContent;
import app.selection.ImageContent;
import app.selection.PageModel;
import app.selection.Pkcs10Content;

import app.auth5.ActionHandler;

import app.onboarding.StickerKt;

import app.file_viewer.ReadyState;
import app.file_viewer.FileState;

import app.session5.ObserverHandle;

import app.coroutine.Intrinsics;

import android.content.res.TypedArray;
import android.media.MediaDrm;
import android.media.MediaMetadataRetriever;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.ForkJoinPool;
import java.util.concurrent.TimeUnit;

public final class FileViewerViewModel extends ViewModel {
    /**
     * May be null. Then no handle is created, loaderResource stays null and onCleared skips its
     * first step.
     */
    public final CacheRequest file;
    /**
     * Read through getRemoteFileState, it is typed as LiveData.
     */
    public final MutableLiveData remoteFileState;
    public final ObserverHandle loaderResource;

    /**
     * Starts as a new PageModel; setPageModel rejects null.
     */
    public PageModel pageModel = new PageModel();
    /**
     * Null until set. onCleared releases content only when this is a ReadyState.
     */
    public FileState viewerState;

    public FileViewerViewModel(CacheRequest file) {
        this.file = file;
        this.remoteFileState = new MutableLiveData();
        // The handle is built from the file and an ActionHandler bound to this view model, before
        // cancelPending is called on the same file.
        this.loaderResource = file != null ? StickerKt.createHandle(file, new ActionHandler(28, this)) : null;
        if (file != null) {
            StickerKt.cancelPending(file);
        }
    }

    @Override // androidx.lifecycle.ViewModel
    public final void onCleared() {
        try {
            // Step one releases the loader handle; nothing happens here when the file was null.
            ObserverHandle loaderResource = this.loaderResource;
            // Shared by the content branches below, of which at most one runs. The loader path
            // keeps its own flag.
            boolean interrupted = false;
            if (loaderResource != null) {
                if (loaderResource instanceof AutoCloseable) {
                    loaderResource.close();
                } else {
                    // A handle that is neither AutoCloseable nor an ExecutorService gets
                    // IllegalArgumentException, which the outer catch rethrows.
                    if (!((Object) loaderResource instanceof ExecutorService)) {
                        throw new IllegalArgumentException();
                    }
                    ExecutorService service = (ExecutorService) (Object) loaderResource;
                    // The shared common ForkJoinPool is left running.
                    if (service != ForkJoinPool.commonPool()) {
                        boolean terminated = service.isTerminated();
                        if (!terminated) {
                            // Orderly shutdown comes first. The loop then waits in one-day slices
                            // until termination is confirmed.
                            service.shutdown();
                            boolean loaderInterrupted = false;
                            while (!terminated) {
                                try {
                                    terminated = service.awaitTermination(1L, TimeUnit.DAYS);
                                } catch (InterruptedException e) {
                                    // The first interrupt escalates to shutdownNow. Later
                                    // interrupts are swallowed and the wait goes on, so this
                                    // returns only once the executor has terminated.
                                    if (!loaderInterrupted) {
                                        service.shutdownNow();
                                        loaderInterrupted = true;
                                    }
                                }
                            }
                            if (loaderInterrupted) {
                                // The interrupt swallowed by the wait loop is restored so callers
                                // still see it.
                                Thread.currentThread().interrupt();
                            }
                        }
                    }
                }
            }
            // Step two: only a ReadyState has content to release. Any other state, including null,
            // skips to the end.
            FileState viewerState = this.viewerState;
            ResourceWrapper resource = null;
            AutoCloseable closeable = null;
            ReadyState imageState = viewerState instanceof ReadyState ? (ReadyState) viewerState : null;
            if (imageState != null) {
                Content content = imageState.presentation;
                if (content instanceof DocumentContent) {
                    AutoCloseable source = ((DocumentContent) content).source;
                    // Only an AutoCloseable source is taken. Anything else leaves closeable null,
                    // and nothing is released.
                    if (source instanceof AutoCloseable) {
                        closeable = source;
                    }
                    if (closeable != null) {
                        if (closeable instanceof AutoCloseable) {
                            closeable.close();
                        } else {
                            if (!(closeable instanceof ExecutorService)) {
                                throw new IllegalArgumentException();
                            }
                            ExecutorService service = (ExecutorService) closeable;
                            if (service != ForkJoinPool.commonPool()) {
                                boolean terminated = service.isTerminated();
                                if (!terminated) {
                                    service.shutdown();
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
                        }
                    }
                } else if (content instanceof ImageContent) {
                    // Image sources are typed as plain objects, and only the AutoCloseable ones
                    // are picked up here.
                    Object source = ((ImageContent) content).source;
                    if (source instanceof AutoCloseable) {
                        closeable = (AutoCloseable) source;
                    }
                    if (closeable != null) {
                        if (closeable instanceof AutoCloseable) {
                            closeable.close();
                        } else if (closeable instanceof ExecutorService) {
                            ExecutorService service = (ExecutorService) closeable;
                            if (service != ForkJoinPool.commonPool()) {
                                boolean terminated = service.isTerminated();
                                if (!terminated) {
                                    service.shutdown();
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
                        } else if (closeable instanceof TypedArray) {
                            ((TypedArray) closeable).recycle();
                        } else if (closeable instanceof MediaMetadataRetriever) {
                            ((MediaMetadataRetriever) closeable).release();
                        } else {
                            // MediaDrm is the last accepted kind; any other source type throws.
                            if (!(closeable instanceof MediaDrm)) {
                                throw new IllegalArgumentException();
                            }
                            ((MediaDrm) closeable).release();
                        }
                    }
                } else if (content instanceof Pkcs10Content) {
                    // For PKCS#10 content, the wrapper is closed through resource, which is the
                    // same object as closeable once set.
                    ResourceWrapper source = ((Pkcs10Content) content).source;
                    if (source instanceof AutoCloseable) {
                        resource = source;
                        closeable = (AutoCloseable) resource;
                    }
                    if (closeable != null) {
                        if (closeable instanceof AutoCloseable) {
                            resource.close();
                        } else {
                            if (!(closeable instanceof ExecutorService)) {
                                throw new IllegalArgumentException();
                            }
                            ExecutorService service = (ExecutorService) closeable;
                            if (service != ForkJoinPool.commonPool()) {
                                boolean terminated = service.isTerminated();
                                if (!terminated) {
                                    service.shutdown();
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
                        }
                    }
                }
            }
        } catch (Throwable thrown) {
            // Every throwable, checked or not, leaves onCleared unchanged. A failure while closing
            // the handle means the content release never runs.
            throw sneakyThrow(thrown);
        }
    }

    public final CacheRequest getFile() {
        return this.file;
    }

    public final PageModel getPageModel() {
        return this.pageModel;
    }

    /**
     * Returns the mutable holder typed as LiveData, so callers using this getter cannot set values
     * without a cast.
     */
    public final LiveData getRemoteFileState() {
        return this.remoteFileState;
    }

    public final FileState getViewerState() {
        return this.viewerState;
    }

    public final void setPageModel(PageModel pageModel) {
        // A null page model is rejected before the field changes.
        Intrinsics.checkNotNullParameter("<set-?>", pageModel);
        this.pageModel = pageModel;
    }

    public final void setViewerState(FileState viewerState) {
        // No check here: null is accepted and makes onCleared skip the content release.
        this.viewerState = viewerState;
    }

    // Rethrows a checked exception from close() without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T is inferred as RuntimeException at the call site and the cast is erased, so the
        // original throwable is thrown as it is. The declared return type only lets the caller
        // write throw.
        throw (T) thrown;
    }
}
