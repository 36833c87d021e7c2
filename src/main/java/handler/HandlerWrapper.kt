/*
 * Posts a Runnable to a thread; returns whether it was queued.
 */
package handler

interface HandlerWrapper {
    fun post(runnable: Runnable): Boolean
}
