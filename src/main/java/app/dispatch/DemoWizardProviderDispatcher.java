package app.dispatch;

import app.coroutine.FunctionReference;

import idpoint.impl_window.window.develop.develop_view.DemoWizardFragment;

import kotlin.Unit;

import request.Action;

/**
 * Reference to DemoWizardFragment.updateTitleAndNavigation, bound to one fragment: the wizard
 * calls it once it has moved to a new step, so the title and the navigation buttons follow.
 */
public final class DemoWizardProviderDispatcher extends FunctionReference implements Action {
    public final int caseIndex;

    public DemoWizardProviderDispatcher(int arity, Object receiver, Class owner, String name, String signature, int flags, int caseIndex) {
        super(arity, receiver, owner, name, signature, flags);
        this.caseIndex = caseIndex;
    }

    @Override
    public final Object invoke() {
        ((DemoWizardFragment) this.receiver).updateTitleAndNavigation();
        return Unit.INSTANCE;
    }
}
