/*
 * Per-child state: uid, active period ids and a window index offset.
 */
package exoplayer

import source.MediaPeriodId

class MediaSourceHolder(val uid: Any) {
    val activeMediaPeriodIds = ArrayList<MediaPeriodId>()
    var firstWindowIndexInChild = 0
}
