package unnamed

import java.util.concurrent.Executors

object BackgroundRunner {

    /**
     * One worker thread, so queued actions run one at a time in submission order.
     */
    private val executor = Executors.newSingleThreadExecutor()

    /** Queues the action on a single shared background thread. */
    @JvmStatic
    fun runInBackground(action: () -> Unit) = executor.execute(ActionRunnable(action))
}
