/*
 * Builds one object on demand from the InfrastructureManagers in super.k, and kind chooses among
 * 29 explicit cases, 0 through 28, and a default. invoke() forwards to a(), which switches on kind
 * once per call. Each branch either reads a few manager fields into a constructor or passes the
 * whole manager to a static helper. Many products here also appear in ReflectiveFactory0 or
 * ReflectiveFactory2 under other kind numbers, so a kind number means something only together with
 * the class it is given to.
 */
package app.callbacks2;

import app.auth.flow.AuthFlowPresenter;
import app.auth8.B2bTokenRequest;
import app.checkout.CheckoutSession;
import app.core.InfrastructureManagers;
import app.crypto.ResourceWrapper;
import app.crypto5.CryptoJob;
import app.download.DownloadHandle;
import app.download.DocumentFetcher;
import app.identification4.CertRequestDataTask;
import app.identification4.ChainIdentificationSession;
import app.identification4.Pkcs10RequestTask;
import app.identification4.ProcessSession;
import app.identification4.RunSession;
import app.identification4.RunSessionAlt;
import app.identification4.StateIdentificationSession;
import app.preview2.PreviewSource;
import app.session5.EmergencyRequestHandler;
import app.session5.ProcessingGateway;
import app.session5.SessionResources;
import app.util5.AppUtilsKt;
import app.util5.ClientUtils;
import app.util5.CommonUtils2;
import app.util5.EntityConvertersKt;
import app.util5.KeyEventCompat;
import app.util5.MiscUtils;
import app.util5.QueryLocator;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

/**
 * kind is the only state held here. super.k is cast again in each branch, so one instance can be
 * invoked many times and builds anew on every call.
 */
public final class ReflectiveFactory1 extends Ya.i implements kotlin.jvm.functions.Function0<Object> {
    // Selects which factory a() runs.
    public final int kind;

    /**
     * The six descriptive arguments pass straight to the superclass, and kind is kept unchecked.
     * 29, 30 or -1 all land in the default StateIdentificationSession branch.
     */
    public ReflectiveFactory1(final int arity, final Object receiver, final Class owner, final String name, final String signature, final int flags, final int kind) {
        super(arity, receiver, owner, name, signature, flags);
        this.kind = kind;
    }

