/*
 * Builds one component from a bound InfrastructureManagers receiver each time it is invoked, for
 * callers that need an Action. There are two ways to build one. The index constructor stores a
 * caseIndex, and invoke casts this.receiver to InfrastructureManagers and lets the switch pick the
 * builder. The function constructor stores a Function0 body, and invoke runs that body instead of
 * the switch. get is a second entry point that calls invoke. Objects built with new in a case are
 * fresh on every call.
 */
package app.callbacks2;

import app.cert.CertRequestManager;
import app.coroutine.FunctionReference;
import app.coroutine.Intrinsics;
import app.core.InfrastructureManagers;
import app.media.CertificateAvailabilityRequest;
import app.session10.ResourceHolder;
import app.session9.ManagedResourceSession;
import app.util5.KeyEventCompat;
import app.util5.MiscUtils;
import app.util5.EntityConvertersKt;
import app.util5.ImageUtils;
import app.util5.QueryLocator;
import app.util5.ViewDataUtils;
import request.Action;
import resources.DelayedResourceHolder;

public final class ComponentProvider extends FunctionReference implements Action {
    /**
     * Picks the switch branch in invoke. It is -1 when a body is given, and then it is never read.
     * Cases 0 to 28 are all listed, so any other value reaches the default branch. For example, 29
     * or -1 with no body builds what case 19 builds.
     */
    public final int caseIndex;
    
    /**
     * The first six arguments go to FunctionReference unchanged. body must be set to null here
     * because a final field has to be assigned once in every constructor, and invoke relies on
     * that null to take the switch path.
     */
    public ComponentProvider(int arity, Object receiver, Class<?> owner, String name, String signature, int flags, int caseIndex) {
        super(arity, receiver, owner, name, signature, flags);
        this.caseIndex = caseIndex;
        this.body = null;
    }

    /** Builds its component with the given function instead of a case (Kotlin callers pass the factory itself). */
    public final kotlin.jvm.functions.Function0<?> body;

    /**
     * Calls super with arity 0, the body as receiver, the body's class as owner, and the JVM
     * descriptor of a no-argument method returning Object. body.getClass() is evaluated first, so
     * a null body throws NullPointerException before any field is stored.
     */
    public ComponentProvider(kotlin.jvm.functions.Function0<?> body) {
        super(0, body, body.getClass(), "invoke", "invoke()Ljava/lang/Object;", 0);
        this.caseIndex = -1;
        this.body = body;
    }
    
