/*
 * Bundles three closeable components that share one id, in one of two layouts chosen by the
 * constructor. Mode 0 pairs a wizard presenter with an issuing workflow built from the presenter's
 * period and with a mode-0 ContractorHolder, then starts an update task. Mode 1 wires a reload
 * controller to a step observer's list-life changes and keeps a query pager. snapshot,
 * notifyChanged and close switch on mode and cast the three slots back to the types that mode
 * stored.
 */
package holders;

import app.form2.ActionTask;

import window.ReferenceAdapter;

import app.callback2.ActionAdapter;
import app.callback2.StepObserver;
import app.callback2.WizardStepPresenter;

import app.model.QueryPager;

import android.content.res.TypedArray;
import android.media.MediaDrm;
import android.media.MediaMetadataRetriever;

import app.document2.Issue;
import app.document2.SessionResource;
import app.document2.SessionState;
import app.document2.WorkflowsEntity;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.ForkJoinPool;
import java.util.concurrent.TimeUnit;

import app.callbacks2.ArgFactory;
import app.callbacks2.ComponentProvider;
import app.callbacks2.DispatchingLambda;
import app.callbacks2.IntComponentFactory;
import app.callbacks2.ThunkFactoryA;

import app.data.ListLife;
import app.data.LoadKind;

import app.issuing.IssuingWorkflow;

import app.password2.DispatchLambda;

import app.reload.ReloadController;

import entity.UnionEntity;

public final class ResourceHolder implements SessionResource {
    public final AutoCloseable tertiary;
    // Selects which of the two variants this instance represents.
    public final int mode;
    public final AutoCloseable primary;
    /**
     * The same id reaches every component and the snapshot state.
     */
    public final int id;
    public final AutoCloseable secondary;

    /**
     * Mode 1: primary is a ReloadController, secondary a StepObserver, and tertiary the QueryPager
     * obtained from panelAdapter.
     */
    public ResourceHolder(int id, ThunkFactoryA controllerFactory, ThunkFactoryA controllerExtraFactory, ArgFactory observerFactory, ArgFactory controllerArgFactory, ReferenceAdapter panelAdapter) {
        this.mode = 1;
        this.id = id;
        this.primary = new ReloadController(id, controllerFactory, controllerExtraFactory, controllerArgFactory);
        this.secondary = new StepObserver(id, observerFactory);
        // The adapter is called with the id and a DispatchLambda around a fresh
        // WorkflowItemMapper, and its result must be a QueryPager.
        QueryPager unionPanel = (QueryPager) panelAdapter.invoke(id, new DispatchLambda(4, new mapping.WorkflowItemMapper()));
        this.tertiary = unionPanel;
        // The dispatcher forwards a ListLife to primary's setWorkflowListLife. Once it is
        // installed as the observer's state listener, it is called here with the current union's
        // workflowsLife, or with new ListLife(null, 7) when there is none, so primary holds a
        // value from construction on.
        DispatchingLambda dispatcher = new DispatchingLambda(1, this.primary, ReloadController.class, "setWorkflowListLife", "setWorkflowListLife(Liit/trustlib/kotlin/ListLife;)V", 0, 3);
        ((StepObserver) this.secondary).stateListener = dispatcher;
        UnionEntity union = ((StepObserver) this.secondary).source.getCancelable();
        dispatcher.invoke(union != null ? union.workflowsLife : new ListLife(null, 7));
    }

    public ResourceHolder(int id, ComponentProvider provider1, IntComponentFactory factory1, IntComponentFactory factory2, IntComponentFactory factory3, IntComponentFactory factory4, IntComponentFactory factory5, ComponentProvider provider2, ComponentProvider provider3, ComponentProvider provider4, ComponentProvider provider5, ComponentProvider provider6, ComponentProvider provider7, ComponentProvider provider8, ComponentProvider provider9, ComponentProvider provider10, ComponentProvider provider11, IntComponentFactory factory6, IntComponentFactory factory7, IntComponentFactory factory8, IntComponentFactory contractorFactory, IntComponentFactory factory9, IntComponentFactory factory10, IntComponentFactory factory11, IntComponentFactory factory12, IntComponentFactory factory13, IntComponentFactory presenterFactory, IntComponentFactory factory14, IntComponentFactory factory15, IntComponentFactory factory16, ActionAdapter adapter) {
        this.mode = 0;
        this.id = id;
        // The presenter is built first because the issuing workflow takes its period.
        WizardStepPresenter wizardStepPresenter = new WizardStepPresenter(id, presenterFactory);
        this.primary = wizardStepPresenter;
        this.secondary = new IssuingWorkflow(id, wizardStepPresenter.getPeriod(), provider1, factory1, factory2, factory3, factory4, factory5, provider2, provider3, provider4, provider5, provider6, provider7, provider8, provider9, provider10, provider11, factory6, factory7, factory8, factory9, factory10, factory11, factory12, factory13, factory14, factory15, factory16, adapter);
        // The ContractorHolder is built in mode 0 from contractorFactory; the update task started
        // next receives this holder only after all three slots are set.
        this.tertiary = new ContractorHolder(id, contractorFactory);
        (wizardStepPresenter.updates = new ActionTask(8, this)).start();
    }

