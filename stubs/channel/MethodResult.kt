// A stand-in for the Flutter engine's method result type, which the host implements.
package channel

interface MethodResult {
    fun success(result: Any?)
}
