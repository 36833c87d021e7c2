/*
 * Supplies a non-null value of unspecified type on each get call.
 */
package inject

interface ValueProvider {
    fun get(): Any
}
