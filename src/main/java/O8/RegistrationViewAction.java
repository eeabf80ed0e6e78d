/*
 * Takes one value and turns it into work on a registration fragment, chosen by a fixed case
 * number. Cases 0 to 3 wrap the value in a command and send it to the fragment's registration view
 * model. Case 4 and any other number take a surface host and show UI there. The actions put on
 * screen are RegistrationCommandAction instances, so they later send their commands to the same
 * view model. Each case casts the value to its own type, so a value of the wrong type throws
 * ClassCastException.
 */
package O8;

import kotlin.Unit;
import app.logout.LogoutView;
import android.content.Context;
import android.view.View;
import app.document2.Experience;
import app.document2.PasswordInput;
import app.util5.CommonUtils2;
import app.util.ResourceUtils;
import app.view.SurfaceHost;
import auth.state2.Authenticate;
import auth.state2.CandidateSubcommand;
import auth.state2.Identify;
import auth.state2.UpdateWizard;
import idpoint.impl_window.window.registration.RegistrationFragment;
import android.app.WorkflowsWithWizard;
import kotlin.jvm.internal.Intrinsics;

public final class RegistrationViewAction implements request.Callback {
    public final int caseId;
    public final RegistrationFragment fragment;

    public RegistrationViewAction(RegistrationFragment fragment, int caseId) {
        this.caseId = caseId;
        this.fragment = fragment;
    }

    /** The same as {@link #h}; callers that take a Callback call it by this name. */
    @Override
    public final Object invoke(Object value) {
        return h(value);
    }

    @Override
    public final Object h(Object value) {
        switch (caseId) {
            case 0:
                {
                    WorkflowsWithWizard workflows = (WorkflowsWithWizard) value;
                    Intrinsics.checkNotNullParameter(workflows, "it");
                    RegistrationFragment fragment = this.fragment;
                    // updatingWizard is true only while the UpdateWizard command is being sent.
                    // Code reached synchronously from that call sees the flag set, and it is
                    // cleared as soon as the call returns.
                    fragment.updatingWizard = true;
                    fragment.getRegistrationViewModel().registrationCommand(new UpdateWizard(workflows));
                    fragment.updatingWizard = false;
                    return Unit.INSTANCE;
                }
            case 1:
                {
                    PasswordInput passwordInput = (PasswordInput) value;
                    Intrinsics.checkNotNullParameter(passwordInput, "it");
                    this.fragment.getRegistrationViewModel().registrationCommand(new CandidateSubcommand(passwordInput));
                    return Unit.INSTANCE;
                }
            case 2:
                {
                    Experience experience = (Experience) value;
                    // Unlike the other cases, no null check runs here, so a null value reaches
                    // Authenticate as it is.
                    this.fragment.getRegistrationViewModel().registrationCommand(new Authenticate(experience));
                    return Unit.INSTANCE;
                }
            case 3:
                {
                    String text = (String) value;
                    Intrinsics.checkNotNullParameter(text, "it");
                    this.fragment.getRegistrationViewModel().registrationCommand(new Identify(text));
                    return Unit.INSTANCE;
                }
            case 4:
                {
                    SurfaceHost viewSurface = (SurfaceHost) value;
                    Intrinsics.checkNotNullParameter(viewSurface, "viewSurface");
                    ResourceUtils.showWarning(viewSurface,
                            "Идентификация прервана.\nОбратитесь в службу поддержки.",
                            new RegistrationCommandAction(this.fragment, 1));
                    return Unit.INSTANCE;
                }
            default:
                {
                    SurfaceHost viewSurface = (SurfaceHost) value;
                    Intrinsics.checkNotNullParameter(viewSurface, "viewSurface");
                    // This is case 2, so when the logout handler runs it, it sends RetryCommand.
                    RegistrationCommandAction logoutAction = new RegistrationCommandAction(this.fragment, 2);
                    View surfacedView = viewSurface.getSurfacedView();
                    LogoutView logoutView;
                    // Any surfaced view that is not a LogoutView, including null, counts as
                    // absent, and a new view is built.
                    if (surfacedView instanceof LogoutView) {
                        logoutView = (LogoutView) surfacedView;
                    } else {
                        logoutView = null;
                    }
                    // Reuse the surfaced logout view if present, otherwise create and attach one
                    if (logoutView == null) {
                        Context context = viewSurface.getContext();
                        Intrinsics.checkNotNullExpressionValue(context, "getContext(...)");
                        logoutView = new LogoutView(context);
                        CommonUtils2.refreshVisibility(viewSurface, logoutView);
                    }
                    // The handler is set on both the reused view and a newly built one.
                    logoutView.setLogoutHandler(logoutAction);
                    return Unit.INSTANCE;
                }
        }
    }
}
