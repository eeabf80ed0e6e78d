/*
 * Returns one object per call, made either by a wrapped Function0 or by the branch that caseIndex
 * picks. The second constructor stores a body and sets caseIndex to -1. a() checks body first, so
 * for such instances the switch is never reached. Otherwise each branch casts the inherited field
 * to InfrastructureManagers and passes it, or some of its fields, to a helper or constructor.
 * invoke(), get() and extract() all forward to a(), so every entry point gives the same result for
 * the same instance.
 */
package app.callbacks2;

import app.core.InfrastructureManagers;
import crypto.CryptoTask;
import app.dispatch2.CancelableResource;
import app.dispatch2.ManagedCancelable;
import app.contractor2.RequestSession;
import app.contractor2.DocumentRequest;
import app.handbook.HandbookRegionLoader;
import app.handbook.ParseRequestTask;
import app.request3.DraftManagerHolder;
import app.util5.AppUtils2;
import app.util5.EntityConvertersKt;
import app.util5.MiscUtils;
import app.util5.QueryLocator;
import app.util5.ViewDataUtils;
import kotlin.jvm.functions.Function0;

public final class ContextSupplier extends Ya.i implements Function0<Object> {
    /**
     * Indices 0–28 have their own cases. Everything else, negatives included, returns a
     * HandbookRegionLoader from default.
     */
    public final int caseIndex;

    /**
     * Leaves body null, which makes a() use the switch. caseIndex is stored without a range check.
     */
    public ContextSupplier(int arity, Object receiver, Class owner, String name, String signature, int flags, int caseIndex) {
        super(arity, receiver, owner, name, signature, flags);
        this.caseIndex = caseIndex;
        this.body = null;
    }

    /** Builds its value with the given function instead of a case (Kotlin callers pass the factory itself). */
    public final kotlin.jvm.functions.Function0<?> body;

    /**
     * body.getClass() runs before any field is set, so a null body throws NullPointerException
     * here. The -1 stored for caseIndex therefore never reaches the switch, since body is always
     * non-null for instances built this way.
     */
    public ContextSupplier(kotlin.jvm.functions.Function0<?> body) {
        super(0, body, body.getClass(), "invoke", "invoke()Ljava/lang/Object;", 0);
        this.caseIndex = -1;
        this.body = body;
    }

