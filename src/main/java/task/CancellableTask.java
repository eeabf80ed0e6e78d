package task;

import session.Cancellable;

/**
 * A cancellable task that is started with the callback that receives its result.
 */
public interface CancellableTask extends Cancellable {
    void start(Xa.l_2 callback);
}
