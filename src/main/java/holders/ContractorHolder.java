/*
 * Holds one of nine unrelated bundles, chosen by the constructor that sets mode, in four untyped
 * slots (target, aux, extra, result) whose meaning changes with the mode. The other methods cast
 * these slots back to the types that mode stored. The mode 5 and 6 constructors query the database
 * synchronously and hand the first result to the callback with TRUE. They then launch a coroutine
 * loader that receives this holder, and keep its Job in extra. requestExternalData serves modes 2
 * and 4, updateActiveState serves mode 0, and close releases whatever the active mode acquired.
 */
package holders;

import app.chain.FullWorkflowRunner;

import app.state.ProcessingPhase;
import app.state.SubprocessListener;

import kotlinx.coroutines.Job;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

import idpoint.datasource_storage.database.Database;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kotlinx.coroutines.CoroutineScope;

import app.callbacks2.ArgFactory;
import app.callbacks2.ContextFunction;
import app.callbacks2.ContextSupplier;
import app.callbacks2.IntComponentFactory;

import app.crypto4.PreferencesStorageWrapper;
import app.crypto4.SecureTransportFactory;

import app.util5.DataUtils;
import app.util5.MapValueExtractorsKt;
import app.util5.ResourceUtils;

import app.workflow4.Contractor;
import app.workflow4.Workflow;
import app.workflow4.WorkflowCategoryLimitQuery;
import app.workflow4.WorkflowCategoryQuery;
import app.workflow4.WorkflowRepository;

import android.app.CertificateStatus;
import android.app.WorkflowKind;

import states.LoadState;

import app.request3.DiagnosticReporter;

import session.Cancellable;
import app.callbacks3.CallbackDispatcher;
import certificates.CertificateCallback;
import app.session10.CloseableHolder;
import command.StateCommand;
import app.auth3.LambdaHandler;
import app.certificate3.DrmSession;
import app.certificate3.KeyRequestSession;
import app.auth5.ActionHandler;
import app.certificate.SecretKeyStorage;
import app.model.ListQueryInvoker;
import app.sync.LoadContractorById;
import app.sync.LoadWorkflowsByCategory;
import state.Phase;
import registration.contract.RecoveryListener;
import app.task.ResourceTask;
import workflow.LoadingStep;
import app.task2.EventHandler;
import app.task2.TaskStage;
import app.callback2.ActionAdapter;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

/**
 * mode is fixed by the constructor and never changes, so calling a method meant for another mode
 * fails on its casts.
 */
public final class ContractorHolder implements AutoCloseable {
    /**
     * Mode 5 keeps the loaded Contractor (null when absent), mode 6 the loaded workflow list, and
     * mode 3 the second transport factory; modes 2 and 4 receive a stage from requestExternalData,
     * and mode 0 reads it as an optional callback.
     */
    public Object result;
    /**
     * The main object of each mode: the id or category for modes 5 and 6, the diagnostic reporter
     * for 2 and 4, and the resource that close releases for 0, 1, 7 and 8.
     */
    public final Object target;
    // Selects which of the merged variants this instance represents.
    public final int mode;
    /**
     * Modes 5 and 6 keep the launched Job here for close; mode 0 caches the last Boolean passed to
     * its callback; modes 2 and 4 read it as an optional listener.
     */
    public Object extra;
    public Object aux;

    /**
     * Mode 7: the factory is invoked once and its result must be a ResourceTask, which close
     * cancels.
     */
    public ContractorHolder(Function0 resourceFactory) {
        this.mode = 7;
        ResourceTask resourceTask = (ResourceTask) resourceFactory.invoke();
        this.target = resourceTask;
        this.aux = LoadState.INSTANCE;
    }

    private void reset() {
    }

    /**
     * Mode 0: aux starts as DRAFT, so updateActiveState takes its non-ISSUED branch as long as aux
     * keeps that value.
     */
    public ContractorHolder(int id, IntComponentFactory factory) {
        this.mode = 0;
        this.target = (SecretKeyStorage) factory.invoke(id);
        this.aux = CertificateStatus.DRAFT;
    }

