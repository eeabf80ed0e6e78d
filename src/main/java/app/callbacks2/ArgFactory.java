/*
 * Builds a new object from a single argument. The choice comes from the final $arity set at
 * construction, unless a wrapped Function1 was given, in which case h delegates to it. Each case
 * first casts the argument to the type it expects: AccessScenario, Number, String, Boolean or
 * WorkflowKind. It then casts k to InfrastructureManagers and either passes chosen manager fields
 * to a constructor or hands managers and the argument to a static helper. invoke forwards to h, so
 * an instance can be called as an ordinary Function1.
 */
package app.callbacks2;

import app.auth.ResourceHolder;
import app.auth.SecretKeySession;
import app.cert.GroupLoader;
import app.core.InfrastructureManagers;
import app.download.GuideRecord;
import app.identification.EbsVerifyCall;
import app.identification.EsiaCall;
import app.identification.EsiaGetCall;
import app.identification2.EsiaStatusSession;
import app.model.QueryIdSession;
import android.app.AccessScenario;
import android.app.WorkflowKind;
import app.util5.ColumnViewUtils;
import app.util5.CommonUtils;
import app.util5.DataUtils;
import app.util5.TiffIoUtils;
import app.util5.ViewUtils2;
import auth.esia.EbsVerificationRequest;
import identification.EsiaStatusTask;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

/**
 * Whichever constructor runs fixes the behaviour for the object's whole life, since $arity and
 * body are both final and never reassigned.
 */
public final class ArgFactory extends Ya.i implements kotlin.jvm.functions.Function1<Object, Object> {
    /**
     * Selects the case in h from 0 through 28. Any other value falls to the default branch,
     * including the -1 set by the function constructor, unless body answers first.
     */
    public final int $arity;

    /**
     * Used for case-based instances. The first six values go to the superclass unchanged and arity
     * alone picks the branch; for example, arity 12 makes h expect a String and build a
     * GuideRecord.
     */
    public ArgFactory(int count, Object target, Class owner, String name, String signature, int flags, int arity) {
        super(count, target, owner, name, signature, flags);
        this.$arity = arity;
        // body is final, so Java requires this assignment in every constructor; leaving it null is
        // what sends h into the switch.
        this.body = null;
    }

    /** Builds its value with the given function instead of a case (callers that hold the factory itself). */
    public final kotlin.jvm.functions.Function1<Object, ?> body;

    public ArgFactory(kotlin.jvm.functions.Function1<Object, ?> body) {
        // The wrapped function goes to the superclass together with its class, the name invoke and
        // the descriptor of a method taking and returning Object, with 1 as the first value and 0
        // as flags.
        super(1, body, body.getClass(), "invoke", "invoke(Ljava/lang/Object;)Ljava/lang/Object;", 0);
        // This -1 never reaches the switch, because h returns through body before it reads $arity.
        this.$arity = -1;
        this.body = body;
    }

