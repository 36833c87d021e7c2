/*
 * Creates data sources; implementations decide what each createDataSource call returns.
 */
package app.share.core

interface DataSourceFactory {
    fun createDataSource(): DataSource
}
