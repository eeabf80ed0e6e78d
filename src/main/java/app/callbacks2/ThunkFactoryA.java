/*
 * Produces a value on demand with no argument. a() either runs a wrapped Function0 or, chosen by
 * the final $arity, casts k to InfrastructureManagers. It then calls an EntityConvertersKt,
 * QueryLocator, ClientUtils or AppUtilsKt helper on it, or passes some of its fields to a
 * constructor. invoke forwards to a, so instances serve as plain Function0 values.
 */
package app.callbacks2;

import app.core.InfrastructureManagers;
import app.crypto.task.CryptoTask;
import app.crypto.task.CryptoTaskWithResult;
import app.identification4.IdleIdentificationSession;
import app.identification4.ProvisionTask;
import app.util5.AppUtilsKt;
import app.util5.ClientUtils;
import app.util5.EntityConvertersKt;
import app.util5.QueryLocator;
import auth.recovery.AuthSession;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

public final class ThunkFactoryA extends Ya.i implements kotlin.jvm.functions.Function0<Object> {
    /**
     * Picks the case in a. Values outside 0 to 28, negative ones included, go to the default,
     * which builds a CryptoTaskWithResult.
     */
    public final int $arity;

    /** Builds its value with the given function instead of a case (callers that hold the factory itself). */
    public final kotlin.jvm.functions.Function0<?> body;

    public ThunkFactoryA(int count, Object target, Class owner, String name, String signature, int flags, int arity) {
        super(count, target, owner, name, signature, flags);
        this.$arity = arity;
        // body is final, so it must be assigned here; null routes every call of a through the
        // switch.
        this.body = null;
    }

    public ThunkFactoryA(kotlin.jvm.functions.Function0<?> body) {
        // The wrapped function goes to the superclass with its class, the name invoke and the
        // descriptor of a no-argument method returning Object, with 0 as the first value.
        super(0, body, body.getClass(), "invoke", "invoke()Ljava/lang/Object;", 0);
        // Never used as a selector, because a returns through body before the switch.
        this.$arity = -1;
        this.body = body;
    }

    /**
     * a keeps no result between calls, so each call reaches its helper or constructor again.
     * Helper cases cast k without a null check here; constructor cases check it as <this> first.
     */
    public final Object a() {
        if (this.body != null) {
            return this.body.invoke();
        }
        // Many values share a result: 0, 4, 5, 6, 11 and 17 give toHeaderConfig; 1 and 18 give
        // toScheduleInfo; 2, 7 and 20 give toRetryConfig; 3, 8 and 10 give QueryLocator.locate; 9
        // and 24 give toAlertState.
        switch (this.$arity) {
            case 0:
                return EntityConvertersKt.toHeaderConfig((InfrastructureManagers) this.k);
            case 1:
                return EntityConvertersKt.toScheduleInfo((InfrastructureManagers) this.k);
            case 2:
                return EntityConvertersKt.toRetryConfig((InfrastructureManagers) this.k);
            case 3:
                return QueryLocator.locate((InfrastructureManagers) this.k);
            case 4:
                return EntityConvertersKt.toHeaderConfig((InfrastructureManagers) this.k);
            case 5:
                return EntityConvertersKt.toHeaderConfig((InfrastructureManagers) this.k);
            case 6:
                return EntityConvertersKt.toHeaderConfig((InfrastructureManagers) this.k);
            case 7:
                return EntityConvertersKt.toRetryConfig((InfrastructureManagers) this.k);
            case 8:
                return QueryLocator.locate((InfrastructureManagers) this.k);
            case 9:
                return EntityConvertersKt.toAlertState((InfrastructureManagers) this.k);
            case 10:
                return QueryLocator.locate((InfrastructureManagers) this.k);
            case 11:
                return EntityConvertersKt.toHeaderConfig((InfrastructureManagers) this.k);
            case 12:
                return EntityConvertersKt.toLimits((InfrastructureManagers) this.k);
            case 13:
                return EntityConvertersKt.toStatusInfo((InfrastructureManagers) this.k);
            case 14: {
                InfrastructureManagers managers = (InfrastructureManagers) this.k;
                Intrinsics.checkNotNullParameter(managers, "<this>");
                // The constructor-built cases 14, 16, 21 and 23 all pass authorization, error,
                // provider and run, in that order.
                return new IdleIdentificationSession(managers.authorization, managers.error, managers.provider, managers.run);
            }
            case 15:
                return EntityConvertersKt.toPayloadGroup((InfrastructureManagers) this.k);
            case 16: {
                InfrastructureManagers managers = (InfrastructureManagers) this.k;
                Intrinsics.checkNotNullParameter(managers, "<this>");
                return new ProvisionTask(managers.authorization, managers.error, managers.provider, managers.run);
            }
            case 17:
                return EntityConvertersKt.toHeaderConfig((InfrastructureManagers) this.k);
            case 18:
                return EntityConvertersKt.toScheduleInfo((InfrastructureManagers) this.k);
            case 19:
                return EntityConvertersKt.toJobSpec((InfrastructureManagers) this.k);
            case 20:
                return EntityConvertersKt.toRetryConfig((InfrastructureManagers) this.k);
            case 21: {
                InfrastructureManagers managers = (InfrastructureManagers) this.k;
                Intrinsics.checkNotNullParameter(managers, "<this>");
                return new auth.recovery.SessionResources(managers.authorization, managers.error, managers.provider, managers.run);
            }
            case 22:
                return ClientUtils.toDimensions((InfrastructureManagers) this.k);
            case 23: {
                InfrastructureManagers managers = (InfrastructureManagers) this.k;
                Intrinsics.checkNotNullParameter(managers, "<this>");
                return new AuthSession(managers.authorization, managers.error, managers.provider, managers.run);
            }
            case 24:
                return EntityConvertersKt.toAlertState((InfrastructureManagers) this.k);
            case 25:
                // Case 25 is the only one in this class that uses AppUtilsKt.
                return AppUtilsKt.toSignerParams((InfrastructureManagers) this.k);
            case 26:
                return EntityConvertersKt.toSourceInfo((InfrastructureManagers) this.k);
            case 27:
                return EntityConvertersKt.toAuthInfo((InfrastructureManagers) this.k);
            case 28: {
                InfrastructureManagers managers = (InfrastructureManagers) this.k;
                Intrinsics.checkNotNullParameter(managers, "<this>");
                // CryptoTask, and the default's CryptoTaskWithResult, are built from error,
                // crypto and run, with no authorization.
                return new CryptoTask(managers.error, managers.crypto, managers.run);
            }
            default: {
                InfrastructureManagers managers = (InfrastructureManagers) this.k;
                Intrinsics.checkNotNullParameter(managers, "<this>");
                return new CryptoTaskWithResult(managers.error, managers.crypto, managers.run);
            }
        }
    }

    /** Callers that hold the concrete type run it as invoke(); same as a(). */
    public final Object invoke() {
        // Exceptions from a pass straight through, such as ClassCastException when k does not hold
        // an InfrastructureManagers.
        return a();
    }
}
