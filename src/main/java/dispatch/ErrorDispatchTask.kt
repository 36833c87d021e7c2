package dispatch

import android.util.Pair
import app.share.core.ShareBridge
import drm.DrmSessionEventListener
import holder.HandlerHolder
import source.MediaPeriodId

/**
 * Reports a DRM session manager error; kind 25 is the only one posted.
 */
class ErrorDispatchTask(
    val bridge: ShareBridge,
    val eventParameters: Pair<Int, MediaPeriodId?>,
    val error: Exception,
    val kind: Int
) : Runnable {
    override fun run() {
        val listener = (bridge.second as HandlerHolder).eventListener as DrmSessionEventListener
        listener.onDrmSessionManagerError(eventParameters.first, eventParameters.second, error)
    }
}
