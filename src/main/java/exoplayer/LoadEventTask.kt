/*
 * Runnable that forwards a started, completed or canceled load to the MediaSourceEventListener
 * held in the bridge's HandlerHolder, with eventParameters supplying the window index and the
 * nullable period id.
 */
package exoplayer

import android.util.Pair
import app.share.core.ShareBridge
import holder.HandlerHolder
import media.MediaLoadData
import source.LoadEventInfo
import source.MediaPeriodId
import source.MediaSourceEventListener

/**
 * Kind 0 reports a load started, 1 completed and 2 canceled.
 */
class LoadEventTask(
    val bridge: ShareBridge,
    val eventParameters: Pair<Int, MediaPeriodId?>,
    val loadEventInfo: LoadEventInfo,
    val mediaLoadData: MediaLoadData,
    val kind: Int
) : Runnable {
    override fun run() {
        // The casts throw ClassCastException if bridge.second or its listener has another type.
        val listener = (bridge.second as HandlerHolder).eventListener as MediaSourceEventListener
        val windowIndex = eventParameters.first
        val mediaPeriodId = eventParameters.second
        when (kind) {
            0 -> listener.onLoadStarted(windowIndex, mediaPeriodId, loadEventInfo, mediaLoadData)
            1 -> listener.onLoadCompleted(windowIndex, mediaPeriodId, loadEventInfo, mediaLoadData)
            // Other kinds deliver nothing.
            2 -> listener.onLoadCanceled(windowIndex, mediaPeriodId, loadEventInfo, mediaLoadData)
        }
    }
}