    /** Mode 0 (the certificate screen's use cases): the workflow's presentation. */
    public WizardStepPresenter getWizardPresenter() {
        // In mode 1 primary is a ReloadController, so this cast throws ClassCastException; the
        // same holds for the two getters below.
        return (WizardStepPresenter) this.primary;
    }

    /** Mode 0: the issuing of the workflow's certificate. */
    public IssuingWorkflow getIssuingWorkflow() {
        return (IssuingWorkflow) this.secondary;
    }

    /** Mode 0: the issued certificate's status and its revoking. */
    public ContractorHolder getContractorHolder() {
        return (ContractorHolder) this.tertiary;
    }

    @Override
    public SessionState snapshot() {
        // Mode 0 yields an Issue and any other mode a WorkflowsEntity, each carrying only the id.
        switch (this.mode) {
            case 0:
                return new Issue(this.id);
            default:
                return new WorkflowsEntity(this.id);
        }
    }

    @Override
    public void notifyChanged() {
        // Mode 0 calls restartIfStarted on the issuing timer; mode 1 requests a LOAD only while
        // the pager is active and otherwise does nothing.
        switch (this.mode) {
            case 0:
                ((IssuingWorkflow) this.secondary).timer.restartIfStarted();
                return;
            default:
                if (!((QueryPager) this.tertiary).isActive()) return;
                ((ReloadController) this.primary).request(LoadKind.LOAD);
                return;
        }
    }

    @Override
    public void close() throws Exception {
        // Components close in construction order; if one throws, those after it are not closed.
        switch (this.mode) {
            case 0:
                ((WizardStepPresenter) this.primary).close();
                ((IssuingWorkflow) this.secondary).close();
                ((ContractorHolder) this.tertiary).close();
                return;
            default:
                ((ReloadController) this.primary).close();
                ((StepObserver) this.secondary).close();
                // Releases the panel according to the kind of resource it is.
                AutoCloseable panel = (QueryPager) this.tertiary;
                // A non-null pager is closed directly through AutoCloseable; the branches below
                // handle other resource kinds, and a value that matches none of them throws
                // IllegalArgumentException.
                if (panel instanceof AutoCloseable) {
                    panel.close();
                } else if (panel instanceof ExecutorService) {
                    ExecutorService executor = (ExecutorService) panel;
                    // The common pool is never shut down.
                    if (executor == ForkJoinPool.commonPool()) return;
                    boolean terminated = executor.isTerminated();
                    if (terminated) return;
                    executor.shutdown();
                    boolean interrupted = false;
                    // shutdown lets queued work finish; the loop waits in one-day steps, and the
                    // first interrupt escalates to shutdownNow while the waiting continues.
                    while (!terminated) {
                        try {
                            terminated = executor.awaitTermination(1L, TimeUnit.DAYS);
                        } catch (InterruptedException e) {
                            if (!interrupted) {
                                executor.shutdownNow();
                                interrupted = true;
                            }
                        }
                    }
                    // The swallowed interrupt is restored on the thread before returning.
                    if (interrupted) {
                        Thread.currentThread().interrupt();
                    }
                } else {
                    // A TypedArray is recycled and the media objects are released, rather than
                    // closed.
                    if (!(panel instanceof TypedArray)) {
                        if (panel instanceof MediaMetadataRetriever) {
                            ((MediaMetadataRetriever) panel).release();
                            return;
                        }
                        if (!(panel instanceof MediaDrm)) {
                            throw new IllegalArgumentException();
                        }
                        ((MediaDrm) panel).release();
                        return;
                    }
                    ((TypedArray) panel).recycle();
                    return;
                }
        }
    }
}
