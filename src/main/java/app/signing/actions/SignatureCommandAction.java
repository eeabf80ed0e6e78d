package app.signing.actions;

import Ia.m_2;

import app.signing.commands.CancelCommand;
import app.signing.commands.CloseCommand;
import app.signing.commands.ConfirmCommand;
import app.signing.commands.RejectCommand;
import app.signing.commands.RetryCommand;
import app.signing.commands.SignCommand;

import request.Action;

/**
 * Turns a numeric kind into one signature command sent to the owner's view model.
 */
public final class SignatureCommandAction implements Action {
    public final int kind;
    public final DocumentsFragment owner;
    
    public SignatureCommandAction(DocumentsFragment owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }
    
    @Override
    public Object invoke() {
        // Every branch sends exactly one command and returns the same m_2.a value.
        switch (kind) {
            case 0:
                owner.getViewModel().signatureCommand(SignCommand.INSTANCE);
                return m_2.a;
            case 1:
                owner.getViewModel().signatureCommand(RejectCommand.INSTANCE);
                return m_2.a;
            case 2:
                owner.getViewModel().signatureCommand(RetryCommand.INSTANCE);
                return m_2.a;
            case 3:
                owner.getViewModel().signatureCommand(CancelCommand.INSTANCE);
                return m_2.a;
            case 4:
                owner.getViewModel().signatureCommand(ConfirmCommand.INSTANCE);
                return m_2.a;
            // Any kind outside 0 to 4 sends CloseCommand, so an unknown kind closes instead of
            // failing.
            default:
                owner.getViewModel().signatureCommand(CloseCommand.INSTANCE);
                return m_2.a;
        }
    }
}
