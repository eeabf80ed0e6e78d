package task;

import session.Cancellable;
import kotlin.jvm.functions.Function1;

/**
 * A cancellable task that is started with the callback that receives its result.
 */
public interface CancellableTask extends Cancellable {
    void start(Function1 callback);
}
