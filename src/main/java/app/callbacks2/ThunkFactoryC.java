/*
 * Supplies a value on demand, chosen by the final $arity, without a wrapped-function path. a()
 * casts k to InfrastructureManagers. It then either calls an EntityConvertersKt, QueryLocator,
 * ClientUtils or AppUtilsKt helper on it, or builds an object from its fields after a null check
 * under <this>. The converter cases repeat in blocks, so several values give the same result.
 * invoke simply forwards to a.
 */
package app.callbacks2;

import app.auth.DownloadJob;
import app.core.InfrastructureManagers;
import app.drm2.DrmResourceHolder;
import app.drm2.DrmSession;
import app.util5.AppUtilsKt;
import app.util5.ClientUtils;
import app.util5.EntityConvertersKt;
import app.util5.QueryLocator;
import auth.recovery.PasswordRecoveryJob;
import auth.recovery.PasswordRecoverySession;
import auth.recovery.ResourceJob;
import auth.recovery.SecondaryResourceJob;
import auth.recovery.SessionHandle;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

public final class ThunkFactoryC extends Ya.i implements kotlin.jvm.functions.Function0<Object> {
    /**
     * Values 0 to 28 select a case. Any other value selects the default, which builds a
     * DrmResourceHolder from error, crypto and run.
     */
    public final int $arity;

    /**
     * Arity alone fixes what a returns; for example, arity 9 yields a ResourceJob and arity 40
     * yields the default DrmResourceHolder.
     */
    public ThunkFactoryC(int count, Object target, Class owner, String name, String signature, int flags, int arity) {
        super(count, target, owner, name, signature, flags);
        this.$arity = arity;
    }

    public final Object a() {
        // Cases 0 to 5 and 17 to 22 run the same six converters in the same order, toLimits
        // through toJobSpec. Cases 14 and 26 give toSourceInfo, 15 and 27 give toAuthInfo, and 12
        // and 24 both build a DownloadJob.
        switch (this.$arity) {
            case 0:
                return EntityConvertersKt.toLimits((InfrastructureManagers) this.k);
            case 1:
                return EntityConvertersKt.toStatusInfo((InfrastructureManagers) this.k);
            case 2:
                return EntityConvertersKt.toPayloadGroup((InfrastructureManagers) this.k);
            case 3:
                return EntityConvertersKt.toHeaderConfig((InfrastructureManagers) this.k);
            case 4:
                return EntityConvertersKt.toScheduleInfo((InfrastructureManagers) this.k);
            case 5:
                return EntityConvertersKt.toJobSpec((InfrastructureManagers) this.k);
            case 6: {
                InfrastructureManagers managers = (InfrastructureManagers) this.k;
                Intrinsics.checkNotNullParameter(managers, "<this>");
                // SessionHandle, ResourceJob and SecondaryResourceJob take four arguments.
                // PasswordRecoveryJob, PasswordRecoverySession and DownloadJob also take
                // process, after error.
                return new SessionHandle(managers.authorization, managers.error, managers.provider, managers.run);
            }
            case 7:
                // Verifier parameters here; ThunkFactoryA builds signer parameters instead.
                return AppUtilsKt.toVerifierParams((InfrastructureManagers) this.k);
            case 8: {
                InfrastructureManagers managers = (InfrastructureManagers) this.k;
                Intrinsics.checkNotNullParameter(managers, "<this>");
                return new PasswordRecoveryJob(managers.authorization, managers.error, managers.process, managers.provider, managers.run);
            }
            case 9: {
                InfrastructureManagers managers = (InfrastructureManagers) this.k;
                Intrinsics.checkNotNullParameter(managers, "<this>");
                return new ResourceJob(managers.authorization, managers.error, managers.provider, managers.run);
            }
            case 10: {
                InfrastructureManagers managers = (InfrastructureManagers) this.k;
                Intrinsics.checkNotNullParameter(managers, "<this>");
                return new SecondaryResourceJob(managers.authorization, managers.error, managers.provider, managers.run);
            }
            case 11: {
                InfrastructureManagers managers = (InfrastructureManagers) this.k;
                Intrinsics.checkNotNullParameter(managers, "<this>");
                return new PasswordRecoverySession(managers.authorization, managers.error, managers.process, managers.provider, managers.run);
            }
            case 12: {
                InfrastructureManagers managers = (InfrastructureManagers) this.k;
                Intrinsics.checkNotNullParameter(managers, "<this>");
                return new DownloadJob(managers.authorization, managers.error, managers.process, managers.provider, managers.run);
            }
            case 13:
                // Case 13 is the only one in this class that goes through QueryLocator.
                return QueryLocator.locate((InfrastructureManagers) this.k);
            case 14:
                return EntityConvertersKt.toSourceInfo((InfrastructureManagers) this.k);
            case 15:
                return EntityConvertersKt.toAuthInfo((InfrastructureManagers) this.k);
            case 16: {
                InfrastructureManagers managers = (InfrastructureManagers) this.k;
                Intrinsics.checkNotNullParameter(managers, "<this>");
                // This is app.drm2.DrmSession, built from error, crypto and run, not
                // the session-based DrmSession used in ThunkFactoryB. Case 28 builds the same.
                return new DrmSession(managers.error, managers.crypto, managers.run);
            }
            case 17:
                return EntityConvertersKt.toLimits((InfrastructureManagers) this.k);
            case 18:
                return EntityConvertersKt.toStatusInfo((InfrastructureManagers) this.k);
            case 19:
                return EntityConvertersKt.toPayloadGroup((InfrastructureManagers) this.k);
            case 20:
                return EntityConvertersKt.toHeaderConfig((InfrastructureManagers) this.k);
            case 21:
                return EntityConvertersKt.toScheduleInfo((InfrastructureManagers) this.k);
            case 22:
                return EntityConvertersKt.toJobSpec((InfrastructureManagers) this.k);
            case 23:
                // Case 23 is the only toRetryConfig here and has no twin in the earlier block.
                return EntityConvertersKt.toRetryConfig((InfrastructureManagers) this.k);
            case 24: {
                InfrastructureManagers managers = (InfrastructureManagers) this.k;
                Intrinsics.checkNotNullParameter(managers, "<this>");
                return new DownloadJob(managers.authorization, managers.error, managers.process, managers.provider, managers.run);
            }
            case 25:
                // Case 25 is the only one in this class that calls ClientUtils.
                return ClientUtils.toDimensions((InfrastructureManagers) this.k);
            case 26:
                return EntityConvertersKt.toSourceInfo((InfrastructureManagers) this.k);
            case 27:
                return EntityConvertersKt.toAuthInfo((InfrastructureManagers) this.k);
            case 28: {
                InfrastructureManagers managers = (InfrastructureManagers) this.k;
                Intrinsics.checkNotNullParameter(managers, "<this>");
                return new DrmSession(managers.error, managers.crypto, managers.run);
            }
            default: {
                InfrastructureManagers managers = (InfrastructureManagers) this.k;
                Intrinsics.checkNotNullParameter(managers, "<this>");
                // Uses the same error, crypto, run layout as the DrmSession cases 16 and 28, but
                // builds a different class.
                return new DrmResourceHolder(managers.error, managers.crypto, managers.run);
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
