package app.callbacks2;

import android.app.Identity;
import android.app.Registration;
import app.auth.flow.AuthFlowPresenter;
import app.core.InfrastructureManagers;
import app.document2.EmptyMarker;
import app.session8.TaskSession;
import app.state2.AutoinformerIdle;
import app.util5.EntityConvertersKt;
import dispatch.DispatchWatcher;
import model.RegistrationSession;

/**
 * The use-case assembler that the application hands to screens: it carries the infrastructure
 * managers that view models build their use cases from.
 */
public final class AuthenticationKind implements EmptyMarker {

    public final InfrastructureManagers managers;

    public AuthenticationKind(InfrastructureManagers managers) {
        this.managers = managers;
    }

    /**
     * The autoinformer presenter (AuthFlowPresenter variant 4) of a code step, which AutoInformer
     * drives: whom the autoinformer calls is a Phone, or the registration session of an activation
     * code, called by its session identifier. The call goes through its own provider; the presenter
     * starts idle and logs through the diagnostic reporter.
     */
    public AuthFlowPresenter create(Object autoinformer) {
        Identity target = autoinformer instanceof RegistrationSession
                ? new Registration(((RegistrationSession) autoinformer).sessionHandle)
                : (Identity) autoinformer;
        TaskSession session = new TaskSession(target, managers.provider.getResult(), managers.run);
        AuthFlowPresenter presenter = new AuthFlowPresenter(4);
        // The presenter's readers name its source resource and its logger; close() names them
        // primary and secondary.
        presenter.resource = session;
        presenter.primary = session;
        // close() also ends the presenter's watcher; the informer's answers reach the state through
        // the session's ResultHandler, so this one watches nothing more.
        presenter.tertiary = new DispatchWatcher() {
            @Override public void start() {
            }

            @Override public void close() {
            }
        };
        presenter.logger = EntityConvertersKt.toHeaderConfig(managers);
        presenter.secondary = presenter.logger;
        presenter.pending = EntityConvertersKt.toAlertState(managers);
        presenter.quaternary = EntityConvertersKt.toSourceInfo(managers);
        presenter.state = AutoinformerIdle.INSTANCE;
        return presenter;
    }

    /** The password recovery's name for {@link #create}: the autoinformer of its code step. */
    public AuthFlowPresenter createTooltipSupport(Identity tooltipData) {
        return create(tooltipData);
    }
}
