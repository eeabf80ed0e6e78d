/*
 * Feeds a folder screen with its workflow list, load state and title. The constructor builds a
 * ResourceHolder from the folder id and five infrastructure factories, then attaches this model to
 * three of the holder's parts. The primary ReloadController reports through ListObserver mode 1.
 * The tertiary SessionHandle gets a retry limit and a SwitchTask callback carrying ListObserver
 * mode 0. The secondary StepObserver reports through a LambdaHandler. loadWorkflows forwards load
 * requests to the controller, and onCleared closes the holder.
 */
package idpoint.impl_window.window.folder;

import window.ReferenceAdapter;

import holders.ResourceHolder;

import app.callback2.StepObserver;

import app.organization.SessionHandle;

import kotlin.jvm.internal.Intrinsics;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import app.document2.SessionResource;
import app.document2.EmptyMarker;

import idpoint.impl_window.common.common.UseCaseViewModel;

import java.util.EnumSet;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.ForkJoinPool;
import java.util.concurrent.TimeUnit;

import app.download2.SwitchTask;

import app.callbacks2.ArgFactory;
import app.callbacks2.ThunkFactoryA;
import app.callbacks2.AuthenticationKind;

import app.util5.QueryLocator;
import app.util5.ViewUtils2;
import app.util5.ColumnViewUtils;
import app.util5.EntityConvertersKt;

import app.folder.ListObserver;

import app.reload.ReloadController;

import app.auth3.LambdaHandler;

import app.data.LoadKind;

import forms.model.TitleKind;

/**
 * Screen model for one folder's workflow list. It owns a ResourceHolder (mode 1) and exposes the list, its
 * load state and the union title as LiveData.
 */
public final class FolderViewModel extends UseCaseViewModel {
    /**
     * This field and the two LiveData fields below are never set directly in this class. The
     * observers and handler created in the constructor each hold a reference to this model.
     */
    public final MutableLiveData unionTitle = new MutableLiveData();
    public final ResourceHolder flow;
    public final MutableLiveData workflowList = new MutableLiveData();
    public final MutableLiveData workflowListState = new MutableLiveData();

    public FolderViewModel(EmptyMarker useCaseAssembler, int folderItemId) {
        super(useCaseAssembler);
        Intrinsics.checkNotNullParameter(useCaseAssembler, "useCaseAssembler");
        AuthenticationKind naApplicationLayerCallbacks = (AuthenticationKind) useCaseAssembler;
        // According to their descriptors, the last three factories also take an int (the folder
        // id), and the list source also takes a Function1. The first two factories take only the
        // managers.
        ResourceHolder hub = new ResourceHolder(folderItemId, new ThunkFactoryA(0, naApplicationLayerCallbacks.managers, EntityConvertersKt.class, "makeSystemRepository", "makeSystemRepository(Lidpoint/impl_infrastructure/infrastructure/InfrastructureManagers;)Lidpoint/domain_interactor/repository/SystemRepository;", 1, 9), new ThunkFactoryA(0, naApplicationLayerCallbacks.managers, QueryLocator.class, "makeTimeWaiting", "makeTimeWaiting(Lidpoint/impl_infrastructure/infrastructure/InfrastructureManagers;)Lidpoint/domain_interactor/system/TimeWaiting;", 1, 10), new ArgFactory(1, naApplicationLayerCallbacks.managers, ColumnViewUtils.class, "makeUnionEntitySource", "makeUnionEntitySource(Lidpoint/impl_infrastructure/infrastructure/InfrastructureManagers;I)Lidpoint/domain_interactor/entity_source/UnionEntitySource;", 1, 10), new ArgFactory(1, naApplicationLayerCallbacks.managers, ViewUtils2.class, "makeUnionWorkflowListFetching", "makeUnionWorkflowListFetching(Lidpoint/impl_infrastructure/infrastructure/InfrastructureManagers;I)Lidpoint/domain_interactor/workflows/WorkflowListFetching;", 1, 11), new ReferenceAdapter(2, naApplicationLayerCallbacks.managers, ColumnViewUtils.class, "makeUnionWorkflowListSource", "makeUnionWorkflowListSource(Lidpoint/impl_infrastructure/infrastructure/InfrastructureManagers;ILkotlin/jvm/functions/Function1;)Lidpoint/domain_interactor/entity_source/WorkflowListSource;", 1, 22));
        ReloadController loader = (ReloadController) hub.primary;
        // The value 20 is set on the controller's inner loader before any listener is attached to
        // it.
        loader.loader.setProgress(20);
        Integer retryLimit = 10;
        SessionHandle session = (SessionHandle) hub.tertiary;
        // The retry limit is set before the session's callback is installed.
        session.setRetryLimit(retryLimit);
        session.setCallback(new SwitchTask(new ListObserver(this, 0), 24, hub));
        (loader.listener = new ListObserver(this, 1)).invoke(loader.getLoadInfo());
        LambdaHandler handler = new LambdaHandler(19, this);
        StepObserver po = (StepObserver) hub.secondary;
        po.meta = handler;
        // The first call passes every TitleKind constant, through EnumSet.allOf, after the handler
        // is stored as the observer's meta.
        handler.handle(po, EnumSet.allOf(TitleKind.class));
        // The field is assigned last; all wiring is done on the local holder.
        this.flow = hub;
    }

    public final LiveData getWorkflowList() {
        return this.workflowList;
    }

    public final LiveData getWorkflowListState() {
        return this.workflowListState;
    }

    public final LiveData getUnionTitle() {
        return this.unionTitle;
    }

    /**
     * Example: a kind other than RELOAD on an inactive session returns without effect, while
     * RELOAD reaches the controller in every state.
     */
    public final void loadWorkflows(LoadKind method) {
        Intrinsics.checkNotNullParameter(method, "method");
        ResourceHolder flow = this.flow;
        // Only a reload is allowed when the session has nothing more to load
        if (method != LoadKind.RELOAD && !((SessionHandle) flow.tertiary).isActive()) {
            return;
        }
        ((ReloadController) flow.primary).request(method);
    }

    /**
     * Returns the same holder that onCleared closes, typed as SessionResource.
     */
    public final SessionResource getPresenter() {
        return this.flow;
    }

    /**
     * ResourceHolder is an AutoCloseable, so dispose closes it through the first branch.
     */
    @Override // idpoint.impl_window.common.common.UseCaseViewModel
    public final void onCleared() {
        try {
            // A null field fails both type tests and throws IllegalArgumentException instead of
            // closing anything.
            AutoCloseable closeable = this.flow;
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
            // Close failures, checked ones included, are rethrown unchanged.
            throw rethrow(thrown);
        }
    }

    /**
     * The unchecked generic cast lets a checked Throwable leave without being declared. The return
     * type only lets the caller write throw.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
