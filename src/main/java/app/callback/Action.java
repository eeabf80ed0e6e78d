package app.callback;

import kotlin.jvm.functions.Function0;

/**
 * A piece of work that a view posts to run later (see TaskUtils.postDelayedAction): run does it,
 * and the posted runnable reaches it through invoke().
 */
public interface Action extends Function0 {
    Object run();

    @Override
    default Object invoke() {
        return run();
    }
}
