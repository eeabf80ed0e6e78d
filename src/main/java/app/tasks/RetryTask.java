package app.tasks;

import app.certificate.CertFetchTask;
import app.certificate.ReissueSecretKeyTask;
import app.certificate.SecretKeyFetcher;
import app.chain.CertificateRequestProcess;
import app.chain.ChainLoader;
import app.chain.ExternalWorkflowRunner;
import app.chain.FullWorkflowRunner;
import app.chain.WorkflowRunner;
import app.chain.WorkflowStateProcess;
import app.auth8.B2bTokenRequest;
import app.auth8.ReaderSession;
import app.workflow.OrganizationTask;
import kotlin.jvm.internal.Ref;
import kotlin.jvm.functions.Function0;

/**
 * The delayed retry of a failed request. It acts only while the handle in holder is still the
 * target's pending retry: the handle is cleared and the request is sent again. A retry that was
 * replaced or cancelled meanwhile does nothing. kind picks the target: 5 a ChainLoader, 11 a
 * SecretKeyFetcher, 12 a ReissueSecretKeyTask, 13 a CertFetchTask, 17 a ReaderSession, 18 a
 * B2bTokenRequest, 19 a FullWorkflowRunner, 20 an ExternalWorkflowRunner, 21 a WorkflowRunner, 22 a
 * CertificateRequestProcess, 23 a WorkflowStateProcess, 24 a RunController, 25 a RequestRunner,
 * and 16 an OrganizationTask.
 */
public final class RetryTask implements Function0 {
    public final Ref.ObjectRef holder;
    public final int kind;
    public final Object target;

    public RetryTask(Ref.ObjectRef holder, int kind, Object target) {
        this.holder = holder;
        this.kind = kind;
        this.target = target;
    }

    @Override
    public Object invoke() {
        Object handle = holder.element;
        switch (kind) {
            case 5: {
                ChainLoader loader = (ChainLoader) target;
                if (handle == loader.pendingResource) {
                    loader.pendingResource = null;
                    loader.startChain();
                }
                break;
            }
            case 11: {
                SecretKeyFetcher fetcher = (SecretKeyFetcher) target;
                if (handle == fetcher.pendingTask) {
                    fetcher.pendingTask = null;
                    fetcher.startRequest();
                }
                break;
            }
            case 12: {
                ReissueSecretKeyTask task = (ReissueSecretKeyTask) target;
                if (handle == task.resource) {
                    task.resource = null;
                    task.sendRequest();
                }
                break;
            }
            case 13: {
                CertFetchTask task = (CertFetchTask) target;
                if (handle == task.resource) {
                    task.resource = null;
                    task.sendRequest();
                }
                break;
            }
            case 17: {
                ReaderSession session = (ReaderSession) target;
                if (handle == session.auxResource) {
                    session.auxResource = null;
                    session.startRequest();
                }
                break;
            }
            case 18: {
                B2bTokenRequest request = (B2bTokenRequest) target;
                if (handle == request.retryHandle) {
                    request.retryHandle = null;
                    request.fetchToken();
                }
                break;
            }
            case 19: {
                FullWorkflowRunner runner = (FullWorkflowRunner) target;
                if (handle == runner.retryHandle) {
                    runner.retryHandle = null;
                    runner.fetchWorkflow();
                }
                break;
            }
            case 20: {
                ExternalWorkflowRunner runner = (ExternalWorkflowRunner) target;
                if (handle == runner.retryHandle) {
                    runner.retryHandle = null;
                    runner.fetchWorkflow();
                }
                break;
            }
            case 21: {
                WorkflowRunner runner = (WorkflowRunner) target;
                if (handle == runner.retryHandle) {
                    runner.retryHandle = null;
                    runner.fetchWorkflow();
                }
                break;
            }
            case 22: {
                CertificateRequestProcess process = (CertificateRequestProcess) target;
                if (handle == process.pendingProcess) {
                    process.pendingProcess = null;
                    process.requestState();
                }
                break;
            }
            case 23: {
                WorkflowStateProcess process = (WorkflowStateProcess) target;
                if (handle == process.pendingProcess) {
                    process.pendingProcess = null;
                    process.sendWorkflowState();
                }
                break;
            }
            case 24: {
                app.workflow2.RunController controller = (app.workflow2.RunController) target;
                if (handle == controller.processJob) {
                    controller.processJob = null;
                    controller.startRequest();
                }
                break;
            }
            case 25: {
                app.workflow2.RequestRunner runner = (app.workflow2.RequestRunner) target;
                if (handle == runner.workHandle) {
                    runner.workHandle = null;
                    runner.start();
                }
                break;
            }
            default: {
                OrganizationTask task = (OrganizationTask) target;
                if (handle == task.pendingHandle) {
                    task.pendingHandle = null;
                    task.requestOrganization();
                }
                break;
            }
        }
        return kotlin.Unit.INSTANCE;
    }
}
