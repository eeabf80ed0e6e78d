/*
 * Returns one object per call to a(), choosing the work by caseIndex, which is fixed in the
 * constructor. Each branch casts the inherited field to InfrastructureManagers and either hands it
 * to a helper such as EntityConvertersKt or passes some of its fields to a constructor. invoke()
 * forwards to a(), so both entry points give the same result. Many indices share a call:
 * toHeaderConfig, for one, is reached from 4, 7, 8, 9, 16 and 24.
 */
package app.callbacks2;

import app.core.InfrastructureManagers;
import app.handbook.HandbookUnitLoader;
import app.auth8.B2bTokenRequest;
import app.guide.task.RequestTask;
import app.guide.task.ProviderTask;
import app.util5.AppUtils2;
import app.util5.AppUtilsKt;
import app.util5.EntityConvertersKt;
import app.util5.TaskUtils;
import kotlin.jvm.functions.Function0;

public final class ContextProvider extends Ya.i implements Function0<Object> {
    /**
     * Set once and final, so a given instance takes the same branch on every call. Values outside
     * 0–28, negatives included, reach the default branch.
     */
    public final int caseIndex;

    /**
     * The first six arguments go to the superclass unchanged, and caseIndex is stored with no
     * range check.
     */
    public ContextProvider(int arity, Object receiver, Class owner, String name, String signature, int flags, int caseIndex) {
        super(arity, receiver, owner, name, signature, flags);
        this.caseIndex = caseIndex;
    }

    /**
     * Nothing is cached, so each call runs its branch again. If the inherited field does not hold
     * an InfrastructureManagers, the cast throws ClassCastException.
     */
    public final Object a() {
        // Each index selects one factory bound to the managers container.
        switch (this.caseIndex) {
            case 0:
                return EntityConvertersKt.toAlertState((InfrastructureManagers) this.k);
            case 1: {
                InfrastructureManagers managers = (InfrastructureManagers) this.k;
                return new HandbookUnitLoader(managers.edoRequest, managers.error, managers.process, managers.run);
            }
            case 2:
                return AppUtils2.createRequestFactory((InfrastructureManagers) this.k);
            case 3:
                return AppUtils2.createSessionFactory((InfrastructureManagers) this.k);
            case 4:
                return EntityConvertersKt.toHeaderConfig((InfrastructureManagers) this.k);
            // Indices 5 and 6 repeat 2 and 3, so the same request and session factory calls are
            // reached from either pair.
            case 5:
                return AppUtils2.createRequestFactory((InfrastructureManagers) this.k);
            case 6:
                return AppUtils2.createSessionFactory((InfrastructureManagers) this.k);
            case 7:
                return EntityConvertersKt.toHeaderConfig((InfrastructureManagers) this.k);
            case 8:
                return EntityConvertersKt.toHeaderConfig((InfrastructureManagers) this.k);
            case 9:
                return EntityConvertersKt.toHeaderConfig((InfrastructureManagers) this.k);
            case 10:
                return AppUtilsKt.toVerifierParams((InfrastructureManagers) this.k);
            case 11: {
                InfrastructureManagers managers = (InfrastructureManagers) this.k;
                // Builds a new ProviderTask on every call.
                return new ProviderTask(managers.error, managers.provider, managers.run);
            }
            case 12:
                return TaskUtils.createStateData((InfrastructureManagers) this.k);
            case 13:
                return EntityConvertersKt.toDefaults((InfrastructureManagers) this.k);
            case 14:
                return EntityConvertersKt.toLimits((InfrastructureManagers) this.k);
            case 15:
                return EntityConvertersKt.toStatusInfo((InfrastructureManagers) this.k);
            case 16:
                return EntityConvertersKt.toHeaderConfig((InfrastructureManagers) this.k);
            case 17:
                return EntityConvertersKt.toScheduleInfo((InfrastructureManagers) this.k);
            // B2bTokenRequest takes request third, and it is the only constructor in this switch
            // that reads the request field.
            case 18: {
                InfrastructureManagers managers = (InfrastructureManagers) this.k;
                return new B2bTokenRequest(managers.error, managers.process, managers.request, managers.run);
            }
            case 19: {
                InfrastructureManagers managers = (InfrastructureManagers) this.k;
                // RequestTask takes provider last, while ProviderTask in case 11 takes it second,
                // so match positions to fields when editing.
                return new RequestTask(managers.error, managers.process, managers.run, managers.provider);
            }
            case 20:
                return TaskUtils.createStateData((InfrastructureManagers) this.k);
            case 21:
                return EntityConvertersKt.toDefaults((InfrastructureManagers) this.k);
            case 22:
                return EntityConvertersKt.toLimits((InfrastructureManagers) this.k);
            case 23:
                return EntityConvertersKt.toStatusInfo((InfrastructureManagers) this.k);
            case 24:
                return EntityConvertersKt.toHeaderConfig((InfrastructureManagers) this.k);
            case 25:
                return EntityConvertersKt.toScheduleInfo((InfrastructureManagers) this.k);
            case 26:
                // Index 26 is the only one here that calls toRetryConfig.
                return EntityConvertersKt.toRetryConfig((InfrastructureManagers) this.k);
            case 27:
                return EntityConvertersKt.toDefaults((InfrastructureManagers) this.k);
            case 28:
                return EntityConvertersKt.toLimits((InfrastructureManagers) this.k);
            default:
                // The default shares toStatusInfo with 15 and 23, so 29 or any unknown index
                // returns the result of the same call as those two.
                return EntityConvertersKt.toStatusInfo((InfrastructureManagers) this.k);
        }
    }

    /** Callers that hold the concrete type run it as invoke(); same as a(). */
    public final Object invoke() {
        return a();
    }
}
