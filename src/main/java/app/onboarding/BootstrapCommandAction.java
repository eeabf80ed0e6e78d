package app.onboarding;

import bootstrap.CancelCommand;
import bootstrap.ContinueCommand;
import bootstrap.RetryCommand;
import bootstrap.SkipCommand;
import bootstrap.StartCommand;

import request.Action;

import kotlin.Unit;

/**
 * Sends one fixed bootstrap command, picked by index, to the fragment's view model.
 */
public final class BootstrapCommandAction implements app.request.Action {
    public final int index;
    public final BootstrapFragment fragment;

    public BootstrapCommandAction(BootstrapFragment fragment, int index) {
        this.index = index;
        this.fragment = fragment;
    }

    @Override
    public final Object invoke() {
        // 0 is Retry, 1 Skip, 2 Continue and 3 Cancel; any other index, negatives included, sends
        // Start.
        switch (this.index) {
            case 0:
                this.fragment.getBootstrapViewModel().bootstrapCommand(RetryCommand.INSTANCE);
                return Unit.INSTANCE;
            case 1:
                this.fragment.getBootstrapViewModel().bootstrapCommand(SkipCommand.INSTANCE);
                return Unit.INSTANCE;
            case 2:
                this.fragment.getBootstrapViewModel().bootstrapCommand(ContinueCommand.INSTANCE);
                return Unit.INSTANCE;
            case 3:
                this.fragment.getBootstrapViewModel().bootstrapCommand(CancelCommand.INSTANCE);
                return Unit.INSTANCE;
            default:
                this.fragment.getBootstrapViewModel().bootstrapCommand(StartCommand.INSTANCE);
                return Unit.INSTANCE;
        }
    }
}
