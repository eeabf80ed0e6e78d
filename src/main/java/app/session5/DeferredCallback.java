/*
 * Runs one of two deferred steps for a ResourceWrapper, chosen by kind. Kind 0 collects the
 * owner's holder as a SensorSource and registers a kind-1 callback for the same owner. Any other
 * kind invokes the owner's delegate.
 */
package app.session5;

import app.core.ViewModelAction;
import app.data.SensorSource;
import app.flow.ResourceWrapper;
import authorization.ui.ImageUtils;
import request.Action;

public final class DeferredCallback implements Action {


    public final int kind;
    public final ResourceWrapper owner;

    public DeferredCallback(ResourceWrapper owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public Object invoke() {
        switch (kind) {
            case 0:
                ResourceWrapper resourceWrapper = owner;
                SensorSource sensorSource = (SensorSource) resourceWrapper.holder;
                // The callback handed on reuses this owner with kind 1, so it later runs the
                // delegate branch.
                ImageUtils.collectAsCloseable(sensorSource, new DeferredCallback(resourceWrapper, 1));
                return kotlin.Unit.INSTANCE;
            default:
                ResourceWrapper resourceWrapper2 = owner;
                // A null delegate makes this step a no-op; both branches return Unit.
                ViewModelAction viewModelAction = (ViewModelAction) resourceWrapper2.delegate;
                if (viewModelAction != null) {
                    viewModelAction.invoke();
                }
                return kotlin.Unit.INSTANCE;
        }
    }

}
