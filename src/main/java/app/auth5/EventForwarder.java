/*
 * Turns one callback value into a state change on an AuthController, with kind choosing how the
 * value is wrapped. Kinds 0 to 4 and 6 wrap a substep in its matching step type, and kind 5 passes
 * a Step through unchanged. Every other kind treats the value as a phone number, either restarting
 * the flow or sending the number. Each branch returns Unit.
 */
package app.auth5;

import app.registration2.Phone;
import app.registration2.Registration;
import app.registration2.RegistrationSubstep;
import app.registration2.Activation;
import app.registration2.AccountCheckingSubstep;
import app.registration2.Step;
import app.registration2.ActivationSubstep;
import app.registration2.PhoneSubstep;
import app.registration2.AccountChecking;

import app.coroutine.Intrinsics;

import kotlin.Unit;

import request.Callback;

public final class EventForwarder implements Callback {
    /**
     * Fixed at construction; kinds 1 and 2 act the same, as do kinds 3 and 4.
     */
    public final int kind;
    public final AuthController controller;

    public EventForwarder(AuthController authController, int kind) {
        this.kind = kind;
        this.controller = authController;
    }

    @Override // request.Callback
    public final Object invoke(Object obj) {
        switch (this.kind) {
            case 0:
                // Each wrapping case casts the value to the substep type its kind expects, so a
                // value of another type fails the cast, and checks it under the name it.
                AccountCheckingSubstep accountCheckingSubstep = (AccountCheckingSubstep) obj;
                Intrinsics.checkNotNullParameter("it", accountCheckingSubstep);
                AccountChecking accountChecking = new AccountChecking(accountCheckingSubstep);
                // setState gets a new wrapper object on every call, even when the same substep
                // arrives twice.
                this.controller.setState(accountChecking);
                return Unit.INSTANCE;
            case 1:
                RegistrationSubstep registrationSubstep = (RegistrationSubstep) obj;
                Intrinsics.checkNotNullParameter("it", registrationSubstep);
                Registration registration = new Registration(registrationSubstep);
                this.controller.setState(registration);
                return Unit.INSTANCE;
            case 2:
                RegistrationSubstep nextRegistrationSubstep = (RegistrationSubstep) obj;
                Intrinsics.checkNotNullParameter("it", nextRegistrationSubstep);
                Registration nextRegistration = new Registration(nextRegistrationSubstep);
                this.controller.setState(nextRegistration);
                return Unit.INSTANCE;
            case 3:
                ActivationSubstep activationSubstep = (ActivationSubstep) obj;
                Intrinsics.checkNotNullParameter("it", activationSubstep);
                Activation activation = new Activation(activationSubstep);
                this.controller.setState(activation);
                return Unit.INSTANCE;
            case 4:
                ActivationSubstep nextActivationSubstep = (ActivationSubstep) obj;
                Intrinsics.checkNotNullParameter("it", nextActivationSubstep);
                Activation nextActivation = new Activation(nextActivationSubstep);
                this.controller.setState(nextActivation);
                return Unit.INSTANCE;
            case 5:
                // Kind 5 receives an already built Step, so no wrapper is made.
                Step step = (Step) obj;
                Intrinsics.checkNotNullParameter("it", step);
                this.controller.setState(step);
                return Unit.INSTANCE;
            case 6:
                PhoneSubstep phoneSubstep = (PhoneSubstep) obj;
                Intrinsics.checkNotNullParameter("it", phoneSubstep);
                Phone phone = new Phone(phoneSubstep);
                this.controller.setState(phone);
                return Unit.INSTANCE;
            default:
                // A null phone number restarts the flow instead of sending anything; any non-null
                // one, even empty, goes to sendPhoneNumber.
                String phoneNumber = (String) obj;
                AuthController authController = this.controller;
                if (phoneNumber == null) {
                    authController.restartFlow();
                    return Unit.INSTANCE;
                }
                authController.sendPhoneNumber(phoneNumber);
                return Unit.INSTANCE;
        }
    }
}
