/*
 * Bundles certificate loading for one session. The constructor builds a LicenseManager from the
 * same providers and gets a SessionHandle for WorkflowKind.CERTIFICATE with a mode-0
 * KeyStatusMapper, which groups certificate lists under header items. It also registers a mode-1
 * mapper, which writes a Boolean into provisioned and forwards it to keyListener, and keeps the
 * returned AutoCloseable as subscription. notifyChanged asks the license manager for a LOAD only
 * while the handle is active. close releases the license manager, then the subscription, then the
 * certificate handle.
 */
package app.authentication2;

import app.data.LoadKind;

import android.content.res.TypedArray;
import android.media.MediaDrm;
import android.media.MediaMetadataRetriever;

import app.document2.CertificatesEntity;
import app.document2.SessionResource;
import app.document2.SessionState;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.ForkJoinPool;
import java.util.concurrent.TimeUnit;

import app.callbacks2.ComponentProvider;

import android.app.WorkflowKind;

import app.request3.ResetCoordinator;
import app.request3.ResultDispatcher;

import window.ReferenceAdapter;

import app.organization.SessionHandle;

import app.certificatelist.CertificateListLiveDataBinder;

public final class DrmSession implements SessionResource {
  public final AutoCloseable subscription;
  public final LicenseManager licenseController;
  public final SessionHandle certificateHolder;
  public boolean provisioned;
  public CertificateListLiveDataBinder keyListener;

  public DrmSession(
      ComponentProvider loadJobProvider,
      ReferenceAdapter signatureProvider,
      ComponentProvider keyLoaderProvider,
      ComponentProvider coordinatorProvider,
      ComponentProvider clockProvider,
      ComponentProvider schedulerProvider) {
    // The coordinator is fetched here only for the subscription; LicenseManager calls
    // coordinatorProvider.get() again in its own constructor for its worker.
    ResetCoordinator cache = (ResetCoordinator)coordinatorProvider.get();
    licenseController =
        new LicenseManager(
            loadJobProvider,
            keyLoaderProvider,
            coordinatorProvider,
            clockProvider,
            schedulerProvider);
    // The returned handle is checked by notifyChanged before each load request and is the last
    // resource released in close.
    certificateHolder =
        (SessionHandle) signatureProvider.invoke(WorkflowKind.CERTIFICATE, new KeyStatusMapper(this, 0));
    KeyStatusMapper mapper = new KeyStatusMapper(this, 1);
    // The AutoCloseable returned by registerDispatcher is what close releases second.
    ResultDispatcher task = new ResultDispatcher(mapper, 1, cache);
    subscription = cache.persistenceManager.registerDispatcher(task);
  }

  @Override
  public SessionState snapshot() {
    // The same shared CertificatesEntity.INSTANCE is returned whatever the session holds.
    return CertificatesEntity.INSTANCE;
  }

  @Override
  public void notifyChanged() {
    // An inactive handle makes the change a no-op. An active one still passes through
    // requestLoad's throttling: a LOAD starts only if no load is pending, no recent null result
    // was recorded and listLife reports expiry.
    if (!certificateHolder.isActive()) {
      return;
    }
    licenseController.requestLoad(LoadKind.LOAD);
  }

  // Each resource is released according to its runtime type
  @Override
  public void close() throws Exception {
    // Nothing here catches exceptions, so a failure in an earlier release skips the later ones.
    licenseController.close();
    AutoCloseable closeable = subscription;
    if (closeable instanceof AutoCloseable) {
      closeable.close();
    } else if (closeable instanceof ExecutorService) {
      ExecutorService executorService = (ExecutorService)closeable;
      if (executorService != ForkJoinPool.commonPool() && !executorService.isTerminated()) {
      executorService.shutdown();
      boolean interrupted = false;
      do {
        try {
          // Waiting repeats until termination is confirmed; only the first interrupt triggers
          // shutdownNow, and the interrupt flag is restored after the loop.
          if (executorService.awaitTermination(1L, TimeUnit.DAYS)) {
            break;
          }
        } catch (InterruptedException e) {
          if (!interrupted) {
            executorService.shutdownNow();
            interrupted = true;
          }
        }
      } while (true);
      if (interrupted) {
        Thread.currentThread().interrupt();
      }
      }
    } else {
      if (closeable instanceof TypedArray) {
      ((TypedArray)closeable).recycle();
    } else if (closeable instanceof MediaMetadataRetriever) {
      ((MediaMetadataRetriever)closeable).release();
    } else {
      // Any other runtime type, including a null field, ends in IllegalArgumentException.
      if (!(closeable instanceof MediaDrm)) {
        throw new IllegalArgumentException();
      }

      ((MediaDrm)closeable).release();
    }
  }

    closeable = certificateHolder;
    if (closeable instanceof AutoCloseable) {
      closeable.close();
    } else if (closeable instanceof ExecutorService) {
    ExecutorService executorService_ = (ExecutorService)closeable;
    if (executorService_ != ForkJoinPool.commonPool() && !executorService_.isTerminated()) {
      executorService_.shutdown();
      boolean interrupted = false;
      do {
        try {
          if (executorService_.awaitTermination(1L, TimeUnit.DAYS)) {
            break;
          }
        } catch (InterruptedException e) {
          if (!interrupted) {
            executorService_.shutdownNow();
            interrupted = true;
          }
        }
      } while (true);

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
   // As above, a null or unrecognised handle ends in IllegalArgumentException.
   if (!(closeable instanceof MediaDrm)) {
     throw new IllegalArgumentException();
   }

   ((MediaDrm) closeable).release();
 }
  }
  }
}
