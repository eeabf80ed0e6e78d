/*
 * Turns one argument into an object built with the InfrastructureManagers in super.k, acting as a
 * one-argument Kotlin function whose invoke(arg) forwards to h(arg). An instance either wraps a
 * caller-supplied function, which h() calls instead of any kind, or carries a kind that selects a
 * cast of the argument and a factory call. Number arguments are narrowed with intValue() before
 * use. The other argument types are cast and null-checked under the name p0. Each branch reads
 * manager fields afresh, and constructor branches build a new object per call.
 */
package app.callbacks2;

import app.auth.flow.AuthFlowPresenter;
import app.chain.ExternalWorkflowRunner;
import app.chain.WorkflowRunner;
import app.core.InfrastructureManagers;
import app.crypto.ResourceWrapper;
import app.model.ListLoader;
import app.certificate.CertFetchTask;
import app.drm.CertRequestTask;
import app.drm.StorageResourceCloser;
import app.identification.EbsAgreementCall;
import app.session5.EmergencyRequestHandler;
import app.session5.ProcessingGateway;
import identification.AutoIdentificationTask;
import identification.PassportIdentificationTask;
import app.util5.TiffIoUtils;
import app.util5.UseCaseFactoriesKt;
import app.util5.DataUtils;
import app.util5.ViewUtils2;
import identification.FullStatusTask;
import android.app.AccessScenario;
import android.app.WorkflowKind;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

/**
 * Maps one argument to an object built from the InfrastructureManagers in super.k, and kind
 * chooses the mapping. The expected argument type depends on kind: AccessScenario for 0 to 2,
 * WorkflowKind for 12 and 13, Function1 for 14, String for 15, and Number for every other kind, the
 * default included.
 */
public final class ReflectiveMapper1 extends Ya.i implements kotlin.jvm.functions.Function1<Object, Object> {
    // Selects which mapping h() runs.
    public final int kind;

    /**
     * Builds a kind-driven mapper. body is set to null so that h() reaches the switch. Since body
     * is final, each constructor must assign it exactly once.
     */
    public ReflectiveMapper1(final int arity, final Object receiver, final Class owner, final String name, final String signature, final int flags, final int kind) {
        super(arity, receiver, owner, name, signature, flags);
        this.kind = kind;
        this.body = null;
    }

    /** Maps with the given function instead of a kind (Kotlin callers pass the factory itself). */
    public final kotlin.jvm.functions.Function1<Object, ?> body;

    /**
     * body.getClass() is evaluated before the superclass constructor runs, so a null body throws
     * NullPointerException at construction rather than at first use. kind becomes -1, but h()
     * never reads it, because body is then non-null.
     */
    public ReflectiveMapper1(final kotlin.jvm.functions.Function1<Object, ?> body) {
        // These are the superclass arguments: arity 1, body as receiver, body's runtime class as
        // owner, then the name invoke and the JVM descriptor of a method that takes and returns
        // Object, with flags 0.
        super(1, body, body.getClass(), "invoke", "invoke(Ljava/lang/Object;)Ljava/lang/Object;", 0);
        this.kind = -1;
        this.body = body;
    }

