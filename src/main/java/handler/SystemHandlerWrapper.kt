/*
 * Posts runnables through an Android Handler, returning whether Handler.post queued them.
 */
package handler

import android.os.Handler

class SystemHandlerWrapper(val handler: Handler) : HandlerWrapper {
    override fun post(runnable: Runnable): Boolean {
        return handler.post(runnable)
    }
}
