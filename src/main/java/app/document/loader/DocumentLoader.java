/*
 * Starts one load request per distinct file behind a list of signed documents and reports once,
 * through the completion handler, when every request has finished. The constructor fills the
 * loaders map, keyed by file, with one FileInfo per file and keeps each request's observer there.
 * checkCompletion scans those entries and stores in loadResult whether every file ended with a
 * cached path; it can be called again at any time and re-scans every entry. close releases all
 * outstanding observers and blocks any later report.
 */
package app.document.loader;

import app.coroutine.Intrinsics;

import app.registration.callback.RegistrationCallback;

import app.session5.FileCacheEntry;
import app.session5.ObserverHandle;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.ForkJoinPool;
import java.util.concurrent.TimeUnit;

import android.app.Document;
import android.app.DocumentWithSigningInfo;

import request.Action;
import request.Callback;

public final class DocumentLoader implements AutoCloseable {
   public final Action completionHandler;
   public final List documents;
   public final LinkedHashMap loaders;
   /**
    * Set only as the constructor's last step, so checkCompletion calls made while requests are
    * still being created do nothing.
    */
   public final boolean ready;
   public boolean closed;
   /**
    * Null until the single report; then true if every file has a cached path, false otherwise.
    */
   public Boolean loadResult;

   public DocumentLoader(Action completionHandler, List documentsWithSigning, boolean forceRefresh) {
      Intrinsics.checkNotNullParameter("documentsWithSigning", documentsWithSigning);
      this.documents = documentsWithSigning;
      this.completionHandler = completionHandler;
      this.loaders = new LinkedHashMap();

      for (Object item : documentsWithSigning) {
         DocumentWithSigningInfo info = (DocumentWithSigningInfo) item;
         Document doc = info.document;
         FileCacheEntry file = doc.file;
         // Documents that share a file are handled once; only the first such document is passed to
         // the request callback.
         if (this.loaders.get(file) == null) {
            Callback listener = file.completionListener;
            if (listener != null) {
               // Told about forceRefresh once per distinct file, before its request is created.
               listener.invoke(forceRefresh);
            }

            FileInfo fileInfo = new FileInfo();
            boolean interrupted = false;
            fileInfo.isLoadComplete = false;
            fileInfo.cachedFile = null;
            fileInfo.observer = null;
            // Stored before createRequest, so the entry already exists if its state changes during
            // that call, as the check below allows for.
            this.loaders.put(file, fileInfo);
            ObserverHandle observer = file.createRequest(null, new RegistrationCallback(this, 22, doc));
            fileInfo.observer = observer;
            // Loading may already have finished while the request was being created
            if (fileInfo.isLoadComplete) {
               // A load that finished during creation needs no observer, so it is released at once
               // and cleared, and close will not touch it again. An ExecutorService handle other
               // than the shared common pool is shut down and waited for; the first interrupt
               // triggers shutdownNow, and the thread's interrupt flag is set again afterwards.
               // Any other handle type raises IllegalArgumentException.
               if (observer instanceof AutoCloseable) {
                  observer.close();
               } else {
                  if (!((Object) observer instanceof ExecutorService)) {
                     throw new IllegalArgumentException();
                  }
                  ExecutorService service = (ExecutorService) (Object) observer;
                  if (service != ForkJoinPool.commonPool()) {
                     boolean terminated = service.isTerminated();
                     if (!terminated) {
                        service.shutdown();
                        while (!terminated) {
                           try {
                              terminated = service.awaitTermination(1L, TimeUnit.DAYS);
                           } catch (InterruptedException ignored) {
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

               fileInfo.observer = null;
            }
         }
      }

      this.ready = true;
      // Covers loads that already finished inside the loop. An empty document list leaves the map
      // empty and reports true at once.
      this.checkCompletion();
   }

   @Override
   public final void close() {
      // A second call does nothing. Setting closed first also stops checkCompletion from reporting
      // afterwards.
      if (!this.closed) {
         this.closed = true;

         for (Object entry : this.loaders.entrySet()) {
            Map.Entry pair = (Map.Entry) entry;
            FileInfo fileInfo = (FileInfo) pair.getValue();
            ObserverHandle observer = fileInfo.observer;
            if (observer != null) {
               // Same release rules as in the constructor: close an AutoCloseable, shut down and
               // await a private ExecutorService, reject anything else.
               if (observer instanceof AutoCloseable) {
                  observer.close();
               } else {
                  if (!((Object) observer instanceof ExecutorService)) {
                     throw new IllegalArgumentException();
                  }
                  ExecutorService service = (ExecutorService) (Object) observer;
                  if (service != ForkJoinPool.commonPool()) {
                     boolean terminated = service.isTerminated();
                     if (!terminated) {
                        service.shutdown();
                        boolean interrupted = false;
                        while (!terminated) {
                           try {
                              terminated = service.awaitTermination(1L, TimeUnit.DAYS);
                           } catch (InterruptedException ignored) {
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

            fileInfo.observer = null;
         }
      }
   }

   public final void checkCompletion() {
      if (this.ready) {
         boolean allLoaded = true;

         for (Object entry : this.loaders.entrySet()) {
            Map.Entry loaderEntry = (Map.Entry) entry;
            FileInfo fileInfo = (FileInfo) loaderEntry.getValue();
            // One unfinished file ends the scan with no report, and a later call must retry.
            // Example: file A is done and cached and file B is still loading, so the scan returns
            // here on B.
            if (!fileInfo.isLoadComplete) {
               return;
            }

            // The scan stops here, so later files are not checked for completion. Example: A is
            // done with no path and B is still loading; the loop breaks on A and false is
            // reported.
            if (fileInfo.cachedFile == null) {
               allLoaded = false;
               break;
            }
         }

         // The result is reported only once
         boolean proceed = !this.closed && this.loadResult == null;
         if (proceed) {
            this.loadResult = allLoaded;
            this.completionHandler.invoke();
         }
      }
   }
}
