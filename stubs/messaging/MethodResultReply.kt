// A stand-in for the Flutter engine's full method result type, which the host implements.
package messaging

import channel.MethodResult

interface MethodResultReply : MethodResult {
    fun error(errorCode: String, errorMessage: String?, errorDetails: Any?)

    fun notImplemented()
}
