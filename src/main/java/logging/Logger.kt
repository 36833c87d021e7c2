/*
 * Error-only logging sink; the tests collect messages through it.
 */
package logging

interface Logger {
    fun error(message: String)
}
