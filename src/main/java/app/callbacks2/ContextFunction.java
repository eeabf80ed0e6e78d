package app.callbacks2;

import app.core.InfrastructureManagers;
import app.certificate.ReissueSecretKeyTask;
import auth.esia.EsiaAuthFlow;
import auth.esia.EsiaIdentificationRequest;
import android.app.AccessScenario;
import app.model2.EdoRoleType;
import app.contractor2.PersistedContractorJob;
import app.contractor2.ProcessContractorJob;
import app.contractor2.RunContractorJob;
import app.model.ContractorSession;
import app.workflow2.JobHandle;
import app.handbook.DocumentRequestTask;
import app.handbook.DocumentUploadTask;
import app.util5.ApduDocumentHelper;
import app.util5.ColumnViewUtils;
import app.util5.ImageCertUtil;
import app.util5.TiffIoUtils;
import app.util5.ViewSocketUtilsKt;

import java.nio.file.Path;
import kotlin.jvm.functions.Function1;

/**
 * Runs a one-argument call through one of thirty branches picked by caseIndex. The type the
 * argument must have depends on that index, so passing the wrong type fails with
 * ClassCastException at run time, not at compile time.
 */
public final class ContextFunction extends Ya.i implements Function1<Object, Object> {
    /**
     * Set once in the constructor and never changed, so an instance always takes the same branch.
     * Indices 0 to 28 each have their own case. Any other value, including 29, negatives or larger
     * numbers, goes to default.
     */
    public final int caseIndex;

    public ContextFunction(int arity, Object receiver, Class owner, String name, String signature, int flags, int caseIndex) {
        super(arity, receiver, owner, name, signature, flags);
        this.caseIndex = caseIndex;
        this.body = null;
    }

    /** Builds its value with the given function instead of a case (Kotlin callers pass the factory itself). */
    public final kotlin.jvm.functions.Function1<Object, ?> body;

    public ContextFunction(kotlin.jvm.functions.Function1<Object, ?> body) {
        super(1, body, body.getClass(), "invoke", "invoke(Ljava/lang/Object;)Ljava/lang/Object;", 0);
        this.caseIndex = -1;
        this.body = body;
    }

