/*
 * Callback invoked with a Play services Task when that task finishes.
 */
package completion

import com.google.android.gms.tasks.Task

interface CompletionListener {
    fun onComplete(task: Task<*>)
}
