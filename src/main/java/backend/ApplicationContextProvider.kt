/*
 * Holds a module whose Android context may be null, so readers must check it.
 */
package backend

import android.content.Context

class ApplicationContextProvider(val module: Module) {
    class Module(val context: Context?)
}
