/*
 * Adapts an action into a decryption command on the fragment's view model. Mode 0 sends
 * SimpleStep.first and any other mode sends SimpleStep.second; both paths return Unit.
 */
package app.document3;

import app.guide.state.SimpleStep;

public final class DecryptionAction implements request.Action {
    public final int mode;
    public final DecryptionFragment fragment;

    public DecryptionAction(DecryptionFragment decryptionFragment, int i) {
        this.mode = i;
        this.fragment = decryptionFragment;
    }

    @Override
    public final Object invoke() {
        switch (this.mode) {
            case 0:
                this.fragment.getViewModel().decryptionCommand(SimpleStep.first);
                return kotlin.Unit.INSTANCE;
            default:
                this.fragment.getViewModel().decryptionCommand(SimpleStep.second);
                return kotlin.Unit.INSTANCE;
        }
    }
}
