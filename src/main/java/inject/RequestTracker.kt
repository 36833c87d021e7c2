/*
 * A lock object alongside a list of pending tasks; no methods.
 */
package inject

import completion.PendingTask

class RequestTracker {
    val lock = Any()
    val pendingTasks = ArrayList<PendingTask>()
}
