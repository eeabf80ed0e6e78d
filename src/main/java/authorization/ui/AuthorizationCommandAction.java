/*
 * Turns an integer code, fixed at construction, into one authorization command and hands it to the
 * view model of the fragment it was built with. A caller makes one instance per code and runs it
 * through invoke or a, which share the same switch. The view model is looked up through
 * AuthorizationFragment.getViewModel on every run rather than stored. As a result, the fragment
 * must be able to supply it at the moment the action fires, and nothing is kept between runs.
 */
package authorization.ui;

import kotlin.Unit;

import app.registration2.Back;
import app.registration2.DeleteAccount;
import app.registration2.AccountLoaded;
import app.registration2.EnablePush;
import app.registration2.Cancel;
import app.registration2.EsiaBack;
import app.registration2.Submit;
import app.registration2.ResendCode;
import app.registration2.RetryAuth;
import app.registration2.Activate;
import app.registration2.Register;

import idpoint.impl_window.window.authorization.AuthorizationViewModel;

/**
 * No-argument callback whose action code picks which command goes to the fragment's view model.
 * Every branch returns Unit.INSTANCE, so callers get no result from it.
 */
public final class AuthorizationCommandAction implements request.Action {

    /**
     * Picks the branch in a. It is final, so one instance always sends the same command. Codes 0
     * to 20 have their own cases, and any other value, negative ones included, takes the default.
     */
    public final int action;
    /**
     * Used only for its getViewModel, called once per run.
     */
    public final AuthorizationFragment fragment;

    /**
     * Stores both values and checks neither, so a null fragment is accepted here and only fails
     * with a NullPointerException when the action runs.
     */
    public AuthorizationCommandAction(AuthorizationFragment authorizationFragment, int action) {
        this.action = action;
        this.fragment = authorizationFragment;
    }

    /** Runs the action as a request action; the same as a. */
    @Override
    public final Object invoke() {
        return a();
    }

