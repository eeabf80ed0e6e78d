package recovery;

import kotlin.Unit;

import auth.state3.AuthCommand;
import registrationrecovery.Abort;
import registrationrecovery.Complete;
import registrationrecovery.Dismiss;
import registrationrecovery.Restart;

/**
 * No-argument callback of the registration recovery screen: its action code picks which command
 * goes to the screen's view model. Every branch returns Unit.INSTANCE.
 */
public final class RecoveryCommandAction implements request.Action {

    public final int action;
    public final RecoveryScreen fragment;

    public RecoveryCommandAction(RecoveryScreen fragment, int action) {
        this.action = action;
        this.fragment = fragment;
    }

    /** Runs the action as a request action; the same as a. */
    @Override
    public final Object invoke() {
        return a();
    }

    @Override
    public final Object a() {
        AuthCommand command;
        switch (this.action) {
            case 0:
                // Retry after the certificate request data could not be had: the request stage's
                // error is cleared and the data is asked for again.
                command = Dismiss.INSTANCE;
                break;
            case 3:
                // Retry after the received certificate could not be processed.
                command = Restart.INSTANCE;
                break;
            case 5:
                // The request was confirmed with the token.
                command = Complete.INSTANCE;
                break;
            default:
                // 1, 2 and 4 cancel the recovery, and 6 acknowledges that it was interrupted:
                // each ends it.
                command = Abort.INSTANCE;
                break;
        }
        // The view model is looked up when the callback runs, not when it is built.
        this.fragment.recoveryHost().registrationRecoveryCommand(command);
        return Unit.INSTANCE;
    }
}
