package ui.passwordrecovery;

import kotlin.Unit;

import kotlin.jvm.functions.Function0;

import recovery.RetryAuthentication;
import recovery.Exit;
import recovery.Complete;

public final class RecoveryCommands implements request.Action {
    // Selects which of the merged handlers this instance runs.
    public final int kind;
    public final PasswordRecoveryFragment fragment;

    public RecoveryCommands(PasswordRecoveryFragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    /** The same as a, for screens that run it as a request action. */
    @Override
    public final Object invoke() {
        return a();
    }

    @Override  // Function0
    public final Object a() {
        // Kind 0 sends RetryAuthentication, kind 1 Exit and any other kind
        // Complete, matching the authentication, failure and finished screens.
        switch(this.kind) {
            case 0: {
                this.fragment.getViewModel().passwordRecoveryCommand(RetryAuthentication.INSTANCE);
                return Unit.INSTANCE;
            }
            case 1: {
                this.fragment.getViewModel().passwordRecoveryCommand(Exit.INSTANCE);
                return Unit.INSTANCE;
            }
            default: {
                this.fragment.getViewModel().passwordRecoveryCommand(Complete.INSTANCE);
                return Unit.INSTANCE;
            }
        }
    }
}
