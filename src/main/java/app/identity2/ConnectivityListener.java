/*
 * Callback bound to an IdentityController that acts by mode. Mode 0 receives a Boolean and, when
 * it is false, hands a GroupShutdownTask in mode 1 to the controller's dispatcher so the file
 * storage evicts stale files. Any other mode is the predicate that
 * IdentityController.removeRequest passes to removeAll over its loads. It answers true for a
 * LoadEntry whose url no active request lists, after closing or shutting down that entry's handle.
 */
package app.identity2;

import kotlin.Unit;

import kotlin.jvm.internal.Intrinsics;

import authorization.ui.ImageUtils;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.ForkJoinPool;
import java.util.concurrent.TimeUnit;

public final class ConnectivityListener implements request.Callback {
    public final int mode;
    public final IdentityController controller;

    public ConnectivityListener(IdentityController controller, int mode) {
        this.mode = mode;
        this.controller = controller;
    }

    @Override
    public final Object invoke(Object o) {
        switch (this.mode) {
            case 0:
                // Only false schedules work. True returns Unit with no effect, and a null argument
                // fails on unboxing.
                if (!(Boolean) o) {
                    IdentityController controller = this.controller;
                    GroupShutdownTask task = new GroupShutdownTask(controller, 1);
                    ImageUtils.collectAsCloseable(controller.dispatcher, task);
                }
                return Unit.INSTANCE;
            default: {
                LoadEntry load = (LoadEntry) o;
                Intrinsics.checkNotNullParameter(load, "load");
                ArrayList requests = this.controller.activeRequests;
                int size = requests.size();
                boolean result = false;
                int index = 0;
                int i = 0;
                // Linear search for the first active request that lists this load's url, with
                // index ending at -1 when none does. Example: requests listing [a] and [b, c] with
                // load url c give index 1, so the load is kept.
                while (true) {
                    if (i >= size) {
                        index = -1;
                        break;
                    }
                    Object request = requests.get(i);
                    i++;
                    if (((IdentityRequest) request).identityUrls.contains(load.url)) {
                        break;
                    }
                    index++;
                }
                // A load no active request needs any more is closed and removed
                if (index < 0) {
                    LoadHandle loading = load.loading;
                    if (loading != null) {
                        if (loading instanceof AutoCloseable) {
                            loading.close();
                        } else {
                            if (!((Object) loading instanceof ExecutorService)) {
                                throw new IllegalArgumentException();
                            }
                            ExecutorService service = (ExecutorService) (Object) loading;
                            // The shared common ForkJoinPool is never shut down here.
                            if (service != ForkJoinPool.commonPool()) {
                                boolean terminated = service.isTerminated();
                                if (!terminated) {
                                    service.shutdown();
                                    // Waits in one-day slices until the pool ends. Here result
                                    // doubles as the interrupted flag, so the first interrupt
                                    // forces shutdownNow and the thread's interrupt status is set
                                    // again after the wait.
                                    while (!terminated) {
                                        try {
                                            terminated = service.awaitTermination(1L, TimeUnit.DAYS);
                                        } catch (InterruptedException e) {
                                            if (!result) {
                                                service.shutdownNow();
                                                result = true;
                                            }
                                        }
                                    }
                                    if (result) {
                                        Thread.currentThread().interrupt();
                                    }
                                }
                            }
                        }
                    }
                    // True tells removeAll to drop the entry. A load that some request still needs
                    // returns false and stays, with its handle open.
                    result = true;
                }
                return result;
            }
        }
    }
}
