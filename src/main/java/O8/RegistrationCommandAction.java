/*
 * Turns a fixed case number into one action on a registration fragment, run when invoke or a is
 * called. Case 0 opens a profile screen through the fragment's navigation fragment. Every other
 * number sends one command object to the fragment's registration view model. The case number is
 * set at construction and never changes, so one instance always does the same thing each time it
 * runs.
 */
package O8;

import kotlin.Unit;
import app.document2.ProfileEntity;
import app.mapper.ScreenFactory;
import app.presenter.NavigationFragment;
import app.util4.AppUtilsKt;
import auth.state2.AgreementAcceptedCommand;
import auth.state2.CancelRegistrationCommand;
import auth.state2.ClearErrorCommand;
import auth.state2.ClearTokenCommand;
import auth.state2.RepeatAuthentication;
import auth.state2.RetryCommand;
import idpoint.impl_window.window.registration.RegistrationFragment;

public final class RegistrationCommandAction implements request.Action {
    public final int caseId;
    public final RegistrationFragment fragment;

    /**
     * The arguments come in the order fragment then caseId, the reverse of the field order.
     * RegistrationViewAction builds instances for cases 1 and 2 with this constructor.
     */
    public RegistrationCommandAction(RegistrationFragment fragment, int caseId) {
        this.caseId = caseId;
        this.fragment = fragment;
    }

    /**
     * Every branch returns Unit.INSTANCE, so callers get the same value whatever command was sent.
     */
    /** The same as {@link #a}; callers that take an Action start it by this name. */
    @Override
    public final Object invoke() {
        return a();
    }

    @Override
    public final Object a() {
        // Cases map as follows: 3 sends AgreementAcceptedCommand, 5 CancelRegistrationCommand, 6
        // ClearErrorCommand, 8 ClearTokenCommand and 9 RepeatAuthentication. Cases 1, 2, 4 and 7
        // and any other number, such as -1 or 10, send RetryCommand.
        switch (caseId) {
            case 0:
                {
                    // If the fragment has no navigation fragment, case 0 does nothing and still
                    // returns Unit.INSTANCE.
                    NavigationFragment navigation = AppUtilsKt.findNavigationFragment(this.fragment);
                    if (navigation != null) {
                        navigation.pushFragment(ScreenFactory.create(ProfileEntity.INSTANCE, false));
                    }
                    return Unit.INSTANCE;
                }
            case 1:
                {
                    // The view model is fetched from the fragment on each run and is not held
                    // here, so the command goes to whatever view model the fragment returns at
                    // that moment.
                    this.fragment.getRegistrationViewModel().registrationCommand(RetryCommand.INSTANCE);
                    return Unit.INSTANCE;
                }
            case 2:
                {
                    this.fragment.getRegistrationViewModel().registrationCommand(RetryCommand.INSTANCE);
                    return Unit.INSTANCE;
                }
            case 3:
                {
                    this.fragment.getRegistrationViewModel().registrationCommand(AgreementAcceptedCommand.INSTANCE);
                    return Unit.INSTANCE;
                }
            case 4:
                {
                    this.fragment.getRegistrationViewModel().registrationCommand(RetryCommand.INSTANCE);
                    return Unit.INSTANCE;
                }
            case 5:
                {
                    this.fragment.getRegistrationViewModel().registrationCommand(CancelRegistrationCommand.INSTANCE);
                    return Unit.INSTANCE;
                }
            case 6:
                {
                    this.fragment.getRegistrationViewModel().registrationCommand(ClearErrorCommand.INSTANCE);
                    return Unit.INSTANCE;
                }
            case 7:
                {
                    this.fragment.getRegistrationViewModel().registrationCommand(RetryCommand.INSTANCE);
                    return Unit.INSTANCE;
                }
            case 8:
                {
                    this.fragment.getRegistrationViewModel().registrationCommand(ClearTokenCommand.INSTANCE);
                    return Unit.INSTANCE;
                }
            case 9:
                {
                    this.fragment.getRegistrationViewModel().registrationCommand(RepeatAuthentication.INSTANCE);
                    return Unit.INSTANCE;
                }
            default:
                {
                    // Unlisted case numbers land here, so an out-of-range id still sends
                    // RetryCommand and does not throw.
                    this.fragment.getRegistrationViewModel().registrationCommand(RetryCommand.INSTANCE);
                    return Unit.INSTANCE;
                }
        }
    }
}
