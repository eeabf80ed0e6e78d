/*
 * Routes a callback result into RegistrationFlow, and the kind chosen at construction decides how
 * the value is read. Kinds 0 to 5, 9 and the default wrap the value in a RegistrationStep, or pass
 * it through, for setState. Kinds 6, 7 and 11 rebuild the flow's workflow presentation, notify
 * statusListener and start the wizard. Kind 7 instead arms the state session while registration is
 * unconfirmed. Kinds 8, 10 and 12 react to a state or a yes or no outcome and fall back to restart
 * on null or false.
 */
package registration;

import app.auth.flow.AuthFlowPresenter;
import app.auth5.ActionHandler;
import app.callback2.WizardPresentation;
import app.dispatch.TypefaceCompatBase;
import app.document2.AuthenticationData;
import app.util5.ViewSocketUtilsKt;
import auth.state2.AuthenticationKind;
import auth.state2.AuthenticationState;
import auth.state2.CertificateIssuing;
import auth.state2.CertificateReceiving;
import auth.state2.CertificateRequest;
import auth.state2.GuidesStep;
import auth.state2.Identification;
import auth.state2.IdentificationStepState;
import auth.state2.CertificateRegistrationState;
import auth.state2.LoadingCertificate;
import auth.state2.RegistrationStep;
import auth.state2.CertificateState;
import app.identification4.ChainIdentificationSession;
import app.identification4.StateIdentificationSession;
import android.app.DatedState;
import android.app.WorkflowsWithWizard;

import java.util.List;
import kotlin.jvm.internal.Intrinsics;

public final class StepHandler implements request.Callback {
    /**
     * Values 0 to 12 pick a branch. Any other value, such as the 13 given to loginStep, takes the
     * AuthenticationData branch.
     */
    public final int kind;
    public final RegistrationFlow controller;

    public StepHandler(RegistrationFlow source, int context) {
        this.kind = context;
        this.controller = source;
    }

    @Override
    public final Object invoke(Object value) {
        // invoke and h behave the same, and invoke only forwards to h.
        return h(value);
    }

