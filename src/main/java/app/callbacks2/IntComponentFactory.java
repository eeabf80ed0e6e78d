/*
 * Builds one component from a bound InfrastructureManagers receiver and an int index supplied on
 * each call, for callers that need a Callback. The argument is cast to Number and narrowed with
 * intValue. Any other type throws ClassCastException, and null throws NullPointerException. The
 * index constructor stores a caseIndex that picks a builder in the switch; most builders take the
 * index as their first value. The function constructor stores a Function1 body that replaces the
 * switch. create forwards to invoke.
 */
package app.callbacks2;

import app.auth.flow.AuthFlowPresenter;
import app.certificate.SecretKeyStorage;
import app.chain.RequestScope;
import app.identification.EbsAgreementCall;
import app.coroutine.FunctionReference;
import app.coroutine.Intrinsics;
import app.core.InfrastructureManagers;
import app.drm.CertRequestTask;
import app.drm.ResourceHolder;
import app.drm.StorageResourceHolder;
import app.drm.StorageResourceReleaser;
import app.session5.EmergencyRequestHandler;
import app.session5.ProcessingGateway;
import app.util5.ColumnViewUtils;
import app.util5.ImageCertUtil;
import app.util5.NetworkAndIntentUtils;
import app.util5.TiffIoUtils;
import app.util5.ViewSocketUtilsKt;
import app.workflow.OrganizationTask;
import app.workflow.RequestTask;
import app.workflow2.JobHandle;
import identification.AutoIdentificationTask;
import identification.EsiaStatusTask;
import identification.FullStatusTask;
import identification.PassportIdentificationTask;
import request.Callback;

public final class IntComponentFactory extends FunctionReference implements Callback {
    /**
     * Picks the switch branch in invoke. It is -1 when a body is given. Cases 0 to 28 are all
     * listed, so any other value reaches the default branch and builds a JobHandle.
     */
    public final int caseIndex;
    
    /**
     * The first six arguments go to FunctionReference unchanged. body must be nulled here so that
     * the final field is assigned in this constructor as well, and invoke relies on that null to
     * take the switch path.
     */
    public IntComponentFactory(int arity, Object self, Class<?> owner, String name, String signature, int flags, int caseIndex) {
        super(arity, self, owner, name, signature, flags);
        this.caseIndex = caseIndex;
        this.body = null;
    }

    /** Builds its component with the given function instead of a case (Kotlin callers pass the factory itself). */
    public final kotlin.jvm.functions.Function1<? super Integer, ?> body;

    /**
     * Calls super with arity 1, the body as receiver, its class as owner, and the descriptor of a
     * method from int to Object. A null body throws at getClass() before any field is set.
     */
    public IntComponentFactory(kotlin.jvm.functions.Function1<? super Integer, ?> body) {
        super(1, body, body.getClass(), "invoke", "invoke(I)Ljava/lang/Object;", 0);
        this.caseIndex = -1;
        this.body = body;
    }
    