    /**
     * Mode 8: the three factories run in argument order, and close releases their products in that
     * same order.
     */
    public ContractorHolder(Function0 first, Function0 second, Function0 third) {
        this.mode = 8;
        this.target = (DrmSession) first.invoke();
        this.aux = (KeyRequestSession) second.invoke();
        this.extra = (CloseableHolder) third.invoke();
    }

    /**
     * Mode 2: the reporter is built before the runner, which receives the id;
     * requestExternalData's case 2 and close read them from these slots.
     */
    public ContractorHolder(int id, ContextSupplier supplier, ContextFunction factory) {
        this.mode = 2;
        this.target = (DiagnosticReporter) supplier.invoke();
        this.aux = (FullWorkflowRunner) factory.invoke(id);
    }

    /**
     * Mode 4 fills the same slots as mode 2 from different factory types, so close closes the
     * runner and requestExternalData takes its default branch.
     */
    public ContractorHolder(int id, ArgFactory runnerFactory, Function0 reporterFactory) {
        this.mode = 4;
        this.target = (DiagnosticReporter) reporterFactory.invoke();
        this.aux = (FullWorkflowRunner) runnerFactory.invoke(id);
    }

    /**
     * Mode 1: the info message is logged and isActive is queried before the ActionHandler, which
     * receives this holder, is registered on the listener.
     */
    public ContractorHolder(Function0 listenerProvider, Function0 reporterProvider) {
        this.mode = 1;
        this.target = (RecoveryListener) listenerProvider.invoke();
        DiagnosticReporter reporter = (DiagnosticReporter) reporterProvider.invoke();
        this.aux = reporter;
        this.extra = StateCommand.PAUSE;
        reporter.logInfo("Выпуск сертификата: инициирование выпуска сертификата");
        ((Cancellable) this.target).isActive();
        ((RecoveryListener) this.target).registerCallback(new ActionHandler(20, this));
    }

    /**
     * Mode 5: reads the contractor synchronously and reports it at once, as null when absent, with
     * TRUE. Only then is LoadContractorById launched on queryScope, and extra keeps the job for
     * close.
     */
    public ContractorHolder(String contractorId, Database database, CoroutineScope queryScope, LambdaHandler callback) {
        this.mode = 5;
        Intrinsics.checkNotNullParameter(contractorId, "contractorId");
        Intrinsics.checkNotNullParameter(database, "database");
        Intrinsics.checkNotNullParameter(queryScope, "queryScope");
        this.target = contractorId;
        this.aux = callback;
        Contractor contractor = database.getContractorDao().getContractor(contractorId);
        this.result = contractor;
        callback.invoke(contractor != null ? DataUtils.toProfileDto(contractor) : null, Boolean.TRUE);
        this.extra = BuildersKt.launch(queryScope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new LoadContractorById(null, this, database));
    }

