/*
 * Collects the app's log files into a single archive file. A ContractorHolder, built from the
 * log-collecting factory, keeps the state shared between the constructor, collectLogFiles and
 * onCleared. The constructor attaches a CallbackDispatcher so teldeRixStep follows the step.
 * collectLogFiles runs once: it connects the log file stream through a chain of callbacks to a
 * LaunchTask over the archive, marks the holder as started and announces READY. onCleared closes
 * the holder.
 */
package idpoint.impl_window.window.log_sending;

import app.dispatch.CallbackDispatcher;

import app.data.FileHandle2;
import app.data.SensorSource;

import app.task.LaunchTask;
import app.task.ResourceTask;

import holders.ContractorHolder;

import app.session5.LogWriter;

import kotlin.jvm.internal.Intrinsics;
import Ya.t_2;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import app.document2.EmptyMarker;

import idpoint.impl_window.common.common.UseCaseViewModel;

import java.nio.file.Path;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.ForkJoinPool;
import java.util.concurrent.TimeUnit;

import app.auth.flow.FunctionRef;
import app.callbacks2.AuthenticationKind;

import app.util5.QueryLocator;

import app.file.upload.SessionTask;

import logstate.LogSendingStep;
import app.state4.BitmapScaler;

import app.crypto4.LogFileWrapper;

import app.certificate3.ResumableCallback;

import app.password2.DispatchLambda;

import app.filecache.FileReference;

import app.flow.ResourceWrapper;

import authorization.ui.ImageUtils;

public final class TeldeRixViewModel extends UseCaseViewModel {
    /**
     * Also the AutoCloseable closed in onCleared; collectLogFiles reads and writes its fields
     * directly.
     */
    public final ContractorHolder collector;
    /**
     * Never set directly in this class; the CallbackDispatcher holds this model.
     */
    public final MutableLiveData teldeRixStep = new MutableLiveData();

    public TeldeRixViewModel(EmptyMarker useCaseAssembler) {
        super(useCaseAssembler);
        Intrinsics.checkNotNullParameter(useCaseAssembler, "useCaseAssembler");
        AuthenticationKind naApplicationLayerCallbacks = (AuthenticationKind) useCaseAssembler;
        // The holder gets a method reference to the factory's a, not an already built object.
        ContractorHolder holder = new ContractorHolder(new FunctionRef(0, naApplicationLayerCallbacks.managers, QueryLocator.class, "makeLogsCollecting", "makeLogsCollecting(Lidpoint/impl_infrastructure/infrastructure/InfrastructureManagers;)Lidpoint/domain_interactor/system/LogsCollecting;", 1, 3)::a);
        // The dispatcher is registered and then invoked with the current state, so teldeRixStep
        // starts filled.
        CallbackDispatcher dispatcher = new CallbackDispatcher(6, this);
        // Mode 7 of the holder: target is the collecting task, aux the step, extra the listener
        // and result the started flag.
        holder.extra = dispatcher;
        dispatcher.invoke((BitmapScaler) holder.aux);
        this.collector = holder;
    }

    public final LiveData getTeldeRixStep() {
        return this.teldeRixStep;
    }

    @Override // idpoint.impl_window.common.common.UseCaseViewModel
    public final void onCleared() {
        try {
            // A null collector fails both type tests and ends in IllegalArgumentException.
            AutoCloseable closeable = this.collector;
            if (closeable instanceof AutoCloseable) {
                closeable.close();
                return;
            }
            if (!(closeable instanceof ExecutorService)) {
                throw new IllegalArgumentException();
            }
            ExecutorService service = (ExecutorService) closeable;
            if (service != ForkJoinPool.commonPool()) {
                boolean terminated = service.isTerminated();
                if (!terminated) {
                    service.shutdown();
                    int interrupted = 0;
                    // Wait for termination; on interruption force shutdown once and restore the flag afterwards
                    while (!terminated) {
                        try {
                            terminated = service.awaitTermination(1L, TimeUnit.DAYS);
                        } catch (InterruptedException e) {
                            if (interrupted == 0) {
                                service.shutdownNow();
                                interrupted = 1;
                            }
                        }
                    }
                    if (interrupted != 0) {
                        Thread.currentThread().interrupt();
                    }
                }
            }
        } catch (Throwable thrown) {
            // Failures from close are rethrown unchanged, checked ones included.
            throw rethrow(thrown);
        }
    }

    public final void collectLogFiles() {
        ContractorHolder collector = this.collector;
        // Collection runs only once
        if (collector.result != null) {
            return;
        }
        // target must be a ResourceTask, and getClass() on it acts as the null check.
        ResourceTask collecting = (ResourceTask) collector.target;
        collecting.getClass();
        DispatchLambda onResult = new DispatchLambda(19, collector);
        // The archive is always named trace.zip and is created through the collecting task's file
        // manager.
        FileHandle2 archiveFile = collecting.fileManager.createFile("trace.zip");
        // The result holder is passed to LaunchTask empty; it gets the closeable only after
        // collection has started.
        t_2 result = new t_2();
        Path path = ((FileReference) archiveFile).path;
        LaunchTask task = new LaunchTask(collecting, result, onResult, archiveFile);
        LogWriter store = collecting.logManager;
        store.getClass();
        LogFileWrapper logger = store.logger;
        // The chain is built from the inside out: the stream feeds SessionTask, which passes to
        // ResumableCallback holding the archive path, which ends in the LaunchTask.
        ResumableCallback output = new ResumableCallback(path, 25, task);
        ResourceWrapper logFile = logger.logFile;
        SessionTask input = new SessionTask(logFile, 18, output);
        SensorSource logFileStream = (SensorSource) logFile.holder;
        // With a delay of 0.0 there is no wait before collecting. The returned AutoCloseable is
        // stored in both the result holder and the collecting task.
        AutoCloseable collectAsCloseableWithDelay = ImageUtils.collectAsCloseableWithDelay(logFileStream, 0.0d, input);
        result.j = collectAsCloseableWithDelay;
        collecting.closeable = collectAsCloseableWithDelay;
        // FALSE, not null, is what blocks later calls, because the guard above tests only for
        // null.
        collector.result = Boolean.FALSE;
        // The step becomes READY, and that same value is passed to the listener.
        LogSendingStep update = (LogSendingStep) (collector.aux = LogSendingStep.READY);
        CallbackDispatcher callback = (CallbackDispatcher) collector.extra;
        // extra may be unset, so the notification is skipped when it is null.
        if (callback != null) {
            callback.invoke(update);
        }
    }

    /**
     * The unchecked generic cast lets a checked Throwable leave without being declared; the return
     * type only lets the caller write throw.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
