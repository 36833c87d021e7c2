/*
 * Runnable that forwards one DRM key or session event, reading the listener from the bridge's
 * HandlerHolder and the window index and period id from eventParameters.
 */
package exoplayer

import android.util.Pair
import app.share.core.ShareBridge
import drm.DrmSessionEventListener
import holder.HandlerHolder
import source.MediaPeriodId

/**
 * Kind 0 reports keys loaded, 1 restored, 2 removed and 3 a session released.
 */
class DrmEventTask(
    val bridge: ShareBridge,
    val eventParameters: Pair<Int, MediaPeriodId?>,
    val kind: Int
) : Runnable {
    override fun run() {
        // Both casts throw ClassCastException when bridge.second is not a HandlerHolder holding a
        // DrmSessionEventListener.
        val listener = (bridge.second as HandlerHolder).eventListener as DrmSessionEventListener
        val windowIndex = eventParameters.first
        val mediaPeriodId = eventParameters.second
        when (kind) {
            0 -> listener.onDrmKeysLoaded(windowIndex, mediaPeriodId)
            1 -> listener.onDrmKeysRestored(windowIndex, mediaPeriodId)
            2 -> listener.onDrmKeysRemoved(windowIndex, mediaPeriodId)
            // Any other kind delivers nothing.
            3 -> listener.onDrmSessionReleased(windowIndex, mediaPeriodId)
        }
    }
}
