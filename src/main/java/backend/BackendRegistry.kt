/*
 * Pairs an Android context with a creation context factory, adding no behaviour.
 */
package backend

import android.content.Context

class BackendRegistry(val context: Context, val creationContextFactory: CreationContextFactory)
