/*
 * Takes one value from an input callback and, by the code fixed at construction, wraps it in an
 * authorization command for the fragment's view model. Code 0 turns a phone string into
 * InputPhone, 1 turns a string into Register(RegisterClient), 2 turns a map into
 * Register(SetOrganizationInfo), and any other code turns an activation code into
 * Activate(InputActivationCode). Each run casts the argument, checks it for null, dispatches once
 * and returns Unit.INSTANCE.
 */
package authorization.ui;

import kotlin.Unit;

import kotlin.jvm.internal.Intrinsics;

import app.registration2.RegisterClient;
import app.registration2.SetOrganizationInfo;
import app.registration2.InputActivationCode;
import app.registration2.Activate;
import app.registration2.InputPhone;
import app.registration2.Register;

import idpoint.impl_window.window.authorization.AuthorizationViewModel;

import java.util.Map;

public final class AuthorizationInputHandler implements request.Callback {

    /**
     * Decides what type h casts its argument to. Passing any other type throws ClassCastException
     * before a command is sent.
     */
    public final int action;
    public final AuthorizationFragment fragment;

    public AuthorizationInputHandler(AuthorizationFragment authorizationFragment, int action) {
        this.action = action;
        this.fragment = authorizationFragment;
    }

    /** Runs the handler as a request callback; the same as h. */
    @Override
    public final Object invoke(Object obj) {
        return h(obj);
    }

    @Override
    public final Object h(Object obj) {
        switch (this.action) {
            case 0: {
                String phoneNumber = (String) obj;
                // A null phone number fails here, before the view model is fetched, so nothing is
                // dispatched.
                Intrinsics.checkNotNullParameter(phoneNumber, "phoneNumber");
                this.fragment.getViewModel().authorizationCommand(new InputPhone(phoneNumber));
                return Unit.INSTANCE;
            }
            case 1: {
                String str = (String) obj;
                Intrinsics.checkNotNullParameter(str, "it");
                AuthorizationViewModel viewModel = this.fragment.getViewModel();
                viewModel.authorizationCommand(new Register(new RegisterClient(str)));
                return Unit.INSTANCE;
            }
            case 2: {
                // This is a raw Map cast, so its keys and values are not type-checked before they
                // reach SetOrganizationInfo.
                Map map = (Map) obj;
                Intrinsics.checkNotNullParameter(map, "it");
                AuthorizationViewModel viewModel = this.fragment.getViewModel();
                viewModel.authorizationCommand(new Register(new SetOrganizationInfo(map)));
                return Unit.INSTANCE;
            }
            default: {
                String code = (String) obj;
                Intrinsics.checkNotNullParameter(code, "code");
                AuthorizationViewModel viewModel = this.fragment.getViewModel();
                viewModel.authorizationCommand(new Activate(new InputActivationCode(code)));
                return Unit.INSTANCE;
            }
        }
    }
}