    @Override
    public final Object invoke() {
        // The body is tested first, so a provider built from a function never reaches the switch,
        // whatever caseIndex holds.
        if (this.body != null) {
            return this.body.invoke();
        }
        // Each case index builds a different component from the bound managers.
        switch (this.caseIndex) {
            // Builds the same result as case 19 through the same helper.
            default:
                return ImageUtils.createPaintParams((InfrastructureManagers) this.receiver);
            case 28:
                // The helpers repeat across indices. toRetryConfig serves 5, 16, 24 and 28.
                // toHeaderConfig serves 2, 4, 7, 14 and 27. toAlertState serves 3 and 25,
                // toScheduleInfo serves 10 and 15, and makeTimeWaiting serves 17 and 26.
                return EntityConvertersKt.toRetryConfig((InfrastructureManagers) this.receiver);
            case 27:
                return EntityConvertersKt.toHeaderConfig((InfrastructureManagers) this.receiver);
            case 26:
                return QueryLocator.makeTimeWaiting((InfrastructureManagers) this.receiver);
            case 25:
                return EntityConvertersKt.toAlertState((InfrastructureManagers) this.receiver);
            case 24:
                return EntityConvertersKt.toRetryConfig((InfrastructureManagers) this.receiver);
            case 23:
                InfrastructureManagers infrastructureManagers = (InfrastructureManagers) this.receiver;
                // The receiver goes through Intrinsics.checkNotNullParameter before its manager
                // fields are read. Cases that hand the receiver to a helper pass it on without
                // this step.
                Intrinsics.checkNotNullParameter("<this>", infrastructureManagers);
                // The six manager fields are passed in the order error, storage, request, run,
                // system, persistence. The order is positional and must match the
                // CertRequestManager constructor.
                return new CertRequestManager(infrastructureManagers.error, infrastructureManagers.storage, infrastructureManagers.request, infrastructureManagers.run, infrastructureManagers.system, infrastructureManagers.persistence);
            case 22:
                InfrastructureManagers infrastructureManagers2 = (InfrastructureManagers) this.receiver;
                Intrinsics.checkNotNullParameter("<this>", infrastructureManagers2);
                // makeAccountCapabilitiesFetching: the account capabilities request.
                return new CertificateAvailabilityRequest(infrastructureManagers2.error, infrastructureManagers2.persistence, infrastructureManagers2.request, infrastructureManagers2.run);
            case 21:
                InfrastructureManagers infrastructureManagers3 = (InfrastructureManagers) this.receiver;
                Intrinsics.checkNotNullParameter("<this>", infrastructureManagers3);
                // This ResourceHolder is the one from app.session10. IntComponentFactory builds a
                // different class with the same simple name, from app.drm.
                return new ResourceHolder(infrastructureManagers3.error, infrastructureManagers3.crypto, infrastructureManagers3.run);
            case 20:
                return ViewDataUtils.createRepository((InfrastructureManagers) this.receiver);
            case 19:
                return ImageUtils.createPaintParams((InfrastructureManagers) this.receiver);
            case 18:
                return QueryLocator.createLocator((InfrastructureManagers) this.receiver);
            case 17:
                return QueryLocator.makeTimeWaiting((InfrastructureManagers) this.receiver);
            case 16:
                return EntityConvertersKt.toRetryConfig((InfrastructureManagers) this.receiver);
            case 15:
                return EntityConvertersKt.toScheduleInfo((InfrastructureManagers) this.receiver);
            case 14:
                return EntityConvertersKt.toHeaderConfig((InfrastructureManagers) this.receiver);
            // 12 and 13 are the two certificate factories of the certificate screen that no other
            // index builds: makeCryptoCertificateIssuingRequestGenerating and
            // makeCryptoCertificateVerification.
            case 13:
                return MiscUtils.buildSessionState((InfrastructureManagers) this.receiver);
            case 12:
                return KeyEventCompat.createStateHolder((InfrastructureManagers) this.receiver);
            case 11:
                return ViewDataUtils.createSyncRepository((InfrastructureManagers) this.receiver);
            case 10:
                return EntityConvertersKt.toScheduleInfo((InfrastructureManagers) this.receiver);
            case 9:
                InfrastructureManagers infrastructureManagers4 = (InfrastructureManagers) this.receiver;
                Intrinsics.checkNotNullParameter("<this>", infrastructureManagers4);
                // Cases 9 and 8 build the same DelayedResourceHolder from error, integrity and
                // run. They differ only in the last flag: true here and false for case 8.
                return new DelayedResourceHolder(infrastructureManagers4.error, infrastructureManagers4.integrity, infrastructureManagers4.run, true);
            case 8:
                InfrastructureManagers infrastructureManagers5 = (InfrastructureManagers) this.receiver;
                Intrinsics.checkNotNullParameter("<this>", infrastructureManagers5);
                return new DelayedResourceHolder(infrastructureManagers5.error, infrastructureManagers5.integrity, infrastructureManagers5.run, false);
            case 7:
                return EntityConvertersKt.toHeaderConfig((InfrastructureManagers) this.receiver);
            case 6:
                return EntityConvertersKt.toAuthInfo((InfrastructureManagers) this.receiver);
            case 5:
                return EntityConvertersKt.toRetryConfig((InfrastructureManagers) this.receiver);
            case 4:
                return EntityConvertersKt.toHeaderConfig((InfrastructureManagers) this.receiver);
            case 3:
                return EntityConvertersKt.toAlertState((InfrastructureManagers) this.receiver);
            case 2:
                return EntityConvertersKt.toHeaderConfig((InfrastructureManagers) this.receiver);
            case 1:
                InfrastructureManagers infrastructureManagers6 = (InfrastructureManagers) this.receiver;
                Intrinsics.checkNotNullParameter("<this>", infrastructureManagers6);
                // Built from the error, provider and run managers only.
                return new ManagedResourceSession(infrastructureManagers6.error, infrastructureManagers6.provider, infrastructureManagers6.run);
            case 0:
                return EntityConvertersKt.toSourceInfo((InfrastructureManagers) this.receiver);
        }
    }

    /** Same as invoke(), under the name provider-style callers use. */
    public final Object get() {
        // Each call reruns invoke, so cases that use new return a different object every time.
        return invoke();
    }
}