    /**
     * Every branch fetches the view model, takes a singleton or builds a new command, calls
     * authorizationCommand exactly once and returns. No branch falls through, because each one
     * ends in its own return.
     */
    @Override
    public final Object a() {
        // Codes are positional, and several share a command. 1, 3, 5, 6, 7, 12, 13, 14, 17, 19 and
        // 20 all send DeleteAccount.INSTANCE. 8, 10 and 11 send Register(EsiaBack.INSTANCE). 16
        // and the default both send Activate(ResendCode.INSTANCE). Renumbering a case changes what
        // every callback built with that number sends.
        switch (this.action) {
            // Code 0 is the only code that sends Back.INSTANCE.
            case 0: {
                AuthorizationViewModel viewModel = this.fragment.getViewModel();
                Back formState = Back.INSTANCE;
                viewModel.authorizationCommand(formState);
                return Unit.INSTANCE;
            }
            case 1: {
                AuthorizationViewModel viewModel = this.fragment.getViewModel();
                // Each of the eleven DeleteAccount codes passes the same shared INSTANCE, so the
                // command itself carries no trace of which code sent it.
                DeleteAccount cursorUtils = DeleteAccount.INSTANCE;
                viewModel.authorizationCommand(cursorUtils);
                return Unit.INSTANCE;
            }
            // Code 2 is the only code that sends AccountLoaded.INSTANCE.
            case 2: {
                AuthorizationViewModel viewModel = this.fragment.getViewModel();
                AccountLoaded authenticationKind = AccountLoaded.INSTANCE;
                viewModel.authorizationCommand(authenticationKind);
                return Unit.INSTANCE;
            }
            case 3: {
                AuthorizationViewModel viewModel = this.fragment.getViewModel();
                DeleteAccount cursorUtils = DeleteAccount.INSTANCE;
                viewModel.authorizationCommand(cursorUtils);
                return Unit.INSTANCE;
            }
            // Code 4 is the only code that sends EnablePush.INSTANCE.
            case 4: {
                AuthorizationViewModel viewModel = this.fragment.getViewModel();
                EnablePush formAdapter = EnablePush.INSTANCE;
                viewModel.authorizationCommand(formAdapter);
                return Unit.INSTANCE;
            }
            case 5: {
                AuthorizationViewModel viewModel = this.fragment.getViewModel();
                DeleteAccount cursorUtils = DeleteAccount.INSTANCE;
                viewModel.authorizationCommand(cursorUtils);
                return Unit.INSTANCE;
            }
            case 6: {
                AuthorizationViewModel viewModel = this.fragment.getViewModel();
                DeleteAccount cursorUtils = DeleteAccount.INSTANCE;
                viewModel.authorizationCommand(cursorUtils);
                return Unit.INSTANCE;
            }
            case 7: {
                AuthorizationViewModel viewModel = this.fragment.getViewModel();
                DeleteAccount cursorUtils = DeleteAccount.INSTANCE;
                viewModel.authorizationCommand(cursorUtils);
                return Unit.INSTANCE;
            }
            case 8: {
                AuthorizationViewModel viewModel = this.fragment.getViewModel();
                // Unlike the singleton commands, a new Register is built on every run, so two runs
                // pass two distinct objects that wrap the same EsiaBack.INSTANCE.
                Register register = new Register(EsiaBack.INSTANCE);
                viewModel.authorizationCommand(register);
                return Unit.INSTANCE;
            }
            // Code 9 is the only code that sends Cancel.INSTANCE.
            case 9: {
                AuthorizationViewModel viewModel = this.fragment.getViewModel();
                Cancel dateMode = Cancel.INSTANCE;
                viewModel.authorizationCommand(dateMode);
                return Unit.INSTANCE;
            }
            case 10: {
                AuthorizationViewModel viewModel = this.fragment.getViewModel();
                Register register = new Register(EsiaBack.INSTANCE);
                viewModel.authorizationCommand(register);
                return Unit.INSTANCE;
            }
            case 11: {
                AuthorizationViewModel viewModel = this.fragment.getViewModel();
                Register register = new Register(EsiaBack.INSTANCE);
                viewModel.authorizationCommand(register);
                return Unit.INSTANCE;
            }
            case 12: {
                AuthorizationViewModel viewModel = this.fragment.getViewModel();
                DeleteAccount cursorUtils = DeleteAccount.INSTANCE;
                viewModel.authorizationCommand(cursorUtils);
                return Unit.INSTANCE;
            }
            case 13: {
                AuthorizationViewModel viewModel = this.fragment.getViewModel();
                DeleteAccount cursorUtils = DeleteAccount.INSTANCE;
                viewModel.authorizationCommand(cursorUtils);
                return Unit.INSTANCE;
            }
            case 14: {
                AuthorizationViewModel viewModel = this.fragment.getViewModel();
                DeleteAccount cursorUtils = DeleteAccount.INSTANCE;
                viewModel.authorizationCommand(cursorUtils);
                return Unit.INSTANCE;
            }
            case 15: {
                AuthorizationViewModel viewModel = this.fragment.getViewModel();
                // The three Activate codes differ only in the wrapped value: 15 sends Submit,
                // 16 sends ResendCode and 18 sends RetryAuth.
                Activate activate = new Activate(Submit.INSTANCE);
                viewModel.authorizationCommand(activate);
                return Unit.INSTANCE;
            }
            case 16: {
                AuthorizationViewModel viewModel = this.fragment.getViewModel();
                Activate activate = new Activate(ResendCode.INSTANCE);
                viewModel.authorizationCommand(activate);
                return Unit.INSTANCE;
            }
            case 17: {
                AuthorizationViewModel viewModel = this.fragment.getViewModel();
                DeleteAccount cursorUtils = DeleteAccount.INSTANCE;
                viewModel.authorizationCommand(cursorUtils);
                return Unit.INSTANCE;
            }
            case 18: {
                AuthorizationViewModel viewModel = this.fragment.getViewModel();
                Activate activate = new Activate(RetryAuth.INSTANCE);
                viewModel.authorizationCommand(activate);
                return Unit.INSTANCE;
            }
            case 19: {
                AuthorizationViewModel viewModel = this.fragment.getViewModel();
                DeleteAccount cursorUtils = DeleteAccount.INSTANCE;
                viewModel.authorizationCommand(cursorUtils);
                return Unit.INSTANCE;
            }
            case 20: {
                AuthorizationViewModel viewModel = this.fragment.getViewModel();
                DeleteAccount cursorUtils = DeleteAccount.INSTANCE;
                viewModel.authorizationCommand(cursorUtils);
                return Unit.INSTANCE;
            }
            // Reached for any code outside 0 to 20, for example 21 or -1. An unlisted code
            // therefore still sends a command instead of failing.
            default: {
                AuthorizationViewModel viewModel = this.fragment.getViewModel();
                Activate activate = new Activate(ResendCode.INSTANCE);
                viewModel.authorizationCommand(activate);
                return Unit.INSTANCE;
            }
        }
    }
}