    /**
     * Mode 6: loads the category's workflows now, reports them with a has-more flag, and then
     * launches the background loader; the query chosen below depends on whether the category is
     * TASK_DATED and whether limit is positive.
     */
    public ContractorHolder(WorkflowKind category, Integer limit, Database database, CoroutineScope queryScope, ListQueryInvoker callback) {
        this.mode = 6;
        Intrinsics.checkNotNullParameter(category, "category");
        Intrinsics.checkNotNullParameter(database, "database");
        Intrinsics.checkNotNullParameter(queryScope, "queryScope");
        this.target = category;
        this.aux = callback;
        // Unboxing throws NullPointerException when limit is null; a limit of zero or less selects
        // the unlimited queries.
        int nonNullLimit = limit.intValue();
        WorkflowKind taskDatedCategory = WorkflowKind.TASK_DATED;
        List items;
        // Example: TASK_DATED with limit 20 builds WorkflowCategoryLimitQuery(repo, category, 20,
        // 0); any other category with limit 20 passes 1 instead; with limit 0 they use
        // WorkflowCategoryQuery with 3 or 5.
        if (category == taskDatedCategory) {
            if (nonNullLimit > 0) {
                WorkflowRepository repo = database.getWorkflowDao();
                // getClass only forces a NullPointerException when the DAO is null, before the
                // query is built.
                repo.getClass();
                WorkflowCategoryLimitQuery query = new WorkflowCategoryLimitQuery(repo, category, nonNullLimit, 0);
                items = (List) MapValueExtractorsKt.performTransaction(repo.database, true, false, query);
            } else {
                WorkflowRepository repo = database.getWorkflowDao();
                repo.getClass();
                WorkflowCategoryQuery query = new WorkflowCategoryQuery(repo, category, 3);
                items = (List) MapValueExtractorsKt.performTransaction(repo.database, true, false, query);
            }
        } else if (nonNullLimit > 0) {
            WorkflowRepository repo = database.getWorkflowDao();
            repo.getClass();
            WorkflowCategoryLimitQuery query = new WorkflowCategoryLimitQuery(repo, category, nonNullLimit, 1);
            items = (List) MapValueExtractorsKt.performTransaction(repo.database, true, false, query);
        } else {
            WorkflowRepository repo = database.getWorkflowDao();
            repo.getClass();
            WorkflowCategoryQuery query = new WorkflowCategoryQuery(repo, category, 5);
            items = (List) MapValueExtractorsKt.performTransaction(repo.database, true, false, query);
        }
        // A null list from the transaction is replaced here, so the size call and the DTO loop
        // below always get a list.
        if (items == null) {
            items = Ja.t_2.j;
        }
        this.result = items;
        int loadedCount = items.size();
        WorkflowRepository repo = database.getWorkflowDao();
        repo.getClass();
        // The same query class with argument 0 yields a Number, which hasMore compares with the
        // loaded size: 20 loaded of 35 gives true, and 35 of 35 gives false.
        WorkflowCategoryQuery query = new WorkflowCategoryQuery(repo, category, 0);
        Object totalCountObj = MapValueExtractorsKt.performTransaction(repo.database, true, false, query);
        boolean hasMore = loadedCount < ((Number) totalCountObj).intValue();
        Iterable summaries = (Iterable) (List) this.result;
        Iterator iterator = summaries.iterator();
        ArrayList summaryDtos = new ArrayList<>(kotlin.collections.CollectionsKt.collectionSizeOrDefault(summaries, 10));

        while (iterator.hasNext()) {
            Workflow workflow = (Workflow) iterator.next();
            summaryDtos.add(ResourceUtils.toSummaryDto(workflow));
        }
        callback.invoke(summaryDtos, Boolean.TRUE, hasMore);
        // The loader receives this holder; its Job is stored so that close can cancel it.
        this.extra = BuildersKt.launch(queryScope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new LoadWorkflowsByCategory(null, this, database));
    }

    /**
     * Mode 3 only stores its four arguments; close has nothing to release for it.
     */
    public ContractorHolder(Path path, PreferencesStorageWrapper storageWrapper, SecureTransportFactory factory1, SecureTransportFactory factory2) {
        this.mode = 3;
        this.target = path;
        this.aux = storageWrapper;
        this.extra = factory1;
        this.result = factory2;
    }

    /**
     * Only modes 2 and 4 hold a FullWorkflowRunner in aux; in other modes the cast throws. Mode 2
     * reports ProcessingPhase and LoadingStep; the default branch reports TaskStage and Phase.
     */
    /** The id or category that the holder loads (its target), as the loaders read it. */
    public Object getValue() {
        return target;
    }

