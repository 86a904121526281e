/*
 * Wraps a Kotlin lambda as a Runnable so an executor can run it.
 */
package unnamed

internal class ActionRunnable(
    private val action: () -> Unit
): Runnable {

    override fun run() {
        action()
    }
}