    @Override
    public final Object invoke(Object param1Obj) {
        if (this.body != null) {
            // The argument is narrowed to int and then boxed again as an Integer for the body. For
            // example, 5L arrives as 5, 2.7 arrives as 2, and a long beyond the int range wraps.
            return this.body.invoke(((Number) param1Obj).intValue());
        }
        // Each case index builds a different component for the given index from the bound managers.
        switch (this.caseIndex) {
            // With caseIndex 29 and argument 7 this returns JobHandle(7, error, request, run,
            // storage).
            default:
                int index = ((Number) param1Obj).intValue();
                InfrastructureManagers manager = (InfrastructureManagers) this.receiver;
                Intrinsics.checkNotNullParameter("<this>", manager);
                return new JobHandle(index, manager.error, manager.request, manager.run, manager.storage);
            // Builders repeat across indices. createChainLoader serves 9, 25 and 28, and
            // createWorkflowStateProcess serves 2 and 14. createTypeReaderB serves 1 and 13,
            // toViewModel serves 18 and 21, and createPagingFactory serves 0 and 12.
            case 28:
                // index and manager are declared in the default branch and stay in scope for the
                // later cases, but their initialisers run only when default is taken. Each case
                // therefore assigns them itself before use.
                index = ((Number) param1Obj).intValue();
                return TiffIoUtils.createChainLoader((InfrastructureManagers) this.receiver, index);
            case 27:
                index = ((Number) param1Obj).intValue();
                // makeWorkflowStateListening: the state poller that IdpointWorkflow casts to
                // CertificateRequestProcess (GET workflow/{id}/state).
                return TiffIoUtils.createCertificateRequestProcess((InfrastructureManagers) this.receiver, index);
            case 26:
                index = ((Number) param1Obj).intValue();
                manager = (InfrastructureManagers) this.receiver;
                Intrinsics.checkNotNullParameter("<this>", manager);
                // The index comes first, then error, request, run and storage. Cases 24, 20, 17,
                // 16, 6 and 5 pass their arguments in the same order.
                return new RequestScope(index, manager.error, manager.request, manager.run, manager.storage);
            case 25:
                index = ((Number) param1Obj).intValue();
                return TiffIoUtils.createChainLoader((InfrastructureManagers) this.receiver, index);
            case 24:
                index = ((Number) param1Obj).intValue();
                manager = (InfrastructureManagers) this.receiver;
                Intrinsics.checkNotNullParameter("<this>", manager);
                return new RequestTask(index, manager.error, manager.request, manager.run, manager.storage);
            case 23:
                index = ((Number) param1Obj).intValue();
                manager = (InfrastructureManagers) this.receiver;
                Intrinsics.checkNotNullParameter("<this>", manager);
                // Takes manager.process instead of storage, placed between error and request.
                return new OrganizationTask(index, manager.error, manager.process, manager.request, manager.run);
            case 22:
                index = ((Number) param1Obj).intValue();
                manager = (InfrastructureManagers) this.receiver;
                Intrinsics.checkNotNullParameter("<this>", manager);
                // Takes no storage manager. Case 19's FullStatusTask, case 7's ResourceHolder and
                // case 4's CertRequestTask take the same four values.
                return new EsiaStatusTask(index, manager.error, manager.request, manager.run);
            case 21:
                index = ((Number) param1Obj).intValue();
                return NetworkAndIntentUtils.toViewModel((InfrastructureManagers) this.receiver, index);
            case 20:
                index = ((Number) param1Obj).intValue();
                manager = (InfrastructureManagers) this.receiver;
                Intrinsics.checkNotNullParameter("<this>", manager);
                return new PassportIdentificationTask(index, manager.error, manager.request, manager.run, manager.storage);
            case 19:
                index = ((Number) param1Obj).intValue();
                manager = (InfrastructureManagers) this.receiver;
                Intrinsics.checkNotNullParameter("<this>", manager);
                return new FullStatusTask(index, manager.error, manager.request, manager.run);
            case 18:
                index = ((Number) param1Obj).intValue();
                return NetworkAndIntentUtils.toViewModel((InfrastructureManagers) this.receiver, index);
            case 17:
                index = ((Number) param1Obj).intValue();
                manager = (InfrastructureManagers) this.receiver;
                Intrinsics.checkNotNullParameter("<this>", manager);
                return new EbsAgreementCall(index, manager.error, manager.request, manager.run, manager.storage);
            case 16:
                index = ((Number) param1Obj).intValue();
                manager = (InfrastructureManagers) this.receiver;
                Intrinsics.checkNotNullParameter("<this>", manager);
                return new AutoIdentificationTask(index, manager.error, manager.request, manager.run, manager.storage);
            case 15:
                index = ((Number) param1Obj).intValue();
                return TiffIoUtils.createTypeReaderD((InfrastructureManagers) this.receiver, index);
            case 14:
                index = ((Number) param1Obj).intValue();
                return TiffIoUtils.createWorkflowStateProcess((InfrastructureManagers) this.receiver, index);
            case 13:
                index = ((Number) param1Obj).intValue();
                return TiffIoUtils.createTypeReaderB((InfrastructureManagers) this.receiver, index);
            case 12:
                index = ((Number) param1Obj).intValue();
                return ColumnViewUtils.createPagingFactory((InfrastructureManagers) this.receiver, index);
            case 11:
                index = ((Number) param1Obj).intValue();
                return ImageCertUtil.createItemFactoryC((InfrastructureManagers) this.receiver, index);
            case 10:
                index = ((Number) param1Obj).intValue();
                return ImageCertUtil.createItemFactoryF((InfrastructureManagers) this.receiver, index);
            case 9:
                index = ((Number) param1Obj).intValue();
                return TiffIoUtils.createChainLoader((InfrastructureManagers) this.receiver, index);
            case 8:
                index = ((Number) param1Obj).intValue();
                manager = (InfrastructureManagers) this.receiver;
                Intrinsics.checkNotNullParameter("<this>", manager);
                AuthFlowPresenter presenter = manager.error;
                EmergencyRequestHandler handler = manager.request;
                ProcessingGateway gateway = manager.run;
                // The fields are pulled into locals first but passed in the usual order: index,
                // error, request, run, storage.
                return new StorageResourceReleaser(index, presenter, handler, gateway, manager.storage);
            case 7:
                index = ((Number) param1Obj).intValue();
                manager = (InfrastructureManagers) this.receiver;
                Intrinsics.checkNotNullParameter("<this>", manager);
                // This ResourceHolder is app.drm's, a different class from the app.session10
                // ResourceHolder that ComponentProvider builds.
                return new ResourceHolder(index, manager.error, manager.request, manager.run);
            case 6:
                index = ((Number) param1Obj).intValue();
                manager = (InfrastructureManagers) this.receiver;
                Intrinsics.checkNotNullParameter("<this>", manager);
                return new SecretKeyStorage(index, manager.error, manager.request, manager.run, manager.storage);
            case 5:
                index = ((Number) param1Obj).intValue();
                manager = (InfrastructureManagers) this.receiver;
                Intrinsics.checkNotNullParameter("<this>", manager);
                return new StorageResourceHolder(index, manager.error, manager.request, manager.run, manager.storage);
            case 4:
                index = ((Number) param1Obj).intValue();
                manager = (InfrastructureManagers) this.receiver;
                Intrinsics.checkNotNullParameter("<this>", manager);
                return new CertRequestTask(index, manager.error, manager.request, manager.run);
            case 3:
                index = ((Number) param1Obj).intValue();
                return ViewSocketUtilsKt.createItemState((InfrastructureManagers) this.receiver, index);
            case 2:
                index = ((Number) param1Obj).intValue();
                return TiffIoUtils.createWorkflowStateProcess((InfrastructureManagers) this.receiver, index);
            case 1:
                index = ((Number) param1Obj).intValue();
                return TiffIoUtils.createTypeReaderB((InfrastructureManagers) this.receiver, index);
            case 0:
                index = ((Number) param1Obj).intValue();
                manager = (InfrastructureManagers) this.receiver;
                // The same builder as case 12. The receiver is cast and passed on without the
                // Intrinsics check that the constructor cases make.
                return ColumnViewUtils.createPagingFactory(manager, index);
        }
    }

    /** Builds the component for the given index; same as invoke(index). */
    public final Object create(Object index) {
        // Forwards to invoke, so the same Number rules apply. For example, create(3) with
        // caseIndex 24 yields RequestTask(3, error, request, run, storage).
        return invoke(index);
    }
}