    /**
     * Each branch logs, attaches a callback bound to this holder to the runner, and records
     * FETCH_TASK_INFO in result. It then hands the initial step to extra when extra is set; with
     * extra null, only result changes.
     */
    public void requestExternalData() {
        switch (this.mode) {
            case 2:
            {
                ((DiagnosticReporter) this.target).logInfo("Внешняя задача: запрос данных для выполнения");
                FullWorkflowRunner subProcess = (FullWorkflowRunner) this.aux;
                boolean wasActive = subProcess.active;
                subProcess.attach(new CertificateCallback(3, this));
                this.result = ProcessingPhase.FETCH_TASK_INFO;
                SubprocessListener listener = (SubprocessListener) this.extra;
                if (listener != null) {
                    listener.h(LoadingStep.INSTANCE);
                    return;
                }
                return;
            }
            default:
            {
                ((DiagnosticReporter) this.target).logInfo("Внешняя задача: запрос данных для выполнения");
                FullWorkflowRunner result = (FullWorkflowRunner) this.aux;
                boolean wasActive = result.active;
                result.attach(new CallbackDispatcher(27, this));
                this.result = TaskStage.FETCH_TASK_INFO;
                EventHandler handler = (EventHandler) this.extra;
                if (handler != null) {
                    handler.h(Phase.initial);
                    return;
                }
                return;
            }
        }
    }

    /**
     * Built for mode 0: aux a CertificateStatus, target a SecretKeyStorage, result an optional
     * ActionAdapter. extra caches the last reported value. The callback runs only when
     * Intrinsics.areEqual(cached, new) is false.
     */
    public void updateActiveState() {
        // Example on ISSUED: an inactive storage gives TRUE; with extra null the values differ, so
        // extra becomes TRUE and the callback gets TRUE, and a second identical call does nothing.
        // Off ISSUED the value is null: a cached TRUE is cleared and null is reported once.
        final CertificateStatus certStatus = (CertificateStatus) this.aux;
        final CertificateStatus issuedStatus = CertificateStatus.ISSUED;
        if (certStatus != issuedStatus) {
            final Object previousResult = this.extra;
            Boolean stateFlag = null;
            if (!Intrinsics.areEqual((Boolean) previousResult, stateFlag)) {
                extra = null;
                ActionAdapter callback = (ActionAdapter) result;
                // extra has already been cleared, so even without a callback the cache is reset.
                if (callback == null) return;
                callback.invoke(stateFlag);
            }
        } else {
            Boolean stateFlag = !((SecretKeyStorage) this.target).isActive();
            Object previousResult = this.extra;
            if (!Intrinsics.areEqual((Boolean) previousResult, stateFlag)) {
                extra = stateFlag;
                ActionAdapter callback = (ActionAdapter) result;
                if (callback != null) {
                    callback.invoke(stateFlag);
                }
            }
        }
    }

    @Override
    public void close() throws Exception {
        // Each mode releases what its constructor acquired; mode 3 acquired nothing, and mode 8
        // takes the default branch.
        switch (this.mode) {
            case 0:
                ((SecretKeyStorage) this.target).cancel();
                return;
            case 1:
                ((RecoveryListener) this.target).close();
                return;
            case 2:
                ((FullWorkflowRunner) this.aux).close();
                return;
            case 3:
                break;
            case 4:
                ((FullWorkflowRunner) this.aux).close();
                break;
            case 5:
            {
                // Modes 5 and 6: the job from launch is cancelled and cleared, so a second
                // close finds null and does nothing.
                Job deferredJob = (Job) this.extra;
                if (deferredJob != null) {
                    deferredJob.cancel(null);
                }
                this.extra = null;
                return;
            }
            case 6:
            {
                Job deferredJob = (Job) this.extra;
                if (deferredJob != null) {
                    deferredJob.cancel(null);
                }
                this.extra = null;
                return;
            }
            case 7:
                ((ResourceTask) this.target).cancel();
                return;
            // Mode 8: if one close throws, the resources after it stay open.
            default:
                ((DrmSession) this.target).close();
                ((KeyRequestSession) this.aux).close();
                ((CloseableHolder) this.extra).close();
                return;
        }
    }
}
