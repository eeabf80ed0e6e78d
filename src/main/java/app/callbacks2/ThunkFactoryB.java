/*
 * Supplies a value on demand, chosen by the final $arity given at construction; unlike a
 * body-wrapping factory, there is no wrapped-function path. a() casts k to InfrastructureManagers
 * and either calls a static helper on it or passes selected fields to a constructor. Only the
 * constructor cases check managers for null, under <this>. invoke and get both forward to a, so
 * one instance can serve callers of either name. Each call runs its case again and no result is
 * kept.
 */
package app.callbacks2;

import app.download.DownloadHandle;
import app.cert.CertPager;
import app.certificate3.CertificateIssuer;
import app.certificate3.DrmSession;
import app.certificate3.KeyRequestSession;
import app.core.InfrastructureManagers;
import app.crypto.task.CryptoTaskWithResult;
import app.drm2.DrmResourceHolder;
import app.session10.CloseableHolder;
import app.task.ResourceTask;
import app.util5.BaseCallbackAdapter;
import app.util5.ClientUtils;
import app.util5.CommonUtils2;
import app.util5.EntityConvertersKt;
import app.util5.QueryLocator;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

public final class ThunkFactoryB extends Ya.i implements kotlin.jvm.functions.Function0<Object> {
    /**
     * Values 0 to 28 select a case. Any other value, negative included, falls to the default,
     * which gives the same result as case 0.
     */
    public final int $arity;

    /**
     * The first six values go to the superclass unchanged and arity alone decides what a returns;
     * for example, arity 3 yields a ResourceTask.
     */
    public ThunkFactoryB(int count, Object target, Class owner, String name, String signature, int flags, int arity) {
        super(count, target, owner, name, signature, flags);
        this.$arity = arity;
    }

    public final Object a() {
        // Several values repeat: 1 and 10 give createSessionData, 2 and 11 give toDefaults, 14 and
        // 20 give toPayloadGroup, and 15, 25 and 26 give toHeaderConfig.
        switch (this.$arity) {
            case 0:
                return BaseCallbackAdapter.createTaskRepo((InfrastructureManagers) this.k);
            case 1:
                return CommonUtils2.createSessionData((InfrastructureManagers) this.k);
            case 2:
                return EntityConvertersKt.toDefaults((InfrastructureManagers) this.k);
            case 3: {
                InfrastructureManagers managers = (InfrastructureManagers) this.k;
                Intrinsics.checkNotNullParameter(managers, "<this>");
                // ResourceTask is the only object built from file and log.
                return new ResourceTask(managers.file, managers.log, managers.run);
            }
            case 4:
                return EntityConvertersKt.toScheduleInfo((InfrastructureManagers) this.k);
            case 5:
                return EntityConvertersKt.toJobSpec((InfrastructureManagers) this.k);
            case 6:
                return EntityConvertersKt.toRetryConfig((InfrastructureManagers) this.k);
            case 7:
                return ClientUtils.toDimensions((InfrastructureManagers) this.k);
            case 8:
                return EntityConvertersKt.toSourceInfo((InfrastructureManagers) this.k);
            case 9:
                return EntityConvertersKt.toAuthInfo((InfrastructureManagers) this.k);
            case 10:
                return CommonUtils2.createSessionData((InfrastructureManagers) this.k);
            case 11:
                return EntityConvertersKt.toDefaults((InfrastructureManagers) this.k);
            case 12:
                return EntityConvertersKt.toLimits((InfrastructureManagers) this.k);
            case 13:
                return EntityConvertersKt.toStatusInfo((InfrastructureManagers) this.k);
            case 14:
                return EntityConvertersKt.toPayloadGroup((InfrastructureManagers) this.k);
            case 15:
                return EntityConvertersKt.toHeaderConfig((InfrastructureManagers) this.k);
            case 16: {
                InfrastructureManagers managers = (InfrastructureManagers) this.k;
                Intrinsics.checkNotNullParameter(managers, "<this>");
                // DownloadHandle uses the four-argument layout authorization, error, provider,
                // run, with no process.
                return new DownloadHandle(managers.authorization, managers.error, managers.provider, managers.run);
            }
            case 17: {
                InfrastructureManagers managers = (InfrastructureManagers) this.k;
                Intrinsics.checkNotNullParameter(managers, "<this>");
                // This DrmSession is app.certificate3.DrmSession, which takes authorization and
                // process. ThunkFactoryC uses app.drm2.DrmSession with a three-argument
                // constructor.
                return new DrmSession(managers.authorization, managers.error, managers.process, managers.provider, managers.run);
            }
            case 18: {
                InfrastructureManagers managers = (InfrastructureManagers) this.k;
                Intrinsics.checkNotNullParameter(managers, "<this>");
                // process sits between error and provider, the same position as in
                // DrmSession above.
                return new KeyRequestSession(managers.authorization, managers.error, managers.process, managers.provider, managers.run);
            }
            case 19: {
                InfrastructureManagers managers = (InfrastructureManagers) this.k;
                Intrinsics.checkNotNullParameter(managers, "<this>");
                // Cases 19, 27 and 28 share the layout error, crypto, run and differ only in the
                // class built: CloseableHolder, DrmResourceHolder and CryptoTaskWithResult.
                return new CloseableHolder(managers.error, managers.crypto, managers.run);
            }
            case 20:
                return EntityConvertersKt.toPayloadGroup((InfrastructureManagers) this.k);
            case 21:
                return EntityConvertersKt.toAlertState((InfrastructureManagers) this.k);
            case 22:
                // Case 22 is the only one in this class that goes through QueryLocator.
                return QueryLocator.locate((InfrastructureManagers) this.k);
            case 23: {
                InfrastructureManagers managers = (InfrastructureManagers) this.k;
                Intrinsics.checkNotNullParameter(managers, "<this>");
                // CertPager takes system right after run, followed by persistence.
                return new CertPager(managers.error, managers.storage, managers.request, managers.run, managers.system, managers.persistence);
            }
            case 24: {
                InfrastructureManagers managers = (InfrastructureManagers) this.k;
                Intrinsics.checkNotNullParameter(managers, "<this>");
                // CertificateIssuer orders persistence and process before request and
                // run. The arguments are positional, so a swap may still compile.
                return new CertificateIssuer(managers.error, managers.persistence, managers.process, managers.request, managers.run);
            }
            case 25:
                return EntityConvertersKt.toHeaderConfig((InfrastructureManagers) this.k);
            case 26:
                return EntityConvertersKt.toHeaderConfig((InfrastructureManagers) this.k);
            case 27: {
                InfrastructureManagers managers = (InfrastructureManagers) this.k;
                Intrinsics.checkNotNullParameter(managers, "<this>");
                return new DrmResourceHolder(managers.error, managers.crypto, managers.run);
            }
            case 28: {
                InfrastructureManagers managers = (InfrastructureManagers) this.k;
                Intrinsics.checkNotNullParameter(managers, "<this>");
                return new CryptoTaskWithResult(managers.error, managers.crypto, managers.run);
            }
            default:
                // Same call as case 0, so any arity outside 0 to 28 returns what arity 0 returns.
                return BaseCallbackAdapter.createTaskRepo((InfrastructureManagers) this.k);
        }
    }

    /** Callers that hold the concrete type run it as invoke(); same as a(). */
    public final Object invoke() {
        return a();
    }

    /** Same as a(), under the name provider-style callers use. */
    public final Object get() {
        // Both names reach the same switch, so changing a case changes what invoke and get return
        // alike.
        return a();
    }
}
