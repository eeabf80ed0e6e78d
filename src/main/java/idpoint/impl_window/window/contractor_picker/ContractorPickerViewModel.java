/*
 * Backs a contractor picker. The constructor builds a ReloadController from two suppliers, one for
 * contractor fetching and one for the system repository. It attaches two ContractorPickerObserver
 * listeners and calls each once with the controller's current value, so the view model starts in
 * step with it. A keyword change cancels the running load, resets the load settings and starts a
 * fresh load. getContractor looks up a loaded contractor by an entity's external id, and onCleared
 * closes the controller.
 */
package idpoint.impl_window.window.contractor_picker;

import app.data.ListLife;
import app.data.LoadKind;

import app.callbacks2.AuthenticationKind;

import app.contract.SolneRia;
import app.contract.ReloadController;

import app.core.InfrastructureManagers;

import app.document2.EmptyMarker;
import app.document2.SessionState;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import app.contractor3.ContractorPickerObserver;

import idpoint.impl_window.common.common.UseCaseViewModel;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.ForkJoinPool;
import java.util.concurrent.TimeUnit;

import app.util5.ApduDocumentHelper;
import app.util5.EntityConvertersKt;

import app.model2.EdoContractorWithMainInfo;

import kotlin.jvm.internal.Intrinsics;

import app.callbacks2.ContextSupplier;

public final class ContractorPickerViewModel extends UseCaseViewModel {

    public final MutableLiveData contractors = new MutableLiveData();
    public final MutableLiveData contractorListState = new MutableLiveData();
    /**
     * Owns the loaded list (lastValue), the current keyword (label) and the loader; every public
     * method here works through it.
     */
    public final ReloadController interactor;

    public ContractorPickerViewModel(final EmptyMarker emptyMarker) {
        super(emptyMarker);
        Intrinsics.checkNotNullParameter(emptyMarker, "useCaseAssembler");
        final InfrastructureManagers managers = ((AuthenticationKind) emptyMarker).managers;
        ContextSupplier contractorsFetchingRef = new ContextSupplier(0, managers, ApduDocumentHelper.class, "makeContractorsFetching", "makeContractorsFetching(Lidpoint/impl_infrastructure/infrastructure/InfrastructureManagers;)Lidpoint/domain_interactor/contractor/ContractorsFetching;", 1, 13);
        ContextSupplier systemRepositoryRef = new ContextSupplier(0, managers, EntityConvertersKt.class, "makeSystemRepository", "makeSystemRepository(Lidpoint/impl_infrastructure/infrastructure/InfrastructureManagers;)Lidpoint/domain_interactor/repository/SystemRepository;", 1, 14);
        final ReloadController reloadController = new ReloadController(contractorsFetchingRef, systemRepositoryRef);
        reloadController.retryLimit = 25;
        reloadController.stateListener = new ContractorPickerObserver(this, 0);
        // The state listener is invoked at once with lastValue, so the view model gets the current
        // list without waiting for a load.
        reloadController.stateListener.invoke(reloadController.lastValue);
        reloadController.listener = new ContractorPickerObserver(this, 1);
        // The second listener likewise receives currentState() straight away.
        reloadController.listener.invoke(reloadController.currentState());
        this.interactor = reloadController;
    }

    // Closes the interactor, or shuts it down if it is an executor.
    @Override
    public final void onCleared() {
        try {
            // ReloadController must be AutoCloseable for this assignment to compile, so a non-null
            // interactor is closed in the first branch.
            final AutoCloseable reloadController = interactor;
            if (reloadController instanceof AutoCloseable) {
                ((AutoCloseable) reloadController).close();
                return;
            }
            if (reloadController instanceof ExecutorService) {
                ExecutorService executorService = (ExecutorService) reloadController;
                if (executorService == ForkJoinPool.commonPool() || executorService.isTerminated()) {
                    return;
                }
                executorService.shutdown();
                boolean terminated = false;
                boolean interrupted = false;
                while (!terminated) {
                    try {
                        terminated = executorService.awaitTermination(1L, TimeUnit.DAYS);
                    } catch (InterruptedException unused) {
                        if (!interrupted) {
                            interrupted = true;
                            executorService.shutdownNow();
                        }
                    }
                }
                if (interrupted) {
                    Thread.currentThread().interrupt();
                }
                return;
            }
            throw new IllegalArgumentException();
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    /**
     * Returns null when the entity has no external id. Otherwise it scans lastValue in order and
     * returns the contractor of the first entry whose contractorId equals that id, or null if none
     * matches. lastValue must hold SolneRia items, or the cast throws.
     */
    public final EdoContractorWithMainInfo getContractor(SessionState entity) {
        Intrinsics.checkNotNullParameter(entity, "entity");
        interactor.getClass();
        String externalId = EntityConvertersKt.getExternalId(entity);
        if (externalId == null) {
            return null;
        }
        for (Object obj : (Iterable) interactor.lastValue) {
            if (Intrinsics.areEqual(((SolneRia) obj).contractor.contractorId, externalId)) {
                SolneRia solneRia = (SolneRia) obj;
                if (solneRia != null) {
                    return solneRia.contractor;
                }
                return null;
            }
        }
        return null;
    }

    public final LiveData getContractorListState() {
        return contractorListState;
    }

    public final LiveData getContractors() {
        return contractors;
    }

    /**
     * The keyword is kept as the controller's label, so it reads back whatever setKeyword last
     * stored.
     */
    public final String getKeyword() {
        return interactor.label;
    }

    public final void loadContractors(LoadKind loadKind) {
        Intrinsics.checkNotNullParameter(loadKind, "method");
        // Forwards the load kind unchanged; unlike setKeyword, it neither cancels the running load
        // nor resets the load settings.
        interactor.startLoad(loadKind);
    }

    /** Loads the contractors for keyword at once: {@link #setKeyword} under the picker's name. */
    public final void loadContractorsFast(String keyword) {
        setKeyword(keyword);
    }

    /**
     * An unchanged keyword, including null after null, returns early, so typing "abc" twice starts
     * only one load. Otherwise the order matters. The label is stored first, then the running
     * loader is cancelled so its result cannot land under the new keyword, then the load settings
     * and pending reload are cleared, and only after that does a fresh LOAD start.
     */
    public final void setKeyword(String str) {
        ReloadController reloadController = interactor;
        if (Intrinsics.areEqual(str, reloadController.label)) {
            return;
        }
        reloadController.label = str;
        reloadController.loader.cancel();
        // Replaces the previous load settings with a new ListLife before the new load starts.
        reloadController.loadConfig = new ListLife(null, 7);
        reloadController.reloadPending = null;
        reloadController.startLoad(LoadKind.LOAD);
    }

    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
