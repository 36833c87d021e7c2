package drm

import android.util.Pair
import app.share.core.ShareBridge
import holder.HandlerHolder
import source.MediaPeriodId

/**
 * Reports a DRM session acquired in the given state; kind 7 is the only one posted.
 */
class SessionStateTask(
    val bridge: ShareBridge,
    val eventParameters: Pair<Int, MediaPeriodId?>,
    val state: Int,
    val kind: Int
) : Runnable {
    override fun run() {
        val listener = (bridge.second as HandlerHolder).eventListener as DrmSessionEventListener
        listener.onDrmSessionAcquired(eventParameters.first, eventParameters.second, state)
    }
}
