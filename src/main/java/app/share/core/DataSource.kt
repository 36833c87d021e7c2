/*
 * An empty type that data sources implement, so factories and wrappers can pass them around.
 */
package app.share.core

interface DataSource
