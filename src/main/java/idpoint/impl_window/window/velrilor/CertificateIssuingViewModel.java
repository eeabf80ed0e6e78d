/*
 * Runs certificate issuing in a ViewModel for one organization type. The constructor chooses a
 * launching factory by the type's ordinal and pairs it with an infrastructure-repository factory
 * in a ContractorHolder presenter. It attaches a CallbackDispatcher as the presenter's step
 * observer and hands it the current step at once. certificateIssuingStep is exposed read-only as
 * LiveData, and onCleared disposes of the presenter by its runtime type.
 */
package idpoint.impl_window.window.velrilor;

import app.selection.OrganizationType;

import holders.ContractorHolder;

import app.coroutine.Intrinsics;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import app.document2.EmptyMarker;

import kotlin.NoWhenBranchMatchedException;

import idpoint.impl_window.common.common.UseCaseViewModel;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.ForkJoinPool;
import java.util.concurrent.TimeUnit;

import command.ActionState;

import app.callbacks2.ThunkFactoryB;
import app.callbacks2.ReflectiveFactory0;
import app.callbacks2.ReflectiveFactory2;
import app.callbacks2.DispatchLambda;
import app.callbacks2.AuthenticationKind;

import app.util5.ImageUtils;
import app.util5.EntityConvertersKt;

import app.velrilor.CallbackDispatcher;

public final class CertificateIssuingViewModel extends UseCaseViewModel {

    /**
     * Created without a value, so observers see nothing until a value is posted; nothing in this
     * class sets it.
     */
    public final MutableLiveData certificateIssuingStep;
    public final ContractorHolder presenter;

    /**
     * Both arguments are null-checked before use, so a null kind fails at the check rather than at
     * ordinal().
     */
    public CertificateIssuingViewModel(EmptyMarker emptyMarker, OrganizationType organizationType) {
        super(emptyMarker);
        Intrinsics.checkNotNull("assembler", emptyMarker);
        Intrinsics.checkNotNull("kind", organizationType);
        this.certificateIssuingStep = new MutableLiveData();
        // Throws ClassCastException if the assembler is not an AuthenticationKind.
        AuthenticationKind useCaseAssembler = (AuthenticationKind) emptyMarker;
        // Depends on OrganizationType's declaration order. Reordering the constants switches which
        // launching factory each type gets. Ordinals outside 0..3 throw NoWhenBranchMatchedException.
        int ordinal = organizationType.ordinal();
        // Assigned in each branch or the chain throws, so the compiler treats it as definitely
        // assigned after the chain.
        ContractorHolder dataFlowVisualizing;
        if (ordinal == 0) {
            // Ordinal 0 pairs the organization issue launcher with the infrastructure repository
            // factory.
            dataFlowVisualizing = new ContractorHolder(new ThunkFactoryB(0, useCaseAssembler.managers, ImageUtils.class, "makeOrganizationCertificateIssueLaunching", "makeOrganizationCertificateIssueLaunching(Lidpoint/impl_infrastructure/infrastructure/InfrastructureManagers;)Lidpoint/domain_interactor/account_certificate/CertificateIssueLaunching;", 1, 24), new ThunkFactoryB(0, useCaseAssembler.managers, EntityConvertersKt.class, "makeInfrastructureRepository", "makeInfrastructureRepository(Lidpoint/impl_infrastructure/infrastructure/InfrastructureManagers;)Lidpoint/domain_interactor/repository/InfrastructureRepository;", 1, 25));
        } else if (ordinal == 1) {
            // Ordinal 1 uses the qualified-certificate issue launcher, wrapped in a different
            // provider class.
            dataFlowVisualizing = new ContractorHolder(new ReflectiveFactory0(0, useCaseAssembler.managers, ImageUtils.class, "makeQualifiedCertificateIssueLaunching", "makeQualifiedCertificateIssueLaunching(Lidpoint/impl_infrastructure/infrastructure/InfrastructureManagers;)Lidpoint/domain_interactor/account_certificate/CertificateIssueLaunching;", 1, 10), new ReflectiveFactory0(0, useCaseAssembler.managers, EntityConvertersKt.class, "makeInfrastructureRepository", "makeInfrastructureRepository(Lidpoint/impl_infrastructure/infrastructure/InfrastructureManagers;)Lidpoint/domain_interactor/repository/InfrastructureRepository;", 1, 11));
        } else if (ordinal == 2) {
            // Ordinal 2 uses the service-certificate issue launcher.
            dataFlowVisualizing = new ContractorHolder(new ReflectiveFactory2(0, useCaseAssembler.managers, ImageUtils.class, "makeServiceCertificateIssueLaunching", "makeServiceCertificateIssueLaunching(Lidpoint/impl_infrastructure/infrastructure/InfrastructureManagers;)Lidpoint/domain_interactor/account_certificate/CertificateIssueLaunching;", 1, 11), new ReflectiveFactory2(0, useCaseAssembler.managers, EntityConvertersKt.class, "makeInfrastructureRepository", "makeInfrastructureRepository(Lidpoint/impl_infrastructure/infrastructure/InfrastructureManagers;)Lidpoint/domain_interactor/repository/InfrastructureRepository;", 1, 12));
        } else if (ordinal == 3) {
            // Ordinal 3 uses a reissue launch factory rather than an issue factory, though it
            // returns the same launching type.
            dataFlowVisualizing = new ContractorHolder(new DispatchLambda(0, useCaseAssembler.managers, ImageUtils.class, "makeBravaRioReissueLaunchSending", "makeBravaRioReissueLaunchSending(Lidpoint/impl_infrastructure/infrastructure/InfrastructureManagers;)Lidpoint/domain_interactor/account_certificate/CertificateIssueLaunching;", 1, 10), new DispatchLambda(0, useCaseAssembler.managers, EntityConvertersKt.class, "makeInfrastructureRepository", "makeInfrastructureRepository(Lidpoint/impl_infrastructure/infrastructure/InfrastructureManagers;)Lidpoint/domain_interactor/repository/InfrastructureRepository;", 1, 11));
        } else {
            throw new NoWhenBranchMatchedException();
        }

        // Mode 1 with this view model as target.
        CallbackDispatcher callbackDispatcher = new CallbackDispatcher(1, this);
        // The holder keeps its step observer in result and its current step in extra.
        dataFlowVisualizing.result = callbackDispatcher;
        // The cast fails with ClassCastException if extra holds anything other than an
        // ActionState. A null extra passes through to onChanged.
        callbackDispatcher.onChanged((ActionState) dataFlowVisualizing.extra);
        this.presenter = dataFlowVisualizing;
    }

