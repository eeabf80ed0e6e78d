/*
 * One action class serves six certificate-screen callbacks, chosen by the kind number fixed at
 * construction. Kind 0 opens the revoke confirmation dialog, and every other kind forwards a fixed
 * command object to the fragment's view model. Each branch returns Unit.INSTANCE, so the action
 * fits a callback that must return a value.
 */
package app.signing;

import kotlin.Unit;

import app.coroutine.Intrinsics;

import app.util5.SessionUtils;

import app.web.WebResourceUtils;

import authstate.RetryAuth;
import authstate.Cancel;
import authstate.ViewDocuments;
import authstate.Resume;
import authstate.ResetIssuing;

import androidx.fragment.app.Fragment;

import request.Action;

public final class RevokeCertificateAction implements Action {
    public final int kind;
    public final CertificateFragment SafeCertificateFeatureTarget;

    public RevokeCertificateAction(CertificateFragment fragment, int id) {
        this.kind = id;
        this.SafeCertificateFeatureTarget = fragment;
    }

    @Override
    public final Object invoke() {
        // Any kind outside 0 to 4, such as 5 or -1, falls to the default branch and sends
        // ResetIssuing.
        switch (this.kind) {
            case 0:
                Fragment fragment = this.SafeCertificateFeatureTarget;
                // The request key combines the constant with the fragment, and the same key goes
                // into the dialog's arguments below so the dialog's result can be matched to this
                // request.
                String key = WebResourceUtils.prependClassName("REVOKE_REQUEST_KEY", fragment);
                Intrinsics.checkNotNullParam("requestKey", key);
                RevokeCertificateDialog dialog = new RevokeCertificateDialog();
                dialog.setArguments(SessionUtils.createResultRequestBundle(key));
                // Shown through the parent fragment manager with no tag.
                dialog.show(fragment.getParentFragmentManager(), null);
                return Unit.INSTANCE;
            case 1:
                SafeCertificateFeatureTarget
                        .getViewModel()
                        .certificateCommand(RetryAuth.INSTANCE);
                return Unit.INSTANCE;
            case 2:
                SafeCertificateFeatureTarget
                        .getViewModel()
                        .certificateCommand(Cancel.INSTANCE);
                return Unit.INSTANCE;
            case 3:
                SafeCertificateFeatureTarget
                        .getViewModel()
                        .certificateCommand(ViewDocuments.INSTANCE);
                return Unit.INSTANCE;
            case 4:
                SafeCertificateFeatureTarget
                        .getViewModel()
                        .certificateCommand(Resume.INSTANCE);
                return Unit.INSTANCE;
            default:
                SafeCertificateFeatureTarget
                        .getViewModel()
                        .certificateCommand(ResetIssuing.INSTANCE);
                return Unit.INSTANCE;
        }
    }
}
