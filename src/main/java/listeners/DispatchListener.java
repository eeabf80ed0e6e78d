package listeners;

import app.auth.flow.AuthFlowPresenter;
import kotlin.jvm.functions.Function1;
import request.Callback;

/**
 * The watcher's listener for a variant 4 presenter (kind 0): each event becomes the presenter's
 * state first, so the presenter keeps the latest one even with no view, and then goes to the view.
 */
public final class DispatchListener implements Callback {
    public final AuthFlowPresenter presenter;
    public final int kind;

    public DispatchListener(AuthFlowPresenter presenter, int kind) {
        this.presenter = presenter;
        this.kind = kind;
    }

    @Override
    public Object invoke(Object event) {
        presenter.state = event;
        Function1 view = (Function1) presenter.view;
        if (view != null) {
            view.invoke(event);
        }
        return kotlin.Unit.INSTANCE;
    }
}
