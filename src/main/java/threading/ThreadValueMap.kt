package threading

/**
 * Thread ids and their values side by side. A map is never resized: withValue gives a new one, while
 * values may be replaced in place.
 */
class ThreadValueMap(val ids: LongArray, val values: Array<Any?>) {
    fun indexOf(id: Long): Int {
        return ids.indexOf(id)
    }

    fun withValue(id: Long, value: Any?): ThreadValueMap {
        return ThreadValueMap(ids + id, values + value)
    }
}
