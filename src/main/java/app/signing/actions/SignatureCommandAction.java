package app.signing.actions;

import kotlin.Unit;

import signature.Close;
import signature.Reject;
import signature.Continue;
import signature.Restore;
import signature.Retry;
import signature.Cancel;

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
        // Every branch sends exactly one command and returns the same Unit.INSTANCE value.
        switch (kind) {
            case 0:
                owner.getViewModel().signatureCommand(Cancel.INSTANCE);
                return Unit.INSTANCE;
            case 1:
                owner.getViewModel().signatureCommand(Restore.INSTANCE);
                return Unit.INSTANCE;
            case 2:
                owner.getViewModel().signatureCommand(Retry.INSTANCE);
                return Unit.INSTANCE;
            case 3:
                owner.getViewModel().signatureCommand(Close.INSTANCE);
                return Unit.INSTANCE;
            case 4:
                owner.getViewModel().signatureCommand(Continue.INSTANCE);
                return Unit.INSTANCE;
            // Any kind outside 0 to 4 (5: the failed-signing warning) sends Reject, the retry from
            // the error state, instead of failing.
            default:
                owner.getViewModel().signatureCommand(Reject.INSTANCE);
                return Unit.INSTANCE;
        }
    }
}