    /**
     * A wrapped body wins over kind. Otherwise the argument is cast by kind, and a wrong type
     * fails with ClassCastException. For example, a String passed to kind 3 fails at the Number
     * cast.
     */
    public final Object h(final Object p) {
        if (this.body != null) {
            // The argument reaches body unchanged, null included, and body's result is returned as
            // is. No cast or check happens on this path.
            return this.body.invoke(p);
        }

        return switch(this.kind) {
            case 0 -> {
                final AccessScenario p2 = (AccessScenario)p;
                // The check follows the cast because casting null succeeds in Java, so this call
                // is what rejects a null argument, under the name p0. Kinds 0, 1 and 2 differ only
                // in which DataUtils flow they call.
                Intrinsics.checkNotNullParameter(p2, "p0");
                yield DataUtils.createSecondaryAuthFlow((InfrastructureManagers)super.k, p2);
            }
            case 1 -> {
                final AccessScenario p3 = (AccessScenario)p;
                Intrinsics.checkNotNullParameter(p3, "p0");
                yield DataUtils.createTertiaryAuthFlow((InfrastructureManagers)super.k, p3);
            }
            case 2 -> {
                final AccessScenario p4 = (AccessScenario)p;
                Intrinsics.checkNotNullParameter(p4, "p0");
                yield DataUtils.createQuaternaryAuthFlow((InfrastructureManagers)super.k, p4);
            }
            case 3 -> {
                // Number kinds accept any Number and narrow it with intValue(): 7L gives 7, 2.9
                // gives 2, and 4294967297L wraps to 1. A null argument throws NullPointerException
                // at intValue(), since these branches have no named check.
                final int p5 = ((Number)p).intValue();
                yield UseCaseFactoriesKt.makeWorkflowCertificateFetching((InfrastructureManagers)super.k, p5);
            }
            case 4 -> {
                final int p6 = ((Number)p).intValue();
                yield UseCaseFactoriesKt.makeWorkflowChainFetching((InfrastructureManagers)super.k, p6);
            }
            case 5 -> {
                final int p7 = ((Number)p).intValue();
                yield UseCaseFactoriesKt.makeWorkflowDocumentsFetching((InfrastructureManagers)super.k, p7);
            }
            case 6 -> {
                final int p8 = ((Number)p).intValue();
                yield UseCaseFactoriesKt.makeWorkflowDocumentsForSigningFetching((InfrastructureManagers)super.k, p8);
            }
            case 7 -> {
                final int p9 = ((Number)p).intValue();
                yield UseCaseFactoriesKt.makeWorkflowDocumentSignatureSending((InfrastructureManagers)super.k, p9);
            }
            case 8 -> {
                final int p10 = ((Number)p).intValue();
                yield UseCaseFactoriesKt.makeWorkflowFullInfoFetching((InfrastructureManagers)super.k, p10);
            }
            case 9 -> {
                final int p11 = ((Number)p).intValue();
                // Kind 9 is the one numeric helper kind here that calls TiffIoUtils instead of
                // UseCaseFactoriesKt.
                yield TiffIoUtils.createCertificateRequestProcess((InfrastructureManagers)super.k, p11);
            }
            case 10 -> {
                final int p12 = ((Number)p).intValue();
                yield UseCaseFactoriesKt.makeWorkflowStatusUpdating((InfrastructureManagers)super.k, p12);
            }
            case 11 -> {
                final int p13 = ((Number)p).intValue();
                // No view model builds kind 11 yet. Its factory stands beside kind 3's (the
                // workflow's secret key): the secret key the workflow reissued.
                yield UseCaseFactoriesKt.makeWorkflowReissuedCertificatesFetching((InfrastructureManagers)super.k, p13);
            }
            // Kinds 12 and 13 are identical: each passes its WorkflowKind to
            // ViewUtils2.createDescriptor.
            case 12 -> {
                final WorkflowKind p14 = (WorkflowKind)p;
                Intrinsics.checkNotNullParameter(p14, "p0");
                yield ViewUtils2.createDescriptor((InfrastructureManagers)super.k, p14);
            }
            case 13 -> {
                final WorkflowKind p15 = (WorkflowKind)p;
                Intrinsics.checkNotNullParameter(p15, "p0");
                yield ViewUtils2.createDescriptor((InfrastructureManagers)super.k, p15);
            }
            case 14 -> {
                final Function1 p16 = (Function1)p;
                // The argument is checked before super.k, so when both are null the failure names
                // p0, not <this>.
                Intrinsics.checkNotNullParameter(p16, "p0");
                final InfrastructureManagers $this$callbackMap = (InfrastructureManagers)super.k;

                Intrinsics.checkNotNullParameter($this$callbackMap, "<this>");
                final ResourceWrapper query = $this$callbackMap.query;
                final ProcessingGateway run = $this$callbackMap.run;
                // This is the only branch that reads query. The caller's function is passed last,
                // after query and run.
                yield new ListLoader(query, run, p16);
            }
            case 15 -> {
                final String p17 = (String)p;
                Intrinsics.checkNotNullParameter(p17, "p0");
                final InfrastructureManagers $this$callbackMap2 = (InfrastructureManagers)super.k;

                Intrinsics.checkNotNullParameter($this$callbackMap2, "<this>");
                final ProcessingGateway run2 = $this$callbackMap2.run;
                final ResourceWrapper storage = $this$callbackMap2.storage;
                final AuthFlowPresenter error = $this$callbackMap2.error;
                final ProcessingGateway process = $this$callbackMap2.process;
                final EmergencyRequestHandler request = $this$callbackMap2.request;
                // This is the only kind taking a String. The string goes first, then error,
                // process, request, run, storage.
                yield new ExternalWorkflowRunner(p17, error, process, request, run2, storage);
            }
            case 16 -> {
                final int p18 = ((Number)p).intValue();
                final InfrastructureManagers $this$callbackMap3 = (InfrastructureManagers)super.k;

                Intrinsics.checkNotNullParameter($this$callbackMap3, "<this>");
                final ProcessingGateway run3 = $this$callbackMap3.run;
                final ResourceWrapper storage2 = $this$callbackMap3.storage;
                final AuthFlowPresenter error2 = $this$callbackMap3.error;
                final ProcessingGateway process2 = $this$callbackMap3.process;
                final EmergencyRequestHandler request2 = $this$callbackMap3.request;
                // WorkflowRunner takes the same fields as kind 15 but in the order error, storage,
                // request, process, run. process and run are both ProcessingGateway, so swapping
                // them would compile unnoticed.
                yield new WorkflowRunner(p18, error2, storage2, request2, process2, run3);
            }
            case 17 -> {
                final int p19 = ((Number)p).intValue();
                final InfrastructureManagers $this$callbackMap4 = (InfrastructureManagers)super.k;

                Intrinsics.checkNotNullParameter($this$callbackMap4, "<this>");
                final ProcessingGateway run4 = $this$callbackMap4.run;
                final AuthFlowPresenter error3 = $this$callbackMap4.error;
                final EmergencyRequestHandler request3 = $this$callbackMap4.request;
                // CertRequestTask gets the number, error, request and run, the same shape as
                // FullStatusTask at kind 28.
                yield new CertRequestTask(p19, error3, request3, run4);
            }
            case 18 -> {
                final int p20 = ((Number)p).intValue();
                // Kinds 18 to 22 repeat kinds 10, 5, 6, 7 and 8 with the same helpers and the same
                // narrowed number.
                yield UseCaseFactoriesKt.makeWorkflowStatusUpdating((InfrastructureManagers)super.k, p20);
            }
            case 19 -> {
                final int p21 = ((Number)p).intValue();
                yield UseCaseFactoriesKt.makeWorkflowDocumentsFetching((InfrastructureManagers)super.k, p21);
            }
            case 20 -> {
                final int p22 = ((Number)p).intValue();
                yield UseCaseFactoriesKt.makeWorkflowDocumentsForSigningFetching((InfrastructureManagers)super.k, p22);
            }
            case 21 -> {
                final int p23 = ((Number)p).intValue();
                yield UseCaseFactoriesKt.makeWorkflowDocumentSignatureSending((InfrastructureManagers)super.k, p23);
            }
            case 22 -> {
                final int p24 = ((Number)p).intValue();
                yield UseCaseFactoriesKt.makeWorkflowFullInfoFetching((InfrastructureManagers)super.k, p24);
            }
            case 23 -> {
                final int p25 = ((Number)p).intValue();
                final InfrastructureManagers $this$callbackMap5 = (InfrastructureManagers)super.k;

                Intrinsics.checkNotNullParameter($this$callbackMap5, "<this>");
                final EmergencyRequestHandler request4 = $this$callbackMap5.request;
                final ProcessingGateway run5 = $this$callbackMap5.run;
                final AuthFlowPresenter error4 = $this$callbackMap5.error;
                final ProcessingGateway process3 = $this$callbackMap5.process;
                // CertFetchTask adds process between error and request, compared with the
                // four-argument shape of kind 17.
                yield new CertFetchTask(p25, error4, process3, request4, run5);
            }
            case 24 -> {
                final int p26 = ((Number)p).intValue();
                final InfrastructureManagers $this$callbackMap6 = (InfrastructureManagers)super.k;

                Intrinsics.checkNotNullParameter($this$callbackMap6, "<this>");
                final ProcessingGateway run6 = $this$callbackMap6.run;
                final ResourceWrapper storage3 = $this$callbackMap6.storage;
                final AuthFlowPresenter error5 = $this$callbackMap6.error;
                final EmergencyRequestHandler request5 = $this$callbackMap6.request;
                // AutoIdentificationTask takes number, error, request, run, storage, the same
                // order used by kinds 25, 26 and the default.
                yield new AutoIdentificationTask(p26, error5, request5, run6, storage3);
            }
            case 25 -> {
                final int p27 = ((Number)p).intValue();
                final InfrastructureManagers $this$callbackMap7 = (InfrastructureManagers)super.k;

                Intrinsics.checkNotNullParameter($this$callbackMap7, "<this>");
                final AuthFlowPresenter error6 = $this$callbackMap7.error;
                final EmergencyRequestHandler request6 = $this$callbackMap7.request;
                final ProcessingGateway run7 = $this$callbackMap7.run;
                final ResourceWrapper storage4 = $this$callbackMap7.storage;
                // EbsAgreementCall, StorageResourceCloser and the default PassportIdentificationTask receive the same
                // arguments in the same order. Only the class differs.
                yield new EbsAgreementCall(p27, error6, request6, run7, storage4);
            }
            case 26 -> {
                final int p28 = ((Number)p).intValue();
                final InfrastructureManagers $this$callbackMap8 = (InfrastructureManagers)super.k;

                Intrinsics.checkNotNullParameter($this$callbackMap8, "<this>");
                final AuthFlowPresenter error7 = $this$callbackMap8.error;
                final EmergencyRequestHandler request7 = $this$callbackMap8.request;
                final ProcessingGateway run8 = $this$callbackMap8.run;
                final ResourceWrapper storage5 = $this$callbackMap8.storage;
                yield new StorageResourceCloser(p28, error7, request7, run8, storage5);
            }
            case 27 -> {
                final int p29 = ((Number)p).intValue();
                // Kind 27 calls the helper once with the narrowed number, like kinds 3 to 8.
                yield UseCaseFactoriesKt.makeWorkflowAuthenticationESIACodeSending((InfrastructureManagers)super.k, p29);
            }
            case 28 -> {
                final int p30 = ((Number)p).intValue();
                final InfrastructureManagers $this$callbackMap9 = (InfrastructureManagers)super.k;

                Intrinsics.checkNotNullParameter($this$callbackMap9, "<this>");
                final ProcessingGateway run9 = $this$callbackMap9.run;
                final AuthFlowPresenter error8 = $this$callbackMap9.error;
                final EmergencyRequestHandler request8 = $this$callbackMap9.request;
                // FullStatusTask matches the CertRequestTask shape at kind 17, and only the class
                // differs.
                yield new FullStatusTask(p30, error8, request8, run9);
            }
            // The default takes kind 29 and any other unlisted value. It expects a Number like the
            // numeric kinds, and a different type fails at the cast.
            default -> {
                final int p31 = ((Number)p).intValue();
                final InfrastructureManagers $this$callbackMap10 = (InfrastructureManagers)super.k;

                Intrinsics.checkNotNullParameter($this$callbackMap10, "<this>");
                final AuthFlowPresenter error9 = $this$callbackMap10.error;
                final EmergencyRequestHandler request9 = $this$callbackMap10.request;
                final ProcessingGateway run10 = $this$callbackMap10.run;
                final ResourceWrapper storage6 = $this$callbackMap10.storage;
                yield new PassportIdentificationTask(p31, error9, request9, run10, storage6);
            }
        };
    }

    /** Callers that hold the concrete type run it as invoke(arg); same as h(arg). */
    public final Object invoke(Object arg) {
        // invoke(arg) simply runs h(arg) again, so each call repeats the cast and the
        // construction.
        return h(arg);
    }
}