    /**
     * The result is typed Object, so callers cast per kind. For example, kind 0 gives a
     * B2bTokenRequest, while kind 13 gives whatever QueryLocator.locate returns.
     */
    public final Object a() {

        return switch(this.kind) {
            case 0 -> {
                final InfrastructureManagers $this$callbackRun = (InfrastructureManagers)super.k;

                // checkNotNullParameter throws when super.k is null, before any field read. The
                // one-line branches have no such check and leave null to the helper they call.
                Intrinsics.checkNotNullParameter($this$callbackRun, "<this>");
                final AuthFlowPresenter error = $this$callbackRun.error;
                final ProcessingGateway process = $this$callbackRun.process;
                final EmergencyRequestHandler request = $this$callbackRun.request;
                final ProcessingGateway run = $this$callbackRun.run;
                // process and run are both ProcessingGateway, so the compiler would not flag them
                // if swapped in this call. Only the order of the arguments decides which gateway
                // plays which role.
                yield new B2bTokenRequest(error, process, request, run);
            }
            case 1 -> {
                final InfrastructureManagers $this$callbackRun2 = (InfrastructureManagers)super.k;

                Intrinsics.checkNotNullParameter($this$callbackRun2, "<this>");
                final AuthFlowPresenter error2 = $this$callbackRun2.error;
                final ProcessingGateway process2 = $this$callbackRun2.process;
                final PreviewSource authorization = $this$callbackRun2.authorization;
                final SessionResources provider = $this$callbackRun2.provider;
                final ProcessingGateway run2 = $this$callbackRun2.run;
                // Kind 26 repeats this exact construction. Compared with the four-field group at
                // kind 4, process is inserted third, between error and provider.
                yield new ChainIdentificationSession(authorization, error2, process2, provider, run2);
            }
            // Kinds 2 and 28 both call toPayloadGroup. Kinds 7, 8, 9 and 10 are single converter
            // calls with no shared fields.
            case 2 ->
                EntityConvertersKt.toPayloadGroup((InfrastructureManagers)super.k);
            case 3 -> {
                final InfrastructureManagers $this$callbackRun3 = (InfrastructureManagers)super.k;

                Intrinsics.checkNotNullParameter($this$callbackRun3, "<this>");
                final AuthFlowPresenter error3 = $this$callbackRun3.error;
                final ProcessingGateway process3 = $this$callbackRun3.process;
                final PreviewSource authorization2 = $this$callbackRun3.authorization;
                final SessionResources provider2 = $this$callbackRun3.provider;
                final ProcessingGateway run3 = $this$callbackRun3.run;
                // The default branch builds the same StateIdentificationSession from the same
                // fields, so kind 3 and any unknown kind behave alike.
                yield new StateIdentificationSession(authorization2, error3, process3, provider2, run3);
            }
            // Kinds 4, 5 and 6 reappear in ReflectiveFactory2 as kinds 0, 1 and 2, with the same
            // fields in the same order.
            case 4 -> {
                final InfrastructureManagers $this$callbackRun4 = (InfrastructureManagers)super.k;

                Intrinsics.checkNotNullParameter($this$callbackRun4, "<this>");
                final PreviewSource authorization3 = $this$callbackRun4.authorization;
                final AuthFlowPresenter error4 = $this$callbackRun4.error;
                final SessionResources provider3 = $this$callbackRun4.provider;
                final ProcessingGateway run4 = $this$callbackRun4.run;
                // Pkcs10RequestTask, CertRequestDataTask, DownloadHandle, RunSession and
                // RunSessionAlt all take authorization, error, provider and run, in that order.
                yield new Pkcs10RequestTask(authorization3, error4, provider3, run4);
            }
            case 5 -> {
                final InfrastructureManagers $this$callbackRun5 = (InfrastructureManagers)super.k;

                Intrinsics.checkNotNullParameter($this$callbackRun5, "<this>");
                final AuthFlowPresenter error5 = $this$callbackRun5.error;
                final ProcessingGateway process4 = $this$callbackRun5.process;
                final PreviewSource authorization4 = $this$callbackRun5.authorization;
                final SessionResources provider4 = $this$callbackRun5.provider;
                final ProcessingGateway run5 = $this$callbackRun5.run;
                // ProcessSession takes the same five arguments in the same order as
                // ChainIdentificationSession and StateIdentificationSession. Only the class built
                // differs.
                yield new ProcessSession(authorization4, error5, process4, provider4, run5);
            }
            case 6 -> {
                final InfrastructureManagers $this$callbackRun6 = (InfrastructureManagers)super.k;

                Intrinsics.checkNotNullParameter($this$callbackRun6, "<this>");
                final PreviewSource authorization5 = $this$callbackRun6.authorization;
                final AuthFlowPresenter error6 = $this$callbackRun6.error;
                final SessionResources provider5 = $this$callbackRun6.provider;
                final ProcessingGateway run6 = $this$callbackRun6.run;
                yield new CertRequestDataTask(authorization5, error6, provider5, run6);
            }
            case 7 ->
                EntityConvertersKt.toHeaderConfig((InfrastructureManagers)super.k);
            case 8 ->
                EntityConvertersKt.toScheduleInfo((InfrastructureManagers)super.k);
            case 9 ->
                EntityConvertersKt.toJobSpec((InfrastructureManagers)super.k);
            case 10 ->
                EntityConvertersKt.toRetryConfig((InfrastructureManagers)super.k);
            case 11 -> {
                final InfrastructureManagers $this$callbackRun7 = (InfrastructureManagers)super.k;

                Intrinsics.checkNotNullParameter($this$callbackRun7, "<this>");
                final SessionResources provider6 = $this$callbackRun7.provider;
                final ProcessingGateway run7 = $this$callbackRun7.run;
                final PreviewSource authorization6 = $this$callbackRun7.authorization;
                final AuthFlowPresenter error7 = $this$callbackRun7.error;
                // The agreement accepting task. Fields are read provider first, but the
                // constructor still receives authorization, error, provider, run.
                yield new DownloadHandle(authorization6, error7, provider6, run7);
            }
            // ReflectiveFactory2 also uses toAlertState, at kinds 20 and 23, and
            // QueryLocator.locate, at kinds 7, 21 and 24.
            case 12 ->
                EntityConvertersKt.toAlertState((InfrastructureManagers)super.k);
            case 13 ->
                QueryLocator.locate((InfrastructureManagers)super.k);
            // Kind 14 calls toSignerParams and kind 16 calls toVerifierParams. Both are AppUtilsKt
            // helpers, with the DocumentFetcher construction of kind 15 between them.
            case 14 ->
                AppUtilsKt.toSignerParams((InfrastructureManagers)super.k);
            case 15 -> {
                final InfrastructureManagers $this$callbackRun8 = (InfrastructureManagers)super.k;

                Intrinsics.checkNotNullParameter($this$callbackRun8, "<this>");
                final CheckoutSession persistence = $this$callbackRun8.persistence;
                final ProcessingGateway process5 = $this$callbackRun8.process;
                final AuthFlowPresenter error8 = $this$callbackRun8.error;
                final SessionResources provider7 = $this$callbackRun8.provider;
                final ProcessingGateway run8 = $this$callbackRun8.run;
                // This is the same DocumentFetcher construction as ReflectiveFactory0 kind 5,
                // including the adjacent process and run gateways of the same type.
                yield new DocumentFetcher(error8, persistence, process5, provider7, run8);
            }
            case 16 ->
                AppUtilsKt.toVerifierParams((InfrastructureManagers)super.k);
            // Kinds 17 to 20 call the same helpers as ReflectiveFactory0 kinds 14, 15, 16 and 2.
            case 17 ->
                EntityConvertersKt.toAuthInfo((InfrastructureManagers)super.k);
            case 18 ->
                KeyEventCompat.createStateHolder((InfrastructureManagers)super.k);
            case 19 ->
                MiscUtils.buildSessionState((InfrastructureManagers)super.k);
            case 20 ->
                CommonUtils2.createSessionData((InfrastructureManagers)super.k);
            case 21 -> {
                final InfrastructureManagers $this$callbackRun9 = (InfrastructureManagers)super.k;

                Intrinsics.checkNotNullParameter($this$callbackRun9, "<this>");
                final ProcessingGateway run9 = $this$callbackRun9.run;
                final ResourceWrapper crypto = $this$callbackRun9.crypto;
                final AuthFlowPresenter error9 = $this$callbackRun9.error;
                // This is the only kind in this class that reads crypto. It matches
                // ReflectiveFactory0 kind 23.
                yield new CryptoJob(error9, crypto, run9);
            }
            // Kinds 22 and 23 repeat ReflectiveFactory0 kinds 25 and 26, toDefaults and toLimits.
            case 22 ->
                EntityConvertersKt.toDefaults((InfrastructureManagers)super.k);
            case 23 ->
                EntityConvertersKt.toLimits((InfrastructureManagers)super.k);
            case 24 -> {
                final InfrastructureManagers $this$callbackRun10 = (InfrastructureManagers)super.k;

                Intrinsics.checkNotNullParameter($this$callbackRun10, "<this>");
                final PreviewSource authorization7 = $this$callbackRun10.authorization;
                final AuthFlowPresenter error10 = $this$callbackRun10.error;
                final SessionResources provider8 = $this$callbackRun10.provider;
                final ProcessingGateway run10 = $this$callbackRun10.run;
                // Kinds 24 and 25 match ReflectiveFactory0 kind 28 and its default, RunSession and
                // RunSessionAlt, with identical arguments.
                yield new RunSession(authorization7, error10, provider8, run10);
            }
            case 25 -> {
                final InfrastructureManagers $this$callbackRun11 = (InfrastructureManagers)super.k;

                Intrinsics.checkNotNullParameter($this$callbackRun11, "<this>");
                final PreviewSource authorization8 = $this$callbackRun11.authorization;
                final AuthFlowPresenter error11 = $this$callbackRun11.error;
                final SessionResources provider9 = $this$callbackRun11.provider;
                final ProcessingGateway run11 = $this$callbackRun11.run;
                yield new RunSessionAlt(authorization8, error11, provider9, run11);
            }
            case 26 -> {
                final InfrastructureManagers $this$callbackRun12 = (InfrastructureManagers)super.k;

                Intrinsics.checkNotNullParameter($this$callbackRun12, "<this>");
                final AuthFlowPresenter error12 = $this$callbackRun12.error;
                final ProcessingGateway process6 = $this$callbackRun12.process;
                final PreviewSource authorization9 = $this$callbackRun12.authorization;
                final SessionResources provider10 = $this$callbackRun12.provider;
                final ProcessingGateway run12 = $this$callbackRun12.run;
                // This is a duplicate of kind 1, so both numbers yield a
                // ChainIdentificationSession built from the same fields.
                yield new ChainIdentificationSession(authorization9, error12, process6, provider10, run12);
            }
            // The same toDimensions call appears in ReflectiveFactory0 as kind 19.
            case 27 ->
                ClientUtils.toDimensions((InfrastructureManagers)super.k);
            case 28 ->
                EntityConvertersKt.toPayloadGroup((InfrastructureManagers)super.k);
            // This matches kind 3 exactly and also absorbs every kind outside 0 to 28, so an
            // unknown kind quietly builds a StateIdentificationSession.
            default -> {
                final InfrastructureManagers $this$callbackRun13 = (InfrastructureManagers)super.k;

                Intrinsics.checkNotNullParameter($this$callbackRun13, "<this>");
                final AuthFlowPresenter error13 = $this$callbackRun13.error;
                final ProcessingGateway process7 = $this$callbackRun13.process;
                final PreviewSource authorization10 = $this$callbackRun13.authorization;
                final SessionResources provider11 = $this$callbackRun13.provider;
                final ProcessingGateway run13 = $this$callbackRun13.run;
                yield new StateIdentificationSession(authorization10, error13, process7, provider11, run13);
            }
        };
    }

    /** Callers that hold the concrete type run it as invoke(); same as a(). */
    public final Object invoke() {
        // Every invoke() runs the full switch again, so nothing built earlier is reused.
        return a();
    }
}
