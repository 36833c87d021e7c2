// A stand-in for the Flutter engine's method call handler type, which the host calls.
package channel

interface MethodCallHandler {
    fun onMethodCall(call: MethodCall, result: MethodResult)
}
