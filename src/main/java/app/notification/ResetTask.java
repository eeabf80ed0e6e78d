/*
 * Runs a reset on a NotificationContainerView when invoked as an Action and returns Unit.INSTANCE.
 * Kind 1 only ends the transition and refreshes. Every other kind first clears the current state
 * and unbinds the message view, then ends the transition and refreshes.
 */
package app.notification;

import kotlin.Unit;
import app.document2.RegistrationState;
import request.Action;

public final class ResetTask implements Action {
    // selects which of the reset variants this task runs
    public final int kind;
    public final NotificationContainerView owner;

    public ResetTask(NotificationContainerView owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final Object invoke() {
        int i = this.kind;
        NotificationContainerView notificationContainerView = this.owner;
        switch (i) {
            case 0:
                RegistrationState it = notificationContainerView.getCurrentState();
                // The state is cleared and the message view unbound before refresh, so the refresh
                // sees no state.
                notificationContainerView.setCurrentState(null);
                NotificationContainerView.bindState(notificationContainerView.getMessageView(), null);
                notificationContainerView.setTransitioning(false);
                notificationContainerView.refresh();
                return Unit.INSTANCE;
            case 1:
                // Kind 1 keeps the current state and message binding and only ends the transition.
                notificationContainerView.setTransitioning(false);
                notificationContainerView.refresh();
                return Unit.INSTANCE;
            default:
                // Any kind other than 0 or 1 runs the same full reset as kind 0.
                RegistrationState it2 = notificationContainerView.getCurrentState();
                notificationContainerView.setCurrentState(null);
                NotificationContainerView.bindState(notificationContainerView.getMessageView(), null);
                notificationContainerView.setTransitioning(false);
                notificationContainerView.refresh();
                return Unit.INSTANCE;
        }
    }
}
