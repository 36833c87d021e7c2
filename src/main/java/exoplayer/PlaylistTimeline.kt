package exoplayer

object PlaylistTimeline {
    const val firstIndex = 0
}