    /**
     * Nothing is cached: each call runs the chosen branch or the wrapped function again.
     */
    public final Object a() {
        if (this.body != null) {
            // The wrapped function's result is returned unchanged, null included.
            return this.body.invoke();
        }
        // Each index selects one factory bound to the managers container.
        switch (this.caseIndex) {
            // Indices 0 and 18 both call buildSessionState. Other indices share a helper too, such
            // as toRetryConfig for 5, 10, 15 and 21.
            case 0:
                return MiscUtils.buildSessionState((InfrastructureManagers) this.k);
            case 1: {
                InfrastructureManagers managers = (InfrastructureManagers) this.k;
                // A new CryptoTask is made on each call. Nothing here caches it, so two calls
                // give two instances.
                return new CryptoTask(managers.crypto, managers.error, managers.report, managers.run);
            }
            // Indices 2 and 3 are the only ones calling ViewDataUtils, for the plain and the sync
            // repository.
            case 2:
                return ViewDataUtils.createRepository((InfrastructureManagers) this.k);
            case 3:
                return ViewDataUtils.createSyncRepository((InfrastructureManagers) this.k);
            case 4:
                // toHeaderConfig is reached from 4, 9, 20 and 28. Indices 6, 12 and 17 all call
                // QueryLocator.create, and 11, 14 and 16 all call toAlertState.
                return EntityConvertersKt.toHeaderConfig((InfrastructureManagers) this.k);
            case 5:
                return EntityConvertersKt.toRetryConfig((InfrastructureManagers) this.k);
            case 6:
                return QueryLocator.create((InfrastructureManagers) this.k);
            case 7: {
                InfrastructureManagers managers = (InfrastructureManagers) this.k;
                return new CancelableResource(managers.edoRequest, managers.error, managers.run);
            }
            // CancelableResource and ManagedCancelable take the same three fields in the same
            // order, so 7 and 8 differ only in the class built.
            case 8: {
                InfrastructureManagers managers = (InfrastructureManagers) this.k;
                return new ManagedCancelable(managers.edoRequest, managers.error, managers.run);
            }
            case 9:
                return EntityConvertersKt.toHeaderConfig((InfrastructureManagers) this.k);
            case 10:
                return EntityConvertersKt.toRetryConfig((InfrastructureManagers) this.k);
            case 11:
                return EntityConvertersKt.toAlertState((InfrastructureManagers) this.k);
            case 12:
                return QueryLocator.create((InfrastructureManagers) this.k);
            // RequestSession is the only constructor in this switch that reads lifecycle.
            case 13: {
                InfrastructureManagers managers = (InfrastructureManagers) this.k;
                return new RequestSession(managers.edoRequest, managers.error, managers.lifecycle, managers.process, managers.run);
            }
            case 14:
                return EntityConvertersKt.toAlertState((InfrastructureManagers) this.k);
            case 15:
                return EntityConvertersKt.toRetryConfig((InfrastructureManagers) this.k);
            case 16:
                return EntityConvertersKt.toAlertState((InfrastructureManagers) this.k);
            case 17:
                return QueryLocator.create((InfrastructureManagers) this.k);
            case 18:
                return MiscUtils.buildSessionState((InfrastructureManagers) this.k);
            // Index 19 repeats index 1 and, like it, builds a fresh CryptoTask per call.
            case 19: {
                InfrastructureManagers managers = (InfrastructureManagers) this.k;
                return new CryptoTask(managers.crypto, managers.error, managers.report, managers.run);
            }
            case 20:
                return EntityConvertersKt.toHeaderConfig((InfrastructureManagers) this.k);
            case 21:
                return EntityConvertersKt.toRetryConfig((InfrastructureManagers) this.k);
            // Index 22 is the only one here that calls toScheduleInfo.
            case 22:
                return EntityConvertersKt.toScheduleInfo((InfrastructureManagers) this.k);
            case 23: {
                InfrastructureManagers managers = (InfrastructureManagers) this.k;
                return new DocumentRequest(managers.edoRequest, managers.error, managers.process, managers.run);
            }
            case 24: {
                InfrastructureManagers managers = (InfrastructureManagers) this.k;
                // This is the only branch that reads nothing from the container but draft.
                return new DraftManagerHolder(managers.draft);
            }
            case 25: {
                InfrastructureManagers managers = (InfrastructureManagers) this.k;
                return new ParseRequestTask(managers.edoRequest, managers.error, managers.run);
            }
            // Indices 26 and 27 make the same helper calls as cases 2 and 3 of ContextProvider.
            case 26:
                return AppUtils2.createRequestFactory((InfrastructureManagers) this.k);
            case 27:
                return AppUtils2.createSessionFactory((InfrastructureManagers) this.k);
            case 28:
                return EntityConvertersKt.toHeaderConfig((InfrastructureManagers) this.k);
            default: {
                InfrastructureManagers managers = (InfrastructureManagers) this.k;
                // Out-of-range indices land here too, so a bad index quietly yields a
                // HandbookRegionLoader instead of failing.
                return new HandbookRegionLoader(managers.edoRequest, managers.error, managers.process, managers.run);
            }
        }
    }

    /** Callers that hold the concrete type run it as invoke(); same as a(). */
    public final Object invoke() {
        return a();
    }

    /** Same as a(), under the name provider-style callers use. */
    public final Object get() {
        return a();
    }

    /** Same as a(). */
    public final Object extract() {
        return a();
    }
}
