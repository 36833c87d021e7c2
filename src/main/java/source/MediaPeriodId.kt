/*
 * Identifies a period by uid and window sequence; copyWithPeriodUid swaps the uid.
 */
package source

data class MediaPeriodId(val periodUid: Any?, val windowSequenceNumber: Long) {
    fun copyWithPeriodUid(newPeriodUid: Any?): MediaPeriodId {
        return copy(periodUid = newPeriodUid)
    }
}
