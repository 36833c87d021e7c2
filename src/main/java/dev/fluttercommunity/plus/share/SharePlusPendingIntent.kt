package dev.fluttercommunity.plus.share

object SharePlusPendingIntent {
    // The target that the last share went to; cleared before each share.
    var result = ""
}
