/*
 * Runnable that forwards load data without load info to the MediaSourceEventListener held in the
 * bridge's HandlerHolder.
 */
package exoplayer

import android.util.Pair
import app.share.core.ShareBridge
import holder.HandlerHolder
import media.MediaLoadData
import source.MediaPeriodId
import source.MediaSourceEventListener

/**
 * Kind 1 reports a downstream format change and 0 an upstream discard.
 */
class MediaLoadDataTask(
    val bridge: ShareBridge,
    val eventParameters: Pair<Int, MediaPeriodId?>,
    val mediaLoadData: MediaLoadData,
    val kind: Int
) : Runnable {
    override fun run() {
        val listener = (bridge.second as HandlerHolder).eventListener as MediaSourceEventListener
        // Any kind other than 0 or 1 delivers nothing, and the listener cast throws if it has
        // another type.
        when (kind) {
            0 -> listener.onUpstreamDiscarded(eventParameters.first, eventParameters.second, mediaLoadData)
            1 -> listener.onDownstreamFormatChanged(eventParameters.first, eventParameters.second, mediaLoadData)
        }
    }
}
