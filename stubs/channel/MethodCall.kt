// A stand-in for the Flutter engine's method call type, which the host hands in.
package channel

class MethodCall(val method: String, val arguments: Any?) {
    @Suppress("UNCHECKED_CAST")
    fun <T> argument(key: String): T? {
        return (arguments as Map<*, *>?)?.get(key) as T?
    }
}
