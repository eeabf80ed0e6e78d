/*
 * Finishes a step dismissal. When the dismissal is not animated, it reports true to the completion
 * callback at once. When it is animated, it posts a kind-0 ResultCallback on the wizard view with
 * a delay of one third, and that callback reports true later. A null completion is skipped in both
 * paths.
 */
package app.wizard;

import kotlin.Unit;

import request.Action;
import request.Callback;

import app.util5.TaskUtils;

public final class AnimatedDismissAction implements Action {
    public final boolean animated;
    public final Callback completion;
    public final WizardView wizardView;

    public AnimatedDismissAction(boolean z, Callback callback, WizardView wizardView) {
        this.animated = z;
        this.completion = callback;
        this.wizardView = wizardView;
    }

    @Override // request.Action
    public final Object invoke() {
        boolean z = this.animated;
        Callback callback = this.completion;
        if (!z) {
            if (callback != null) {
                callback.invoke(Boolean.TRUE);
            }
        } else {
            TaskUtils.postDelayedAction(this.wizardView, 1.0f / 3, new ResultCallback(0, callback));
        }
        return Unit.INSTANCE;
    }
}
