/*
 * Keeps a Properties map in memory and rewrites the whole file after each putString.
 */
package storage

import java.io.File
import java.io.FileOutputStream
import java.util.Properties
import logging.Logger

class PropertiesFile {
    var logger: Logger? = null
    /**
     * properties and file must be assigned before any call, or lateinit access throws.
     */
    lateinit var properties: Properties
    lateinit var file: File

    fun save() {
        FileOutputStream(file).use { stream ->
            properties.store(stream, null)
        }
    }

    fun putString(key: String, value: String) {
        properties.setProperty(key, value)
        save()
    }
}
