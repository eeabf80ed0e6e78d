package app.tasks;

import app.certificate.CertFetchTask;
import app.certificate.ReissueSecretKeyTask;
import app.certificate.SecretKeyFetcher;
import app.chain.ChainLoader;
import app.auth8.B2bTokenRequest;
import app.auth8.ReaderSession;
import app.workflow.OrganizationTask;
import kotlin.jvm.internal.Ref;

/**
 * The delayed retry of a failed request. It acts only while the handle in holder is still the
 * target's pending retry: the handle is cleared and the request is sent again. A retry that was
 * replaced or cancelled meanwhile does nothing. kind picks the target: 5 a ChainLoader, 11 a
 * SecretKeyFetcher, 12 a ReissueSecretKeyTask, 13 a CertFetchTask, 17 a ReaderSession, 18 a
 * B2bTokenRequest, and 16 an OrganizationTask.
 */
public final class RetryTask implements Xa.a_2 {
    public final Ref.ObjectRef holder;
    public final int kind;
    public final Object target;

    public RetryTask(Ref.ObjectRef holder, int kind, Object target) {
        this.holder = holder;
        this.kind = kind;
        this.target = target;
    }

    @Override
    public Object a() {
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
            default: {
                OrganizationTask task = (OrganizationTask) target;
                if (handle == task.pendingHandle) {
                    task.pendingHandle = null;
                    task.requestOrganization();
                }
                break;
            }
        }
        return Ia.m_2.a;
    }
}
