/*
 * A shared empty ThreadValueMap; withValue on it returns new maps, leaving it empty.
 */
package threading

object ThreadValueMaps {
    val empty = ThreadValueMap(LongArray(0), arrayOf())
}
