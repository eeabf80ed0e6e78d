/*
 * Builds one object on demand from the InfrastructureManagers in super.k, and kind chooses the
 * product. invoke() forwards to a(), which switches on kind on each call. Block branches read
 * manager fields into locals and call a constructor, and one-line branches pass the manager to a
 * static helper. Several kinds here repeat the same helper call, and kinds 0 to 2 repeat
 * ReflectiveFactory1 kinds 4 to 6, so a number maps to a product only within its own class.
 */
package app.callbacks2;

import app.auth.flow.AuthFlowPresenter;
import app.cache2.ResourceGuardE;
import app.cert.CancelableHolder;
import app.certificate3.CertificateIssuance;
import app.checkout.CheckoutSession;
import app.core.InfrastructureManagers;
import app.crypto.ResourceWrapper;
import app.identification4.CertRequestDataTask;
import app.identification4.Pkcs10RequestTask;
import app.identification4.ProcessSession;
import app.preview2.PreviewSource;
import resources.PhoneCallHolder;
import app.session5.EmergencyRequestHandler;
import app.session5.ProcessingGateway;
import app.session5.SessionResources;
import app.util5.AppUtilsKt;
import app.util5.EntityConvertersKt;
import app.util5.ImageUtils;
import app.util5.MiscUtils;
import app.util5.QueryLocator;
import app.util5.ViewDataUtils;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

public final class ReflectiveFactory2 extends Ya.i implements kotlin.jvm.functions.Function0<Object> {
    // Selects which factory a() runs.
    public final int kind;

    /**
     * The first six arguments go to the superclass as given. kind is not range-checked, so 29 and
     * any other value outside 0 to 28 build a PhoneCallHolder.
     */
    public ReflectiveFactory2(final int arity, final Object receiver, final Class owner, final String name, final String signature, final int flags, final int kind) {
        super(arity, receiver, owner, name, signature, flags);
        this.kind = kind;
    }

