/*
 * Maps table indexes to strings, qualified class names and local-class flags.
 */
package metadata

interface NameResolver {
    fun getString(index: Int): String

    fun getQualifiedClassName(index: Int): String

    fun isLocalClassName(index: Int): Boolean
}
