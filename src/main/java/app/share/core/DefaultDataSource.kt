package app.share.core

import android.content.Context

/**
 * Wraps the base source that its factory created, together with the context it reads through.
 */
class DefaultDataSource(val context: Context, val baseDataSource: DataSource) : DataSource
