package app.callback;

/**
 * A piece of work that a view posts to run later (see TaskUtils.postDelayedAction): run does it,
 * and the posted runnable reaches it through a().
 */
public interface Action extends Xa.a_2 {
    Object run();

    @Override
    default Object a() {
        return run();
    }
}