    @Override
    public final void onCleared() {
        // Closes an AutoCloseable presenter, or shuts down and awaits an ExecutorService one. Any
        // other type throws IllegalArgumentException, rethrown through sneakyThrow.
        try {
            Object obj = this.presenter;
            if (obj instanceof AutoCloseable) {
                ((AutoCloseable) obj).close();
                return;
            }
            if (obj instanceof ExecutorService) {
                ExecutorService executorService = (ExecutorService) obj;
                // The common pool is left alone because its shutdown calls have no effect.
                if (executorService != ForkJoinPool.commonPool()) {
                    boolean terminated = executorService.isTerminated();
                    if (!terminated) {
                        executorService.shutdown();
                        boolean interrupted = false;
                        while (!terminated) {
                            try {
                                // A one-day slice that ends with tasks still running returns
                                // false, so the loop keeps waiting.
                                terminated = executorService.awaitTermination(1L, TimeUnit.DAYS);
                            } catch (InterruptedException e) {
                                // Only the first interrupt escalates to shutdownNow; the interrupt
                                // flag is set again after the loop.
                                if (!interrupted) {
                                    executorService.shutdownNow();
                                    interrupted = true;
                                }
                            }
                        }
                        if (interrupted) {
                            Thread.currentThread().interrupt();
                        }
                    }
                }
            } else {
                // Reached for any presenter that is neither AutoCloseable nor an ExecutorService.
                throw new IllegalArgumentException();
            }
        } catch (Throwable th) {
            throw sneakyThrow(th);
        }
    }

    public final LiveData getCertificateIssuingStep() {
        return this.certificateIssuingStep;
    }

    /**
     * Lets a checked throwable leave onCleared unwrapped and undeclared; it never returns.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
        throw (T) throwable;
    }
}
