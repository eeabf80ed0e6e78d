/*
 * Maps an integer index, fixed at construction, to one of five bootstrap commands and sends that
 * command to the fragment's bootstrap view model when invoked. The view model is read through the
 * fragment's getter on each call, and every branch returns Unit.INSTANCE.
 */
package app.onboarding;

import bootstrap.ConfirmCommand;
import bootstrap.HashConfirmCommand;
import bootstrap.RetryCommand;
import bootstrap.StartCommand;
import bootstrap.WelcomeCommand;

import request.Action;

import kotlin.Unit;

public final class BootstrapCommandAction implements app.request.Action {
    /**
     * Chooses the command that invoke sends. Values outside 0 to 3 are not rejected; they fall to
     * the default branch.
     */
    public final int index;
    /**
     * Source of the view model that receives the command; invoke reads it through this fragment
     * each time.
     */
    public final BootstrapFragment fragment;

    public BootstrapCommandAction(BootstrapFragment fragment, int index) {
        this.index = index;
        this.fragment = fragment;
    }

    /**
     * Each call sends exactly one command, so invoking the same action twice sends it twice.
     */
    @Override
    public final Object invoke() {
        // 0 is Start (after the splash), 1 Confirm (skipping the onboarding), 2 Welcome and 3 Retry;
        // any other index, negatives included, confirms the changed hash.
        switch (this.index) {
            case 0:
                this.fragment.getBootstrapViewModel().bootstrapCommand(StartCommand.INSTANCE);
                return Unit.INSTANCE;
            case 1:
                this.fragment.getBootstrapViewModel().bootstrapCommand(ConfirmCommand.INSTANCE);
                return Unit.INSTANCE;
            case 2:
                this.fragment.getBootstrapViewModel().bootstrapCommand(WelcomeCommand.INSTANCE);
                return Unit.INSTANCE;
            case 3:
                this.fragment.getBootstrapViewModel().bootstrapCommand(RetryCommand.INSTANCE);
                return Unit.INSTANCE;
            default:
                this.fragment.getBootstrapViewModel().bootstrapCommand(HashConfirmCommand.INSTANCE);
                return Unit.INSTANCE;
        }
    }
}
