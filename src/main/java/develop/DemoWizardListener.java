/*
 * Callback that applies a wizard result to a DemoWizardFragment's model, with the branch fixed by
 * mode at construction. Mode 0 takes an Integer and makes it the current step. Any other mode
 * takes a Boolean, jumps to step 3 with the extension shown and animates the WizardView to that
 * step. DemoWizardTask passes a mode 1 instance to dismissStep, so this is the last leg of its
 * timed chain.
 */
package develop;

import kotlin.Unit;

import app.dispatch.DemoWizardProviderDispatcher;
import app.wizard.WizardView;

import idpoint.impl_window.window.develop.develop_view.DemoWizardFragment;

import request.Callback;

public final class DemoWizardListener implements Callback {
    public final DemoWizardFragment fragment;
    public final int mode;

    public DemoWizardListener(DemoWizardFragment fragment, int mode) {
        this.mode = mode;
        this.fragment = fragment;
    }

    @Override
    public final Object invoke(Object arg) {
        switch (mode) {
            case 0: {
                Integer step = (Integer) arg;
                // Calling getClass on the cast argument throws on null, so a null step fails here
                // instead of being stored.
                step.getClass();
                fragment.getWizardModel().setCurrentStep(step);
                return Unit.INSTANCE;
            }
            default: {
                ((Boolean) arg).getClass();
                DemoWizardFragment owner = fragment;
                owner.getWizardModel().setCurrentStep(3);
                owner.getWizardModel().setExtensionPresented(true);
                // requireView throws if the fragment has no view yet, and the cast requires that
                // view to be a WizardView.
                WizardView view = (WizardView) owner.requireView();
                // The step is read back from the model, so it is the 3 just stored; the dispatcher
                // refers to the fragment's updateTitleAndNavigation method by name and signature.
                view.navigateToStep(owner.getWizardModel().getCurrentStep(), true,
                        new DemoWizardProviderDispatcher(0, owner, DemoWizardFragment.class, "updateTitleAndNavigation",
                                "updateTitleAndNavigation()V", 0, 3));
                return Unit.INSTANCE;
            }
        }
    }
}
