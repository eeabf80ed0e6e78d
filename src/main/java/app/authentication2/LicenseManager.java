/*
 * Coordinates loading of a list through a load job, a key loader and a scheduler, and reports
 * progress as ListStateDescription to an optional listener. The constructor registers a task whose
 * mode-0 SessionEventHandler stores the list's ListLife, which getState and requestLoad need
 * before they can run. requestLoad starts a load and gives the loader a mode-1 handler that ends
 * it. pendingReload is null while idle, true during a reload and false during a subload. close
 * cancels the job, releases the registered worker, closes the loader and cancels the scheduler.
 */
package app.authentication2;

import app.data.ListLife;
import app.data.ListState;
import app.data.ListStateDescription;
import app.data.LoadKind;

import app.auth.outer.PageUtils;

import kotlin.jvm.internal.Intrinsics;

import app.actions.Config;

import app.callbacks2.ComponentProvider;

import app.file.upload.SessionTask;

import app.media.CertificateAvailabilityRequest;

import app.request3.ResetCoordinator;
import app.request3.ProcessSystemPair;

import app.task.ManagedResource;

import app.certificatelist.CertificateListLiveDataBinder;

import sessionapi.Loader;

import android.content.res.TypedArray;
import android.media.MediaDrm;
import android.media.MediaMetadataRetriever;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.ForkJoinPool;
import java.util.concurrent.TimeUnit;

public final class LicenseManager implements AutoCloseable {
  public final CertificateAvailabilityRequest loadJob;
  public final Loader keyLoader;
  public final ProcessSystemPair clock;
  public final ManagedResource scheduler;
  /**
   * The result handler sets this only when a load returns no list. A recent value suppresses
   * non-reload requests.
   */
  public Long lastLoadTime;
  public ListLife listLife;
  public boolean loaded;
  public final AutoCloseable worker;
  /**
   * Null when no load is running, true for RELOAD, and false for LOAD or SUBLOAD.
   */
  public Boolean pendingReload;
  public CertificateListLiveDataBinder listener;

  public LicenseManager(
      ComponentProvider loadJobProvider,
      ComponentProvider keyLoaderProvider,
      ComponentProvider coordinatorProvider,
      ComponentProvider clockProvider,
      ComponentProvider schedulerProvider) {
    loadJob = (CertificateAvailabilityRequest) loadJobProvider.get();
    keyLoader = (Loader) keyLoaderProvider.get();
    ResetCoordinator cache = (ResetCoordinator) coordinatorProvider.get();
    clock = (ProcessSystemPair) clockProvider.get();
    scheduler = (ManagedResource) schedulerProvider.get();
    SessionEventHandler mapper = new SessionEventHandler(this, 0);
    SessionTask task = new SessionTask(mapper, 26, cache);
    worker = cache.persistenceManager.registerTask(task);
  }

  /**
   * Throws until the mode-0 callback has delivered a ListLife. The expiry flag is recomputed from
   * the clock on every call.
   */
  public final ListStateDescription getState() {
    if (listLife == null) {
      Intrinsics.throwUninitializedPropertyAccessException("listLife");
      throw null;
    }
    boolean isExpired = PageUtils.isListExpired(clock, listLife);
    if (pendingReload != null) {
      return new ListStateDescription(pendingReload ? ListState.RELOADING : ListState.SUBLOADING, isExpired);
    } else {
      return new ListStateDescription(ListState.REGULAR, isExpired);
    }
  }

  public final void requestLoad(LoadKind kind) {

    // A reload always proceeds. It cancels running work and clears both the pending flag and the
    // failure time, so none of the checks below can block it.
    if (kind == LoadKind.RELOAD) {
      loadJob.cancel();
      keyLoader.cancel();
      scheduler.cancel();
      pendingReload = null;
      lastLoadTime = null;
    } else {
      // Other kinds return without effect while a load runs or shortly after a failed load. LOAD
      // also returns when the list is not yet expired, and SUBLOAD when ListLife reports all loads
      // done.
      if (pendingReload != null) return;
      if (lastLoadTime != null && PageUtils.isRecentlyUpdated(clock, lastLoadTime.longValue())) return;
      if (kind == LoadKind.LOAD) {
        if (listLife == null) {
          Intrinsics.throwUninitializedPropertyAccessException("listLife");
          throw null;
        }
        if (!PageUtils.isListExpired(clock, listLife)) return;
      }
      if (kind == LoadKind.SUBLOAD) {
        if (listLife == null) {
          Intrinsics.throwUninitializedPropertyAccessException("listLife");
          throw null;
        }
        if (listLife.allLoads) return;
      }
    }

    if (!keyLoader.isActive()) scheduler.isActive();

    // A subload uses only the key loader; other kinds also start the load job if it is idle.
    if (kind != LoadKind.SUBLOAD && !loadJob.isActive()) loadJob.start(new Config(2));
    pendingReload = kind == LoadKind.RELOAD;
    // Non-reloads ask the loader to keep items already loaded; a reload does not. The second
    // setResult argument is true only for SUBLOAD.
    keyLoader.setKeepExisting(!pendingReload.equals(Boolean.TRUE));
    SessionEventHandler resultMapper = new SessionEventHandler(this, 1);
    keyLoader.setResult(resultMapper, kind == LoadKind.SUBLOAD);
    CertificateListLiveDataBinder l = listener;
    // The listener then sees RELOADING or SUBLOADING.
    if (l != null) l.update(getState());
  }

  // The worker is released according to its runtime type
  @Override
  public final void close() throws Exception {
    // The load job is cancelled before the worker is released and the loader is closed.
    loadJob.cancel();
    AutoCloseable closeable = worker;
    if (closeable instanceof AutoCloseable) {
      closeable.close();
    } else if (closeable instanceof ExecutorService) {
        ExecutorService executorService = (ExecutorService)closeable;
        // The common pool is never shut down. Any other executor is waited on in one-day steps
        // until it terminates. The first interrupt forces shutdownNow and waiting continues, and
        // the thread's interrupt flag is restored at the end.
        if (executorService != ForkJoinPool.commonPool() && !executorService.isTerminated()) {
        boolean terminated = false;
        executorService.shutdown();
        boolean interrupted = false;
        do {
          try {
            terminated = executorService.awaitTermination(1L, TimeUnit.DAYS);
          } catch (InterruptedException e) {
            if (!interrupted) {
              executorService.shutdownNow();
              interrupted = true;
            }
          }
        } while(!terminated);

        if (interrupted) {
          Thread.currentThread().interrupt();
        }
      }
    } else {
        if (closeable instanceof TypedArray) {
        ((TypedArray) closeable).recycle();
      } else if (closeable instanceof MediaMetadataRetriever) {
        ((MediaMetadataRetriever) closeable).release();
      } else {
        // A worker of any other type raises IllegalArgumentException before the loader and
        // scheduler are touched.
        if (!(closeable instanceof MediaDrm)) {
          throw new IllegalArgumentException();
        }

        ((MediaDrm) closeable).release();
      }
    }
    keyLoader.close();
    scheduler.cancel();
  }
}
