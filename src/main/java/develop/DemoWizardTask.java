/*
 * Action that drives a DemoWizardFragment's demo wizard through a timed step, with the branch
 * fixed by mode. Mode 0 presents the extension and hides the step, with a mode 2 task as the
 * follow-up. Mode 2 syncs the title and navigation and, on step 2, schedules a mode 3 task after
 * 2000 ms. Mode 3 clears the pending job, dismisses the step and passes on a mode 1
 * DemoWizardListener that moves to step 3. Mode 1 withdraws the extension and dismisses the step
 * with no follow-up. The fragment's navigationJob field is the state shared between scheduling and
 * firing.
 */
package develop;

import androidx.lifecycle.Lifecycle;

import kotlin.Unit;

import kotlin.jvm.internal.Intrinsics;

import app.util4.AppUtilsKt;
import app.util5.ViewDataUtils;
import app.wizard.WizardView;

import idpoint.impl_window.window.develop.develop_view.DemoWizardFragment;

import request.Action;

public final class DemoWizardTask implements Action {
    public final int mode;
    public final DemoWizardFragment fragment;

    public DemoWizardTask(DemoWizardFragment fragment, int mode) {
        this.mode = mode;
        this.fragment = fragment;
    }

    @Override
    public final Object invoke() {
        switch (mode) {
            case 0:
                DemoWizardFragment owner = fragment;
                owner.getWizardModel().setExtensionPresented(true);
                WizardView wizardView = (WizardView) owner.requireView();
                DemoWizardTask handler = new DemoWizardTask(owner, 2);
                WizardView.hideStep(wizardView, true, handler, 1);
                return Unit.INSTANCE;
            case 1:
                DemoWizardFragment owner2 = fragment;
                owner2.getWizardModel().setExtensionPresented(false);
                WizardView view = (WizardView) owner2.requireView();
                // No follow-up is passed here, so the step ends without the jump to step 3 that
                // the default branch sets up.
                WizardView.dismissStep(view, true, null, 5);
                // Navigation availability and the title are synced after the model change, so both
                // reflect the withdrawn extension.
                AppUtilsKt.syncNavigationAvailable(owner2);
                AppUtilsKt.syncTitle(owner2);
                return Unit.INSTANCE;
            case 2:
                DemoWizardFragment owner3 = fragment;
                AppUtilsKt.syncNavigationAvailable(owner3);
                AppUtilsKt.syncTitle(owner3);
                Integer num = owner3.getWizardModel().getCurrentStep();
                // Scheduling happens only when the current step is 2; on any other step, or a null
                // step, this branch only syncs.
                if (num != null && num.intValue() == 2) {
                    Integer step = owner3.getWizardModel().getCurrentStep();
                    if (step != null && step.intValue() == 2) {
                        boolean showingProgress = owner3.getWizardModel().getExtensionPresented();
                    }
                    // A non-null navigationJob blocks a second timer, so repeated mode 2 runs
                    // while a job is pending schedule only once.
                    if (owner3.navigationJob == null) {
                        Lifecycle safeLifecycle = owner3.getLifecycle();
                        Intrinsics.checkNotNullExpressionValue(safeLifecycle, "<get-lifecycle>(...)");
                        // Через 2 секунды шаг завершается
                        owner3.navigationJob = ViewDataUtils.launchLifecycleJob(safeLifecycle, 2000L, new DemoWizardTask(owner3, 3));
                    }
                }
                return Unit.INSTANCE;
            // Every mode other than 0, 1 and 2 lands here; the mode 3 task launched by the
            // scheduled job is the caller built in this file.
            default:
                DemoWizardFragment owner4 = fragment;
                // Clearing the job first lets a later mode 2 run schedule again.
                owner4.navigationJob = null;
                owner4.getWizardModel().setExtensionPresented(false);
                WizardView wizardView2 = (WizardView) owner4.requireView();
                // The mode 1 listener is handed to dismissStep, and when invoked it sets step 3
                // and shows the extension again.
                DemoWizardListener listener = new DemoWizardListener(owner4, 1);
                WizardView.dismissStep(wizardView2, true, listener, 1);
                AppUtilsKt.syncNavigationAvailable(owner4);
                AppUtilsKt.syncTitle(owner4);
                return Unit.INSTANCE;
        }
    }
}
