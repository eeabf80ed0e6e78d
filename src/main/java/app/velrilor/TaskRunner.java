package app.velrilor;


import app.callbacks.DocumentsWorkflowState;
import app.data.LoadKind;
import app.flow.ResourceWrapper;
import app.list.TokenInspectionFragment;
import app.onboarding2.PageControl;
import app.onboarding3.ToggleContainer;
import app.preview2.PreviewSource;
import app.resource.ManagedResource;
import app.state.ChainHandler;
import app.util5.MiscUtils;
import contractor2.ContractorFragment;
import esign.session.Workflow;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import loading.FetchSession;
import registration.WorkflowController;
import idpoint.impl_window.window.token_inspection.TokenInspectionViewModel;
import request.Action;
import tiles.PageTileRequest;
import util.ProviderRegistry;

/**
 * One action object for many owners: caseIndex picks what running it does to target.
 *
 * The authorization watchers (0, 10, 11, 17, 24, 26 to 29) run whenever the authorization changes and
 * hand the current requisites, or null when no one is authorized, to the owner's request registry.
 */
public final class TaskRunner implements app.request.Action {
    public final int caseIndex;
    public final Object target;

    public TaskRunner(int caseIndex, Object target) {
        this.caseIndex = caseIndex;
        this.target = target;
    }

    @Override
    public final Object invoke() {
        switch (caseIndex) {
            case 1: {
                // The run's document is in: the task and main info are fetched next, and the chain
                // after them.
                FetchSession session = (FetchSession) target;
                session.resource.attach(new ChainHandler(session, 0));
                break;
            }
            case 2: {
                // The EDO token could not be renewed: the environment's handler set on the store's
                // holder decides how the EDO authorization starts again.
                Function0 handler = (Function0) ((ResourceWrapper) target).holder;
                if (handler != null) {
                    handler.invoke();
                }
                break;
            }
            case 3: {
                // The app stayed in the background too long: with no reason to log out, the holder's
                // handler starts the identification again.
                Function1 handler = (Function1) ((ManagedResource) target).source;
                if (handler != null) {
                    handler.invoke(null);
                }
                break;
            }
            case 9:
            case 16:
                // A load brought rows: the next portion follows once the flash step is over.
                ((app.controller.ListLoader) target).requestLoad(LoadKind.SUBLOAD);
                break;
            case 10: {
                app.certificate3.DrmSession session = (app.certificate3.DrmSession) target;
                updateRequisites(session.authorizationManager, session.providerManager);
                break;
            }
            case 11: {
                app.certificate3.KeyRequestSession session = (app.certificate3.KeyRequestSession) target;
                updateRequisites(session.authorizationManager, session.provider);
                break;
            }
            case 12:
                // Memory is short: rendered pages are dropped and drawn again when next shown.
                for (Object source : (java.util.List) ((ResourceWrapper) target).holder) {
                    if (source instanceof PageTileRequest) {
                        ((PageTileRequest) source).bitmap = null;
                    }
                }
                break;
            case 14: {
                // Every page's button does what the control's button does.
                Action handler = ((PageControl) target).getButtonHandler();
                if (handler != null) {
                    handler.invoke();
                }
                break;
            }
            case 15: {
                // The transition is over; a change asked for meanwhile is applied now.
                ToggleContainer container = (ToggleContainer) target;
                container.setAnimating(false);
                container.updateVisibility();
                break;
            }
            case 17: {
                app.download.DownloadHandle handle = (app.download.DownloadHandle) target;
                updateRequisites(handle.authorizationManager, handle.providerHandle);
                break;
            }
            case 18:
                ((ContractorFragment) target).getViewModel().inviteContractor();
                break;
            case 19:
                ((TokenInspectionViewModel) ((TokenInspectionFragment) target).viewModel.getValue()).finish();
                break;
            case 22: {
                // Same as case 1 for the signing workflow.
                Workflow workflow = (Workflow) target;
                workflow.sessions.attach(new esign.session.ChainHandler(workflow, 0));
                break;
            }
            case 23: {
                // The documents are loaded; decryption is prepared once, while they are still awaited.
                WorkflowController controller = (WorkflowController) target;
                if (controller.decryptState == DocumentsWorkflowState.DOWNLOAD_DOCUMENTS) {
                    controller.prepareDecryption();
                }
                break;
            }
            case 24: {
                app.identification2.IdentificationSession session = (app.identification2.IdentificationSession) target;
                updateRequisites(session.authorizationManager, session.apiClient);
                break;
            }
            case 26: {
                app.identification2.EsiaCodeSession session = (app.identification2.EsiaCodeSession) target;
                updateRequisites(session.authorizationManager, session.apiClient);
                break;
            }
            case 27: {
                app.identification2.EsiaStatusSession session = (app.identification2.EsiaStatusSession) target;
                updateRequisites(session.authorizationManager, session.apiClient);
                break;
            }
            case 0: {
                app.identification2.IdentificationPointsLoader loader = (app.identification2.IdentificationPointsLoader) target;
                updateRequisites(loader.authorizationManager, loader.api);
                break;
            }
            case 28: {
                app.identification2.ScenarioFetcher fetcher = (app.identification2.ScenarioFetcher) target;
                updateRequisites(fetcher.authorizationManager, fetcher.api);
                break;
            }
            case 29: {
                app.identification2.PassportSubmitter submitter = (app.identification2.PassportSubmitter) target;
                updateRequisites(submitter.authorizationManager, submitter.api);
                break;
            }
            case 25:
                // The identification changed: a passport request made under the old one is dropped.
                ((app.identification2.PassportSession) target).cancel();
                break;
            default:
                throw new IllegalArgumentException("No task case " + caseIndex);
        }
        return kotlin.Unit.INSTANCE;
    }

    private static void updateRequisites(PreviewSource authorizationManager, ProviderRegistry registry) {
        registry.update(MiscUtils.requisitesOf(authorizationManager.getAuthStatus()));
    }
}
