package app.results;

import app.util5.ViewDataUtils;

import request.Action;
import request.Callback;

/**
 * The completion of an integrity controller's work (app.session5.RequestTask), run on the owner's
 * run manager. It acts only while the task in the box (first) is still the owner's resource: the
 * resource is cleared, the callback (third) gets the value (null after a failure), and a failure is
 * reported through the owner's error manager. The outcome (fourth) is the value the controller
 * returned, or the Kotlin failure that wraps what it threw. Kind 15 serves the phone check
 * (resources.ResourceHolder), kind 16 the key derivation (resources.ResourceHolderBackup).
 */
public final class ResultDispatcher implements Action {
    public final Object first;
    public final Object second;
    public final Object third;
    public final Object fourth;
    public final int kind;

    public ResultDispatcher(Object first, Object second, Object third, Object fourth, int kind) {
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
        this.kind = kind;
    }

    @Override
    public Object invoke() {
        Object task = Ya.t_2.valueOf(this.first);
        Throwable failure = this.fourth instanceof kotlin.Result.Failure ? ((kotlin.Result.Failure) this.fourth).exception : null;
        Object value = failure != null ? null : this.fourth;
        if (this.kind == 15) {
            resources.ResourceHolder owner = (resources.ResourceHolder) this.second;
            if (task == null || task != owner.resource) {
                return kotlin.Unit.INSTANCE;
            }
            owner.resource = null;
            ((Callback) this.third).invoke(value);
            ViewDataUtils.handleErrorDefault(owner.errorManager, failure);
        } else {
            resources.ResourceHolderBackup owner = (resources.ResourceHolderBackup) this.second;
            if (task == null || task != owner.resource) {
                return kotlin.Unit.INSTANCE;
            }
            owner.resource = null;
            ((Callback) this.third).invoke(value);
            ViewDataUtils.handleErrorDefault(owner.errorManager, failure);
        }
        return kotlin.Unit.INSTANCE;
    }
}
