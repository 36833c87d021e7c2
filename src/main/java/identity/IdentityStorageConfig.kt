/*
 * Identity storage settings: API keys, target directory, file name and optional logger.
 */
package identity

import java.io.File
import logging.Logger

class IdentityStorageConfig(
    val apiKey: String?,
    val experimentApiKey: String?,
    val storageDirectory: File,
    val fileName: String,
    val logger: Logger?
)
