/*
 * Receives DRM session events, each with a window index and a nullable period id; the DRM task
 * classes cast the playlist's listener to this type and call one method when run.
 */
package drm

import source.MediaPeriodId

interface DrmSessionEventListener {
    fun onDrmSessionAcquired(windowIndex: Int, mediaPeriodId: MediaPeriodId?, state: Int)

    fun onDrmKeysLoaded(windowIndex: Int, mediaPeriodId: MediaPeriodId?)

    fun onDrmSessionManagerError(windowIndex: Int, mediaPeriodId: MediaPeriodId?, error: Exception)

    fun onDrmKeysRestored(windowIndex: Int, mediaPeriodId: MediaPeriodId?)

    fun onDrmKeysRemoved(windowIndex: Int, mediaPeriodId: MediaPeriodId?)

    fun onDrmSessionReleased(windowIndex: Int, mediaPeriodId: MediaPeriodId?)
}