    @Override
    public final Object h(Object signal) {
        switch (this.kind) {
            case 0:
                RegistrationStep state = (RegistrationStep) signal;
                // checkNotNullParameter throws on a null signal, so none of these kinds ever
                // passes null on to setState.
                Intrinsics.checkNotNullParameter(state, "it");
                RegistrationFlow controller = this.controller;
                controller.setState(state);
                return kotlin.Unit.INSTANCE;
            case 1:
                AuthenticationKind kind = (AuthenticationKind) signal;
                Intrinsics.checkNotNullParameter(kind, "it");
                RegistrationFlow controller2 = this.controller;
                // The authentication kind is wrapped in GuidesStep, and each following kind wraps
                // its value in its own RegistrationStep type in the same way.
                GuidesStep data = new GuidesStep(kind);
                controller2.setState(data);
                return kotlin.Unit.INSTANCE;
            case 2:
                CertificateRegistrationState guides = (CertificateRegistrationState) signal;
                Intrinsics.checkNotNullParameter(guides, "it");
                RegistrationFlow controller3 = this.controller;
                CertificateReceiving receive = new CertificateReceiving(guides);
                controller3.setState(receive);
                return kotlin.Unit.INSTANCE;
            case 3:
                IdentificationStepState result = (IdentificationStepState) signal;
                Intrinsics.checkNotNullParameter(result, "it");
                RegistrationFlow controller4 = this.controller;
                Identification candidate = new Identification(result);
                controller4.setState(candidate);
                return kotlin.Unit.INSTANCE;
            case 4:
                CertificateState data2 = (CertificateState) signal;
                Intrinsics.checkNotNullParameter(data2, "it");
                RegistrationFlow controller5 = this.controller;
                CertificateRequest request = new CertificateRequest(data2);
                controller5.setState(request);
                return kotlin.Unit.INSTANCE;
            case 5:
                // Kind 5 passes the step through unchanged, exactly as kind 0 does.
                RegistrationStep state2 = (RegistrationStep) signal;
                Intrinsics.checkNotNullParameter(state2, "it");
                RegistrationFlow controller6 = this.controller;
                controller6.setState(state2);
                return kotlin.Unit.INSTANCE;
            case 6:
                WorkflowsWithWizard card = (WorkflowsWithWizard) signal;
                Intrinsics.checkNotNullParameter(card, "it");
                RegistrationFlow controller7 = this.controller;
                // The received workflows are normalized by ensureIdentificationData, turned into a
                // presentation, stored and published before the wizard is touched, so
                // statusListener sees the new presentation first.
                WizardPresentation type = ViewSocketUtilsKt.toInfoResult(TypefaceCompatBase.ensureIdentificationData(card));
                controller7.workflowState = type;
                ActionHandler result2 = controller7.statusListener;
                if (result2 != null) {
                    result2.h(type);
                }
                Ia.f_2 warning = controller7.workflowState.currentStep;
                AuthFlowPresenter page = controller7.workflowStep;
                List list = card.workflows;
                // A non-null currentStep means the presentation has a wizard, so the wizard run
                // restarts; null completes the wizard at once.
                if (warning != null) {
                    page.restartWizard(list);
                } else {
                    page.completeWizard(list);
                }
                return kotlin.Unit.INSTANCE;
            case 7:
                WorkflowsWithWizard it = (WorkflowsWithWizard) signal;
                Intrinsics.checkNotNullParameter(it, "workflowsWithWizard");
                WorkflowsWithWizard input = TypefaceCompatBase.ensureIdentificationData(it);
                RegistrationFlow controller8 = this.controller;
                WizardPresentation status = ViewSocketUtilsKt.toInfoResult(input);
                controller8.workflowState = status;
                ActionHandler chain = controller8.statusListener;
                if (chain != null) {
                    chain.h(status);
                }
                // Once registration is confirmed, the wizard starts at once with action code 1. It
                // is also told whether the presentation has a current step.
                if (controller8.accountSource.lifecycleManager.isRegistrationConfirmed()) {
                    boolean current = controller8.workflowState.currentStep != null;
                    WorkflowAction action = new WorkflowAction(controller8, 1);
                    controller8.workflowStep.startWizard(action, it.workflows, current);
                } else {
                    // Otherwise session is armed by hand: it is made active, given a kind 8
                    // callback and has awaitingResult cleared. The request starts now only if
                    // session has already started, and otherwise the callback waits for it.
                    boolean e = controller8.session.active;
                    StepHandler session = new StepHandler(controller8, 8);
                    StateIdentificationSession value = controller8.session;
                    value.active = true;
                    value.callback = session;
                    value.awaitingResult = false;
                    if (value.started) {
                        value.startStateRequest();
                    }
                }
                return kotlin.Unit.INSTANCE;
            case 8:
                DatedState record = (DatedState) signal;
                RegistrationFlow controller9 = this.controller;
                // A null state restarts the whole flow. Any other state goes through handleState,
                // which skips it if it equals lastState.
                if (record == null) {
                    controller9.restart();
                } else {
                    controller9.handleState(record);
                }
                return kotlin.Unit.INSTANCE;
            case 9:
                // Unboxing throws on a null signal, which applies to kinds 9, 10 and 12.
                boolean e2 = ((Boolean) signal).booleanValue();
                RegistrationFlow controller10 = this.controller;
                CertificateIssuing result3 = new CertificateIssuing(e2);
                controller10.setState(result3);
                return kotlin.Unit.INSTANCE;
            case 10:
                boolean e3 = ((Boolean) signal).booleanValue();
                RegistrationFlow controller11 = this.controller;
                // A false outcome rebuilds the flow through restart.
                if (!e3) {
                    controller11.restart();
                } else {
                    // A confirmed registration stops the state session and all steps and records
                    // the confirmation. It then moves eventSource to kind 11, so later reports
                    // start the wizard with action code 7 instead of kind 7's code 1.
                    controller11.session.cancel();
                    controller11.cancelAll();
                    controller11.accountSource.lifecycleManager.setRegistrationConfirmed(true);
                    ChainIdentificationSession watcher = controller11.eventSource;
                    boolean pendingResult = watcher.active;
                    watcher.setCallback(new StepHandler(controller11, 11));
                    LoadingCertificate init = LoadingCertificate.INSTANCE;
                    // CertificateReceiving with LoadingCertificate is shown until kind 11 receives
                    // the next workflows.
                    RegistrationStep initial = new CertificateReceiving(init);
                    controller11.setState(initial);
                }
                return kotlin.Unit.INSTANCE;
            case 11:
                WorkflowsWithWizard it2 = (WorkflowsWithWizard) signal;
                Intrinsics.checkNotNullParameter(it2, "workflowsWithWizard");
                WorkflowsWithWizard wizard = TypefaceCompatBase.ensureIdentificationData(it2);
                RegistrationFlow controller12 = this.controller;
                WizardPresentation session2 = ViewSocketUtilsKt.toInfoResult(wizard);
                controller12.workflowState = session2;
                ActionHandler version = controller12.statusListener;
                if (version != null) {
                    version.h(session2);
                }
                // Kind 11 always starts the wizard, because registration was already confirmed
                // when this callback was attached.
                boolean e4 = controller12.workflowState.currentStep != null;
                WorkflowAction action2 = new WorkflowAction(controller12, 7);
                controller12.workflowStep.startWizard(action2, it2.workflows, e4);
                return kotlin.Unit.INSTANCE;
            case 12:
                boolean e5 = ((Boolean) signal).booleanValue();
                RegistrationFlow controller13 = this.controller;
                if (!e5) {
                    controller13.restart();
                } else {
                    // A true outcome resumes the existing state session, whereas false rebuilds
                    // everything through restart.
                    controller13.session.resume();
                }
                return kotlin.Unit.INSTANCE;
            default:
                AuthenticationData it3 = (AuthenticationData) signal;
                Intrinsics.checkNotNullParameter(it3, "it");
                RegistrationFlow controller14 = this.controller;
                // The default branch wraps the authentication data in AuthenticationState and
                // rejects a null signal first.
                AuthenticationState data3 = new AuthenticationState(it3);
                controller14.setState(data3);
                return kotlin.Unit.INSTANCE;
        }
    }
}
