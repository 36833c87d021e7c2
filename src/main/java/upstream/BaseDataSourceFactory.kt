/*
 * Creates a fresh anonymous DataSource on every call, so no two calls share one.
 */
package upstream

import app.share.core.DataSource
import app.share.core.DataSourceFactory

class BaseDataSourceFactory(val kind: Int) : DataSourceFactory {
    override fun createDataSource(): DataSource {
        return object : DataSource {}
    }
}
