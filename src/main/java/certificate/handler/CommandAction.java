package certificate.handler;

import kotlin.Unit;

import app.esia.model.CancelAuthentication;
import app.esia.model.RetryOrganizations;

/**
 * Sends one command to the fragment's view model per call and always returns Unit.INSTANCE.
 */
public final class CommandAction implements request.Action {

    public final int kind;
    public final CertificateRequestFragment fragment;

    public CommandAction(CertificateRequestFragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    /** Runs the action as a request action; the same as a. */
    @Override
    public final Object invoke() {
        return a();
    }

    // Kinds 0 to 4 cancel the authorization, all others retry the organizations
    @Override
    public final Object a() {
        // Negative kinds reach default and confirm.
        switch (this.kind) {
            case 0:
                this.fragment.getViewModel().command(CancelAuthentication.INSTANCE);
                return Unit.INSTANCE;
            case 1:
                this.fragment.getViewModel().command(CancelAuthentication.INSTANCE);
                return Unit.INSTANCE;
            case 2:
                this.fragment.getViewModel().command(CancelAuthentication.INSTANCE);
                return Unit.INSTANCE;
            case 3:
                this.fragment.getViewModel().command(CancelAuthentication.INSTANCE);
                return Unit.INSTANCE;
            case 4:
                this.fragment.getViewModel().command(CancelAuthentication.INSTANCE);
                return Unit.INSTANCE;
            case 5:
                this.fragment.getViewModel().command(RetryOrganizations.INSTANCE);
                return Unit.INSTANCE;
            default:
                this.fragment.getViewModel().command(RetryOrganizations.INSTANCE);
                return Unit.INSTANCE;
        }
    }
}
