package sharecallback

import channel.MethodResult
import java.util.concurrent.atomic.AtomicBoolean

/**
 * isCalledBack is true while no share waits for its answer; callback is the waiting result.
 */
class ShareSuccessManager {
    val isCalledBack = AtomicBoolean(true)
    var callback: MethodResult? = null
}
