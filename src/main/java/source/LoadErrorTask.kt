/*
 * Runnable that hands a failed load, its IOException and the canceled flag to the
 * MediaSourceEventListener in the bridge's HandlerHolder, with window index and period id taken
 * from eventParameters.
 */
package source

import android.util.Pair
import app.share.core.ShareBridge
import holder.HandlerHolder
import java.io.IOException
import media.MediaLoadData

/**
 * Reports a load error; kind 1 is the only one posted.
 */
class LoadErrorTask(
    val bridge: ShareBridge,
    val eventParameters: Pair<Int, MediaPeriodId?>,
    val loadEventInfo: LoadEventInfo,
    val mediaLoadData: MediaLoadData,
    val error: IOException,
    val wasCanceled: Boolean,
    val kind: Int
) : Runnable {
    override fun run() {
        // The cast throws ClassCastException when the held listener has another type.
        val listener = (bridge.second as HandlerHolder).eventListener as MediaSourceEventListener
        listener.onLoadError(
            eventParameters.first,
            eventParameters.second,
            loadEventInfo,
            mediaLoadData,
            error,
            wasCanceled
        )
    }
}