    /**
     * Returns Object, so each caller casts. For example, kind 11 yields a CertificateIssuance,
     * while kind 3 yields whatever toHeaderConfig returns.
     */
    public final Object a() {

        return switch(this.kind) {
            case 0 -> {
                final InfrastructureManagers $this$callbackRun = (InfrastructureManagers)super.k;

                Intrinsics.checkNotNullParameter($this$callbackRun, "<this>");
                final PreviewSource authorization = $this$callbackRun.authorization;
                final AuthFlowPresenter error = $this$callbackRun.error;
                final SessionResources provider = $this$callbackRun.provider;
                final ProcessingGateway run = $this$callbackRun.run;
                // Kinds 0, 1 and 2 match ReflectiveFactory1 kinds 4, 5 and 6 in class, fields and
                // argument order.
                yield new Pkcs10RequestTask(authorization, error, provider, run);
            }
            case 1 -> {
                final InfrastructureManagers $this$callbackRun2 = (InfrastructureManagers)super.k;

                Intrinsics.checkNotNullParameter($this$callbackRun2, "<this>");
                final AuthFlowPresenter error2 = $this$callbackRun2.error;
                final ProcessingGateway process = $this$callbackRun2.process;
                final PreviewSource authorization2 = $this$callbackRun2.authorization;
                final SessionResources provider2 = $this$callbackRun2.provider;
                final ProcessingGateway run2 = $this$callbackRun2.run;
                yield new ProcessSession(authorization2, error2, process, provider2, run2);
            }
            case 2 -> {
                final InfrastructureManagers $this$callbackRun3 = (InfrastructureManagers)super.k;

                Intrinsics.checkNotNullParameter($this$callbackRun3, "<this>");
                final PreviewSource authorization3 = $this$callbackRun3.authorization;
                final AuthFlowPresenter error3 = $this$callbackRun3.error;
                final SessionResources provider3 = $this$callbackRun3.provider;
                final ProcessingGateway run3 = $this$callbackRun3.run;
                yield new CertRequestDataTask(authorization3, error3, provider3, run3);
            }
            // Several kinds repeat a call. toHeaderConfig is used for 3, 12, 17, 26 and 28.
            // toRetryConfig is used for 6, 18, 19 and 22. QueryLocator.locate is used for 7, 21
            // and 24. toAlertState is used for 20 and 23.
            case 3 ->
                EntityConvertersKt.toHeaderConfig((InfrastructureManagers)super.k);
            // Kinds 4 and 5 repeat ReflectiveFactory1 kinds 8 and 9, toScheduleInfo and toJobSpec.
            case 4 ->
                EntityConvertersKt.toScheduleInfo((InfrastructureManagers)super.k);
            case 5 ->
                EntityConvertersKt.toJobSpec((InfrastructureManagers)super.k);
            case 6 ->
                EntityConvertersKt.toRetryConfig((InfrastructureManagers)super.k);
            case 7 ->
                QueryLocator.locate((InfrastructureManagers)super.k);
            // toVerifierParams is also ReflectiveFactory1 kind 16. The toSourceInfo call at kind 9
            // matches ReflectiveFactory0 kinds 8 and 12.
            case 8 ->
                AppUtilsKt.toVerifierParams((InfrastructureManagers)super.k);
            case 9 ->
                EntityConvertersKt.toSourceInfo((InfrastructureManagers)super.k);
            // createLayoutParams here and createImageCache at kind 13 are also used by
            // ReflectiveFactory0, at kinds 13 and 10.
            case 10 ->
                ImageUtils.createLayoutParams((InfrastructureManagers)super.k);
            case 11 -> {
                final InfrastructureManagers $this$callbackRun4 = (InfrastructureManagers)super.k;

                Intrinsics.checkNotNullParameter($this$callbackRun4, "<this>");
                final ProcessingGateway run4 = $this$callbackRun4.run;
                final ResourceWrapper storage = $this$callbackRun4.storage;
                final PreviewSource authorization4 = $this$callbackRun4.authorization;
                final AuthFlowPresenter error4 = $this$callbackRun4.error;
                final CheckoutSession persistence = $this$callbackRun4.persistence;
                final ProcessingGateway process2 = $this$callbackRun4.process;
                final SessionResources provider4 = $this$callbackRun4.provider;
                // This branch reads seven fields, more than any other here. They are read starting
                // with run and storage, but passed as authorization, error, persistence, process,
                // provider, run, storage. process and run share the ProcessingGateway type, so a
                // swap between them would still compile. The trailing 1 is a constant passed as
                // is, and this is the only CertificateIssuance call in this class.
                yield new CertificateIssuance(authorization4, error4, persistence, process2, provider4, run4, storage, 1);
            }
            case 12 ->
                EntityConvertersKt.toHeaderConfig((InfrastructureManagers)super.k);
            case 13 ->
                ImageUtils.createImageCache((InfrastructureManagers)super.k);
            case 14 ->
                MiscUtils.buildSessionState((InfrastructureManagers)super.k);
            // Kinds 15 and 16 are the only callers here of ViewDataUtils.createRepository and
            // createSyncRepository.
            case 15 ->
                ViewDataUtils.createRepository((InfrastructureManagers)super.k);
            case 16 ->
                ViewDataUtils.createSyncRepository((InfrastructureManagers)super.k);
            case 17 ->
                EntityConvertersKt.toHeaderConfig((InfrastructureManagers)super.k);
            case 18 ->
                EntityConvertersKt.toRetryConfig((InfrastructureManagers)super.k);
            case 19 ->
                EntityConvertersKt.toRetryConfig((InfrastructureManagers)super.k);
            case 20 ->
                EntityConvertersKt.toAlertState((InfrastructureManagers)super.k);
            case 21 ->
                QueryLocator.locate((InfrastructureManagers)super.k);
            case 22 ->
                EntityConvertersKt.toRetryConfig((InfrastructureManagers)super.k);
            case 23 ->
                EntityConvertersKt.toAlertState((InfrastructureManagers)super.k);
            case 24 ->
                QueryLocator.locate((InfrastructureManagers)super.k);
            case 25 -> {
                final InfrastructureManagers $this$callbackRun5 = (InfrastructureManagers)super.k;

                Intrinsics.checkNotNullParameter($this$callbackRun5, "<this>");
                final ResourceWrapper storage2 = $this$callbackRun5.storage;
                final ProcessingGateway system = $this$callbackRun5.system;
                final AuthFlowPresenter error5 = $this$callbackRun5.error;
                final CheckoutSession persistence2 = $this$callbackRun5.persistence;
                final EmergencyRequestHandler request = $this$callbackRun5.request;
                final ProcessingGateway run5 = $this$callbackRun5.run;
                // This is the only branch in this class that reads system, a third
                // ProcessingGateway besides run and process. The arguments go as error, storage,
                // request, run, system, persistence. run and system sit next to each other with
                // the same type, so their order is easy to break without a compile error.
                yield new CancelableHolder(error5, storage2, request, run5, system, persistence2);
            }
            case 26 ->
                EntityConvertersKt.toHeaderConfig((InfrastructureManagers)super.k);
            case 27 -> {
                final InfrastructureManagers $this$callbackRun6 = (InfrastructureManagers)super.k;

                Intrinsics.checkNotNullParameter($this$callbackRun6, "<this>");
                final ResourceWrapper crypto = $this$callbackRun6.crypto;
                final AuthFlowPresenter error6 = $this$callbackRun6.error;
                final ProcessingGateway run6 = $this$callbackRun6.run;
                // ResourceGuardE gets the same error, crypto, run shape as ResourceGuardA and
                // ResourceGuardB in ReflectiveFactory0.
                yield new ResourceGuardE(error6, crypto, run6);
            }
            case 28 ->
                EntityConvertersKt.toHeaderConfig((InfrastructureManagers)super.k);
            default -> {
                final InfrastructureManagers $this$callbackRun7 = (InfrastructureManagers)super.k;

                Intrinsics.checkNotNullParameter($this$callbackRun7, "<this>");
                final ProcessingGateway run7 = $this$callbackRun7.run;
                final AuthFlowPresenter error7 = $this$callbackRun7.error;
                final ResourceWrapper integrity = $this$callbackRun7.integrity;
                // The default catches kind 29 and every out-of-range value. It is the only branch
                // that reads integrity, which it passes between error and run.
                yield new PhoneCallHolder(error7, integrity, run7);
            }
        };
    }

    /** Callers that hold the concrete type run it as invoke(); same as a(). */
    public final Object invoke() {
        // Each invoke() repeats the switch and its construction in full.
        return a();
    }
}
