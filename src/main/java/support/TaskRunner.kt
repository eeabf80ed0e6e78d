package support

import java.util.concurrent.ExecutorService

/** Runs tasks on executors and hands back a way to cancel them. */
object TaskRunner {
    /**
     * Submits [task]; closing the result cancels it, interrupting it when [mode] is 1 and letting
     * a started run finish otherwise.
     */
    @JvmStatic
    fun submit(executor: ExecutorService, task: Runnable, mode: Int): AutoCloseable {
        val future = executor.submit(task)
        return AutoCloseable { future.cancel(mode == 1) }
    }
}