    /**
     * Expected argument types: Number for 0–8 and 15–24, String for 9–12, EdoRoleType for 13–14,
     * Path for 25–27, and AccessScenario for 28 and default. A null Number throws
     * NullPointerException at intValue(). A null of any other type passes the cast and is handed
     * on as is.
     */
    public final Object h(Object obj) {
        if (this.body != null) {
            return this.body.invoke(obj);
        }
        // Each index selects one factory bound to the managers container.
        switch (this.caseIndex) {
            case 0:
                // intValue() narrows any Number. A Double 3.9 gives 3, and a Long 4294967301 (2^32
                // + 5) gives 5.
                return ImageCertUtil.createItemFactoryE((InfrastructureManagers) this.k, ((Number) obj).intValue());
            case 1:
                return ImageCertUtil.createItemFactoryF((InfrastructureManagers) this.k, ((Number) obj).intValue());
            case 2:
                return ImageCertUtil.createItemFactoryC((InfrastructureManagers) this.k, ((Number) obj).intValue());
            case 3:
                return ColumnViewUtils.createPagingFactory((InfrastructureManagers) this.k, ((Number) obj).intValue());
            case 4:
                return TiffIoUtils.createTypeReaderB((InfrastructureManagers) this.k, ((Number) obj).intValue());
            case 5: {
                int id = ((Number) obj).intValue();
                InfrastructureManagers managers = (InfrastructureManagers) this.k;
                // Builds a new ReissueSecretKeyTask on every call. Case 21 builds the same thing from the
                // same fields.
                return new ReissueSecretKeyTask(id, managers.error, managers.process, managers.request, managers.run);
            }
            case 6:
                return TiffIoUtils.createWorkflowStateProcess((InfrastructureManagers) this.k, ((Number) obj).intValue());
            case 7:
                return TiffIoUtils.createTypeReaderD((InfrastructureManagers) this.k, ((Number) obj).intValue());
            case 8:
                return ViewSocketUtilsKt.createItemState((InfrastructureManagers) this.k, ((Number) obj).intValue());
            case 9: {
                String query = (String) obj;
                InfrastructureManagers managers = (InfrastructureManagers) this.k;
                // This is the only branch that reads query from the container.
                return new ContractorSession(query, managers.query, managers.run);
            }
            case 10: {
                String text = (String) obj;
                InfrastructureManagers managers = (InfrastructureManagers) this.k;
                return new ProcessContractorJob(text, managers.edoRequest, managers.error, managers.process, managers.run, managers.storage);
            }
            case 11: {
                String text = (String) obj;
                InfrastructureManagers managers = (InfrastructureManagers) this.k;
                // PersistedContractorJob gets persistence where ProcessContractorJob and RunContractorJob get
                // process. The argument order is otherwise the same, so check which field each
                // position takes when editing.
                return new PersistedContractorJob(text, managers.edoRequest, managers.error, managers.persistence, managers.run, managers.storage);
            }
            case 12: {
                String text = (String) obj;
                InfrastructureManagers managers = (InfrastructureManagers) this.k;
                return new RunContractorJob(text, managers.edoRequest, managers.error, managers.process, managers.run, managers.storage);
            }
            case 13: {
                EdoRoleType item = (EdoRoleType) obj;
                // Case 14 has the same body. Both numbers are kept, so either index gives this
                // result.
                return ApduDocumentHelper.toCategoryInfo((InfrastructureManagers) this.k, item);
            }
            case 14: {
                EdoRoleType item = (EdoRoleType) obj;
                return ApduDocumentHelper.toCategoryInfo((InfrastructureManagers) this.k, item);
            }
            case 15:
                return ImageCertUtil.createItemFactoryF((InfrastructureManagers) this.k, ((Number) obj).intValue());
            case 16:
                return ColumnViewUtils.createPagingFactory((InfrastructureManagers) this.k, ((Number) obj).intValue());
            case 17:
                return TiffIoUtils.createTypeReaderB((InfrastructureManagers) this.k, ((Number) obj).intValue());
            case 18:
                return TiffIoUtils.createWorkflowStateProcess((InfrastructureManagers) this.k, ((Number) obj).intValue());
            case 19:
                return TiffIoUtils.createTypeReaderD((InfrastructureManagers) this.k, ((Number) obj).intValue());
            case 20:
                return ViewSocketUtilsKt.createItemState((InfrastructureManagers) this.k, ((Number) obj).intValue());
            case 21: {
                int id = ((Number) obj).intValue();
                InfrastructureManagers managers = (InfrastructureManagers) this.k;
                return new ReissueSecretKeyTask(id, managers.error, managers.process, managers.request, managers.run);
            }
            case 22:
                return TiffIoUtils.createChainLoader((InfrastructureManagers) this.k, ((Number) obj).intValue());
            case 23: {
                int id = ((Number) obj).intValue();
                InfrastructureManagers managers = (InfrastructureManagers) this.k;
                return new JobHandle(id, managers.error, managers.request, managers.run, managers.storage);
            }
            case 24:
                return ImageCertUtil.createItemFactoryE((InfrastructureManagers) this.k, ((Number) obj).intValue());
            case 25: {
                Path path = (Path) obj;
                InfrastructureManagers managers = (InfrastructureManagers) this.k;
                return new DocumentRequestTask(path, managers.edoRequest, managers.error, managers.run);
            }
            case 26: {
                Path path = (Path) obj;
                InfrastructureManagers managers = (InfrastructureManagers) this.k;
                // Cases 26 and 27 both build a DocumentUploadTask. Only case 25 builds a
                // DocumentRequestTask from the same inputs.
                return new DocumentUploadTask(path, managers.edoRequest, managers.error, managers.run);
            }
            case 27: {
                Path path = (Path) obj;
                InfrastructureManagers managers = (InfrastructureManagers) this.k;
                return new DocumentUploadTask(path, managers.edoRequest, managers.error, managers.run);
            }
            case 28: {
                AccessScenario entry = (AccessScenario) obj;
                InfrastructureManagers managers = (InfrastructureManagers) this.k;
                return new EsiaAuthFlow(entry, managers.authorization, managers.error, managers.provider, managers.run);
            }
            default: {
                // Reached by 29 and by every index outside 0–28. Each of them returns an
                // EsiaIdentificationRequest and expects an AccessScenario.
                AccessScenario entry = (AccessScenario) obj;
                InfrastructureManagers managers = (InfrastructureManagers) this.k;
                return new EsiaIdentificationRequest(entry, managers.authorization, managers.error, managers.provider, managers.run);
            }
        }
    }

    /** Callers that hold the concrete type run it as invoke(arg); same as h(arg). */
    public final Object invoke(Object arg) {
        return h(arg);
    }

    /** Same as h(arg). */
    public final Object apply(Object arg) {
        return h(arg);
    }
}
