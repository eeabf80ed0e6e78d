/*
 * Adapts a CertificateRequestFragment to request.Action. Each call to invoke or a sends one
 * command, chosen by kind, to the fragment's view model and returns m_2.a.
 */
package certificate.handler;

import Ia.m_2;

import app.esia.model.CancelAuthentication;
import app.esia.model.RetryOrganizations;

public final class CommandAction implements request.Action {

    /**
     * Only picks the command. For example, kind 2 sends CancelAuthentication, while kind 5, kind 9
     * or a negative kind reaches RetryOrganizations.
     */
    public final int kind;
    /**
     * The view model is looked up at each call, not at construction, so the fragment only needs to
     * reach it by the time the action runs.
     */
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
        switch (this.kind) {
            case 0:
                this.fragment.getViewModel().command(CancelAuthentication.INSTANCE);
                return m_2.a;
            case 1:
                this.fragment.getViewModel().command(CancelAuthentication.INSTANCE);
                return m_2.a;
            case 2:
                this.fragment.getViewModel().command(CancelAuthentication.INSTANCE);
                return m_2.a;
            case 3:
                this.fragment.getViewModel().command(CancelAuthentication.INSTANCE);
                return m_2.a;
            case 4:
                this.fragment.getViewModel().command(CancelAuthentication.INSTANCE);
                return m_2.a;
            case 5:
                this.fragment.getViewModel().command(RetryOrganizations.INSTANCE);
                return m_2.a;
            default:
                this.fragment.getViewModel().command(RetryOrganizations.INSTANCE);
                return m_2.a;
        }
    }
}
