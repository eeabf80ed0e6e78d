package ui.passwordrecovery;

import Ia.m_2;

import Xa.a_2;

import app.auth2.AuthenticationScreenAction;
import app.auth2.FailureScreenAction;
import app.auth2.ReadyScreenAction;

public final class RecoveryCommands implements a_2 {
    // Selects which of the merged handlers this instance runs.
    public final int kind;
    public final PasswordRecoveryFragment fragment;

    public RecoveryCommands(PasswordRecoveryFragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override  // Xa.a_2
    public final Object a() {
        // Kind 0 sends AuthenticationScreenAction, kind 1 FailureScreenAction and any other kind
        // ReadyScreenAction, matching the authentication, failure and finished screens.
        switch(this.kind) {
            case 0: {
                this.fragment.getViewModel().passwordRecoveryCommand(AuthenticationScreenAction.INSTANCE);
                return m_2.a;
            }
            case 1: {
                this.fragment.getViewModel().passwordRecoveryCommand(FailureScreenAction.INSTANCE);
                return m_2.a;
            }
            default: {
                this.fragment.getViewModel().passwordRecoveryCommand(ReadyScreenAction.INSTANCE);
                return m_2.a;
            }
        }
    }
}
