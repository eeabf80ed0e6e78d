/*
 * Builds one object on demand from the InfrastructureManagers held in super.k, and the kind chosen
 * at construction decides which object. The class acts as a zero-argument Kotlin function:
 * invoke() calls a(), and a() switches on kind once per call. Block branches copy a few manager
 * fields into locals and call a constructor. One-line branches hand the whole manager to a static
 * helper. No result is stored, so every call of a constructor branch yields a new instance.
 */
package app.callbacks2;

import app.auth.flow.AuthFlowPresenter;
import app.cache2.ResourceGuardA;
import app.cache2.ResourceGuardB;
import app.checkout.CheckoutSession;
import app.core.InfrastructureManagers;
import app.crypto.ResourceWrapper;
import app.crypto.task.CryptoTask;
import app.crypto5.CryptoJob;
import app.download.DocumentFetcher;
import app.cache2.ResourceGuardA;
import app.cache2.ResourceGuardB;
import app.identification4.RunSession;
import app.identification4.RunSessionAlt;
import app.media.AuthorizationSession;
import app.media.CertificateAvailabilityRequest;
import app.preview2.PreviewSource;
import app.session5.EmergencyRequestHandler;
import app.session5.ProcessingGateway;
import app.session5.SessionResources;
import app.util5.BaseCallbackAdapter;
import app.util5.ClientUtils;
import app.util5.CommonUtils2;
import app.util5.EntityConvertersKt;
import app.util5.ImageUtils;
import app.util5.KeyEventCompat;
import app.util5.MiscUtils;
import app.util5.TaskUtils;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

/**
 * kind is the class's only state of its own. super.k is cast again inside each branch rather than
 * once here, so each call works from whatever that field refers to at that moment.
 */
public final class ReflectiveFactory0 extends Ya.i implements kotlin.jvm.functions.Function0<Object> {
    // Selects which factory a() runs.
    public final int kind;

    /**
     * The first six arguments go to the superclass unchanged. kind is stored with no range check,
     * so 29, 100 or -1 all reach the default branch of a() and build a RunSessionAlt.
     */
    public ReflectiveFactory0(final int arity, final Object receiver, final Class owner, final String name, final String signature, final int flags, final int kind) {
        super(arity, receiver, owner, name, signature, flags);
        this.kind = kind;
    }