    /**
     * A wrong argument type throws ClassCastException at the first cast. A null arg in a Number or
     * Boolean case throws NullPointerException on unboxing. Both happen before any manager field
     * is read.
     */
    public final Object h(Object arg) {
        // Checked before $arity, so a wrapped function always wins and k is then never cast.
        if (this.body != null) {
            return this.body.invoke(arg);
        }
        // Several values share a result from the same inputs: 13 and 20, 14 and 21, 15, 25 and 28,
        // 16, 26 and the default, 17 and 27, 18 and 22, and 19 and 23.
        switch (this.$arity) {
            case 0: {
                AccessScenario scenario = (AccessScenario) arg;
                // Every case taking an AccessScenario, String or WorkflowKind checks it under the
                // name p0 and throws if it is null, because the cast itself lets null through.
                Intrinsics.checkNotNullParameter(scenario, "p0");
                InfrastructureManagers managers = (InfrastructureManagers) this.k;
                // Only cases that call a constructor here check managers under the name <this>.
                // Cases that hand managers to a static helper do no null check of their own.
                Intrinsics.checkNotNullParameter(managers, "<this>");
                return new EbsVerificationRequest(scenario, managers.authorization, managers.error, managers.provider, managers.run);
            }
            case 1: {
                // intValue narrows any Number, so a Long of 4294967297 arrives as id 1 and a
                // Double of 2.9 arrives as 2.
                int id = ((Number) arg).intValue();
                InfrastructureManagers managers = (InfrastructureManagers) this.k;
                Intrinsics.checkNotNullParameter(managers, "<this>");
                // Cases 1, 2, 3 and 5 share the argument layout id, error, request, run; only the
                // class built differs.
                return new EsiaCall(id, managers.error, managers.request, managers.run);
            }
            case 2: {
                int id = ((Number) arg).intValue();
                InfrastructureManagers managers = (InfrastructureManagers) this.k;
                Intrinsics.checkNotNullParameter(managers, "<this>");
                return new EsiaGetCall(id, managers.error, managers.request, managers.run);
            }
            case 3: {
                int id = ((Number) arg).intValue();
                InfrastructureManagers managers = (InfrastructureManagers) this.k;
                Intrinsics.checkNotNullParameter(managers, "<this>");
                return new EbsVerifyCall(id, managers.error, managers.request, managers.run);
            }
            case 4: {
                AccessScenario scenario = (AccessScenario) arg;
                Intrinsics.checkNotNullParameter(scenario, "p0");
                InfrastructureManagers managers = (InfrastructureManagers) this.k;
                Intrinsics.checkNotNullParameter(managers, "<this>");
                return new EsiaStatusSession(scenario, managers.authorization, managers.error, managers.provider, managers.run);
            }
            case 5: {
                int id = ((Number) arg).intValue();
                InfrastructureManagers managers = (InfrastructureManagers) this.k;
                Intrinsics.checkNotNullParameter(managers, "<this>");
                return new EsiaStatusTask(id, managers.error, managers.request, managers.run);
            }
            case 6: {
                int id = ((Number) arg).intValue();
                // Cases 6 to 9 pass managers first and the id second to static helpers.
                return TiffIoUtils.createChainLoader((InfrastructureManagers) this.k, id);
            }
            case 7: {
                int id = ((Number) arg).intValue();
                return ColumnViewUtils.createPagingFactory((InfrastructureManagers) this.k, id);
            }
            case 8: {
                int id = ((Number) arg).intValue();
                return TiffIoUtils.createTypeReaderB((InfrastructureManagers) this.k, id);
            }
            case 9: {
                int id = ((Number) arg).intValue();
                return TiffIoUtils.createWorkflowStateProcess((InfrastructureManagers) this.k, id);
            }
            case 10: {
                int id = ((Number) arg).intValue();
                InfrastructureManagers managers = (InfrastructureManagers) this.k;
                Intrinsics.checkNotNullParameter(managers, "<this>");
                // QueryIdSession is the only one here that reads query, placed between id and run.
                return new QueryIdSession(id, managers.query, managers.run);
            }
            case 11: {
                int id = ((Number) arg).intValue();
                InfrastructureManagers managers = (InfrastructureManagers) this.k;
                Intrinsics.checkNotNullParameter(managers, "<this>");
                // GroupLoader is the only one here given two scopes: run, then system,
                // both after request.
                return new GroupLoader(id, managers.error, managers.storage, managers.request, managers.run, managers.system);
            }
            case 12: {
                String text = (String) arg;
                Intrinsics.checkNotNullParameter(text, "p0");
                InfrastructureManagers managers = (InfrastructureManagers) this.k;
                Intrinsics.checkNotNullParameter(managers, "<this>");
                // Case 12 is the only one here that reads remoteResource; the text goes first,
                // ahead of all manager fields.
                return new GuideRecord(text, managers.error, managers.provider, managers.remoteResource, managers.run);
            }
            case 13: {
                // The flag goes last for ResourceHolder, so Boolean.TRUE yields
                // ResourceHolder(error, crypto, run, true). SecretKeySession in case 14 takes the
                // flag first instead.
                boolean enabled = ((Boolean) arg).booleanValue();
                InfrastructureManagers managers = (InfrastructureManagers) this.k;
                Intrinsics.checkNotNullParameter(managers, "<this>");
                return new ResourceHolder(managers.error, managers.crypto, managers.run, enabled);
            }
            case 14: {
                boolean enabled = ((Boolean) arg).booleanValue();
                InfrastructureManagers managers = (InfrastructureManagers) this.k;
                Intrinsics.checkNotNullParameter(managers, "<this>");
                return new SecretKeySession(enabled, managers.authorization, managers.error, managers.process, managers.provider, managers.run);
            }
            case 15: {
                AccessScenario scenario = (AccessScenario) arg;
                Intrinsics.checkNotNullParameter(scenario, "p0");
                return DataUtils.createPrimaryAuthFlow((InfrastructureManagers) this.k, scenario);
            }
            case 16: {
                AccessScenario scenario = (AccessScenario) arg;
                Intrinsics.checkNotNullParameter(scenario, "p0");
                return CommonUtils.createAuthStrategy((InfrastructureManagers) this.k, scenario);
            }
            case 17: {
                AccessScenario scenario = (AccessScenario) arg;
                Intrinsics.checkNotNullParameter(scenario, "p0");
                return DataUtils.createSecondaryAuthFlow((InfrastructureManagers) this.k, scenario);
            }
            case 18: {
                AccessScenario scenario = (AccessScenario) arg;
                Intrinsics.checkNotNullParameter(scenario, "p0");
                return DataUtils.createTertiaryAuthFlow((InfrastructureManagers) this.k, scenario);
            }
            case 19: {
                AccessScenario scenario = (AccessScenario) arg;
                Intrinsics.checkNotNullParameter(scenario, "p0");
                return DataUtils.createQuaternaryAuthFlow((InfrastructureManagers) this.k, scenario);
            }
            case 20: {
                boolean enabled = ((Boolean) arg).booleanValue();
                InfrastructureManagers managers = (InfrastructureManagers) this.k;
                Intrinsics.checkNotNullParameter(managers, "<this>");
                return new ResourceHolder(managers.error, managers.crypto, managers.run, enabled);
            }
            case 21: {
                boolean enabled = ((Boolean) arg).booleanValue();
                InfrastructureManagers managers = (InfrastructureManagers) this.k;
                Intrinsics.checkNotNullParameter(managers, "<this>");
                return new SecretKeySession(enabled, managers.authorization, managers.error, managers.process, managers.provider, managers.run);
            }
            case 22: {
                AccessScenario scenario = (AccessScenario) arg;
                Intrinsics.checkNotNullParameter(scenario, "p0");
                return DataUtils.createTertiaryAuthFlow((InfrastructureManagers) this.k, scenario);
            }
            case 23: {
                AccessScenario scenario = (AccessScenario) arg;
                Intrinsics.checkNotNullParameter(scenario, "p0");
                return DataUtils.createQuaternaryAuthFlow((InfrastructureManagers) this.k, scenario);
            }
            case 24: {
                WorkflowKind kind = (WorkflowKind) arg;
                Intrinsics.checkNotNullParameter(kind, "p0");
                // Case 24 is the only one taking a WorkflowKind, which it hands with managers to
                // createDescriptor.
                return ViewUtils2.createDescriptor((InfrastructureManagers) this.k, kind);
            }
            case 25: {
                AccessScenario scenario = (AccessScenario) arg;
                Intrinsics.checkNotNullParameter(scenario, "p0");
                return DataUtils.createPrimaryAuthFlow((InfrastructureManagers) this.k, scenario);
            }
            case 26: {
                AccessScenario scenario = (AccessScenario) arg;
                Intrinsics.checkNotNullParameter(scenario, "p0");
                return CommonUtils.createAuthStrategy((InfrastructureManagers) this.k, scenario);
            }
            case 27: {
                AccessScenario scenario = (AccessScenario) arg;
                Intrinsics.checkNotNullParameter(scenario, "p0");
                return DataUtils.createSecondaryAuthFlow((InfrastructureManagers) this.k, scenario);
            }
            case 28: {
                AccessScenario scenario = (AccessScenario) arg;
                Intrinsics.checkNotNullParameter(scenario, "p0");
                return DataUtils.createPrimaryAuthFlow((InfrastructureManagers) this.k, scenario);
            }
            // Reached for every $arity outside 0 to 28 when body is null, negative values
            // included; like cases 16 and 26, it expects an AccessScenario.
            default: {
                AccessScenario scenario = (AccessScenario) arg;
                Intrinsics.checkNotNullParameter(scenario, "p0");
                return CommonUtils.createAuthStrategy((InfrastructureManagers) this.k, scenario);
            }
        }
    }

    /** Callers that hold the concrete type run it as invoke(arg); same as h(arg). */
    public final Object invoke(Object arg) {
        // Adds no checks of its own, so any exception thrown in h propagates unchanged to the
        // caller.
        return h(arg);
    }
}
