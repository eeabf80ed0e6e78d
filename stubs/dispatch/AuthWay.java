/* Stand-in for the loader library's internal finish step of a background task, posted to the main thread. */
package dispatch;

import task.loader.GacSignInLoader;

/**
 * Marks the task finished (state 3) and hands its result to the task's loader: as a cancellation
 * when the task failed, else as the loaded result. kind and flag are kept as the poster gives them.
 */
public final class AuthWay implements Runnable {
    public final GacSignInLoader task;
    public final Object result;
    public final int kind;
    public final boolean flag;

    public AuthWay(GacSignInLoader task, Object result, int kind, boolean flag) {
        this.task = task;
        this.result = result;
        this.kind = kind;
        this.flag = flag;
    }

    @Override
    public void run() {
        task.state = 3;
        if (task.failed.get()) {
            task.apiClient.deliverCancellation();
        } else {
            task.apiClient.deliverResult(result);
        }
    }
}