    /**
     * The result is typed Object, so each caller casts to the product of its own kind. For
     * example, kind 17 returns a CryptoTask and kind 23 a CryptoJob, though both receive the same
     * error, crypto and run fields.
     */
    public final Object a() {

        return switch(this.kind) {
            case 0 -> {
                // Kinds 0 and 21 build the same ResourceGuardA from the same fields, and kinds 1
                // and 20 do the same for ResourceGuardB. Editing one of a pair without its twin
                // makes the two kind numbers behave differently.
                final InfrastructureManagers $this$callbackRun = (InfrastructureManagers)super.k;

                // A null super.k fails here, before any field is read. The cast above lets null
                // through, so this call is what reports it, under the name <this>.
                Intrinsics.checkNotNullParameter($this$callbackRun, "<this>");
                final ResourceWrapper crypto = $this$callbackRun.crypto;
                final AuthFlowPresenter error = $this$callbackRun.error;
                final ProcessingGateway run = $this$callbackRun.run;
                // The argument order is error, crypto, run, not the order of the reads. Plain
                // field reads have no side effects, so only the order inside the constructor call
                // matters.
                yield new ResourceGuardA(error, crypto, run);
            }
            case 1 -> {
                final InfrastructureManagers $this$callbackRun2 = (InfrastructureManagers)super.k;

                Intrinsics.checkNotNullParameter($this$callbackRun2, "<this>");
                final ResourceWrapper crypto2 = $this$callbackRun2.crypto;
                final AuthFlowPresenter error2 = $this$callbackRun2.error;
                final ProcessingGateway run2 = $this$callbackRun2.run;
                yield new ResourceGuardB(error2, crypto2, run2);
            }
            // One-line kinds skip the local null check and pass the manager straight on, so null
            // handling is up to each helper. Kinds 2 and 22 make the same createSessionData call,
            // and kinds 3 and 25 make the same toDefaults call.
            case 2 ->
                CommonUtils2.createSessionData((InfrastructureManagers)super.k);
            case 3 ->
                EntityConvertersKt.toDefaults((InfrastructureManagers)super.k);
            case 4 -> {
                final InfrastructureManagers $this$callbackRun3 = (InfrastructureManagers)super.k;

                Intrinsics.checkNotNullParameter($this$callbackRun3, "<this>");
                final AuthFlowPresenter error3 = $this$callbackRun3.error;
                final CheckoutSession persistence = $this$callbackRun3.persistence;
                final EmergencyRequestHandler request = $this$callbackRun3.request;
                final ProcessingGateway run3 = $this$callbackRun3.run;
                // This is the only kind in this class that reads request. Kind 5 also reads
                // persistence.
                yield new CertificateAvailabilityRequest(error3, persistence, request, run3);
            }
            case 5 -> {
                final InfrastructureManagers $this$callbackRun4 = (InfrastructureManagers)super.k;

                Intrinsics.checkNotNullParameter($this$callbackRun4, "<this>");
                final CheckoutSession persistence2 = $this$callbackRun4.persistence;
                final ProcessingGateway process = $this$callbackRun4.process;
                final AuthFlowPresenter error4 = $this$callbackRun4.error;
                final SessionResources provider = $this$callbackRun4.provider;
                final ProcessingGateway run4 = $this$callbackRun4.run;
                // process and run are both ProcessingGateway, so swapping them here would still
                // compile but would hand over the wrong gateway. ReflectiveFactory1 kind 15 builds
                // the same DocumentFetcher.
                yield new DocumentFetcher(error4, persistence2, process, provider, run4);
            }
            case 6 ->
                EntityConvertersKt.toRetryConfig((InfrastructureManagers)super.k);
            case 7 -> {
                final InfrastructureManagers $this$callbackRun5 = (InfrastructureManagers)super.k;

                Intrinsics.checkNotNullParameter($this$callbackRun5, "<this>");
                final SessionResources provider2 = $this$callbackRun5.provider;
                final ProcessingGateway run5 = $this$callbackRun5.run;
                final PreviewSource authorization = $this$callbackRun5.authorization;
                final AuthFlowPresenter error5 = $this$callbackRun5.error;
                // AuthorizationSession receives authorization, error, provider, run, the same
                // sequence that RunSession and RunSessionAlt get at kind 28 and in the default
                // branch.
                yield new AuthorizationSession(authorization, error5, provider2, run5);
            }
            // Kinds 8 and 12 both call toSourceInfo, and kinds 9 and 11 both call toHeaderConfig,
            // so each pair returns the same product.
            case 8 ->
                EntityConvertersKt.toSourceInfo((InfrastructureManagers)super.k);
            case 9 ->
                EntityConvertersKt.toHeaderConfig((InfrastructureManagers)super.k);
            // Kinds 10 and 13 use the two ImageUtils helpers, createImageCache and
            // createLayoutParams.
            case 10 ->
                ImageUtils.createImageCache((InfrastructureManagers)super.k);
            case 11 ->
                EntityConvertersKt.toHeaderConfig((InfrastructureManagers)super.k);
            case 12 ->
                EntityConvertersKt.toSourceInfo((InfrastructureManagers)super.k);
            case 13 ->
                ImageUtils.createLayoutParams((InfrastructureManagers)super.k);
            case 14 ->
                EntityConvertersKt.toAuthInfo((InfrastructureManagers)super.k);
            // Kinds 14, 15 and 16 call the same helpers as ReflectiveFactory1 kinds 17, 18 and 19.
            case 15 ->
                KeyEventCompat.createStateHolder((InfrastructureManagers)super.k);
            case 16 ->
                MiscUtils.buildSessionState((InfrastructureManagers)super.k);
            case 17 -> {
                final InfrastructureManagers $this$callbackRun6 = (InfrastructureManagers)super.k;

                Intrinsics.checkNotNullParameter($this$callbackRun6, "<this>");
                final ProcessingGateway run6 = $this$callbackRun6.run;
                final ResourceWrapper crypto3 = $this$callbackRun6.crypto;
                final AuthFlowPresenter error6 = $this$callbackRun6.error;
                // CryptoTask here and CryptoJob at kind 23 get identical arguments in the same
                // order. Only the class differs.
                yield new CryptoTask(error6, crypto3, run6);
            }
            case 18 ->
                BaseCallbackAdapter.createTaskRepo((InfrastructureManagers)super.k);
            case 19 ->
                ClientUtils.toDimensions((InfrastructureManagers)super.k);
            case 20 -> {
                final InfrastructureManagers $this$callbackRun7 = (InfrastructureManagers)super.k;

                Intrinsics.checkNotNullParameter($this$callbackRun7, "<this>");
                final ResourceWrapper crypto4 = $this$callbackRun7.crypto;
                final AuthFlowPresenter error7 = $this$callbackRun7.error;
                final ProcessingGateway run7 = $this$callbackRun7.run;
                yield new ResourceGuardB(error7, crypto4, run7);
            }
            case 21 -> {
                final InfrastructureManagers $this$callbackRun8 = (InfrastructureManagers)super.k;

                Intrinsics.checkNotNullParameter($this$callbackRun8, "<this>");
                final ResourceWrapper crypto5 = $this$callbackRun8.crypto;
                final AuthFlowPresenter error8 = $this$callbackRun8.error;
                final ProcessingGateway run8 = $this$callbackRun8.run;
                yield new ResourceGuardA(error8, crypto5, run8);
            }
            case 22 ->
                CommonUtils2.createSessionData((InfrastructureManagers)super.k);
            case 23 -> {
                final InfrastructureManagers $this$callbackRun9 = (InfrastructureManagers)super.k;

                Intrinsics.checkNotNullParameter($this$callbackRun9, "<this>");
                final ProcessingGateway run9 = $this$callbackRun9.run;
                final ResourceWrapper crypto6 = $this$callbackRun9.crypto;
                final AuthFlowPresenter error9 = $this$callbackRun9.error;
                // This is the same CryptoJob construction as ReflectiveFactory1 kind 21.
                yield new CryptoJob(error9, crypto6, run9);
            }
            // Kind 24 is the only kind here that calls TaskUtils.createStateData, and kind 27 is
            // the only one that calls toStatusInfo.
            case 24 ->
                TaskUtils.createStateData((InfrastructureManagers)super.k);
            case 25 ->
                EntityConvertersKt.toDefaults((InfrastructureManagers)super.k);
            case 26 ->
                EntityConvertersKt.toLimits((InfrastructureManagers)super.k);
            case 27 ->
                EntityConvertersKt.toStatusInfo((InfrastructureManagers)super.k);
            case 28 -> {
                final InfrastructureManagers $this$callbackRun10 = (InfrastructureManagers)super.k;

                Intrinsics.checkNotNullParameter($this$callbackRun10, "<this>");
                final PreviewSource authorization2 = $this$callbackRun10.authorization;
                final AuthFlowPresenter error10 = $this$callbackRun10.error;
                final SessionResources provider3 = $this$callbackRun10.provider;
                final ProcessingGateway run10 = $this$callbackRun10.run;
                // This is the same RunSession construction as ReflectiveFactory1 kind 24.
                yield new RunSession(authorization2, error10, provider3, run10);
            }
            // The default catches kind 29 and any out-of-range value. ReflectiveFactory1 builds
            // the same RunSessionAlt at kind 25.
            default -> {
                final InfrastructureManagers $this$callbackRun11 = (InfrastructureManagers)super.k;

                Intrinsics.checkNotNullParameter($this$callbackRun11, "<this>");
                final PreviewSource authorization3 = $this$callbackRun11.authorization;
                final AuthFlowPresenter error11 = $this$callbackRun11.error;
                final SessionResources provider4 = $this$callbackRun11.provider;
                final ProcessingGateway run11 = $this$callbackRun11.run;
                yield new RunSessionAlt(authorization3, error11, provider4, run11);
            }
        };
    }

    /** Callers that hold the concrete type run it as invoke(); same as a(). */
    public final Object invoke() {
        // Each invoke() repeats the whole a() switch, so repeated calls build again rather than
        // return an earlier product.
        return a();
    }
}
