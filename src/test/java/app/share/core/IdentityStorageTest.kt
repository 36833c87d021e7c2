/*
 * Tests that ShareBridge keeps identity and API keys in a properties file in the configured
 * directory. Stored ids are cleared when a given key differs from a stored one, and an unreadable
 * file is rewritten after one error is logged.
 */
package app.share.core

import identity.Identity
import identity.IdentityStorageConfig
import java.io.File
import java.util.Properties
import logging.Logger
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder

class IdentityStorageTest {
    @get:Rule
    val folder = TemporaryFolder()

    private val errors = ArrayList<String>()
    private val logger = object : Logger {
        override fun error(message: String) {
            errors += message
        }
    }

    private fun config(apiKey: String?, experimentApiKey: String?) =
        IdentityStorageConfig(apiKey, experimentApiKey, File(folder.root, "a/b"), "identity", logger)

    /**
     * The file name gets a .properties suffix inside nested directories that the bridge creates.
     */
    private val file get() = File(folder.root, "a/b/identity.properties")

    private fun stored() = Properties().apply { file.inputStream().use { load(it) } }

    @Test
    fun storesIdentityOnDisk() {
        val bridge = ShareBridge(config("key", "experiment"))
        assertEquals(mapOf("api_key" to "key", "experiment_api_key" to "experiment"), stored())
        bridge.setUserId("user")
        bridge.setDeviceId(null)
        assertEquals(Identity("user", ""), ShareBridge(config("key", "experiment")).getIdentity())
    }

    @Test
    fun clearsIdentityOnlyWhenAStoredKeyDiffers() {
        ShareBridge(config("key", null)).setUserId("user")
        // A null key is not compared and an absent stored key causes no clear, so the user id
        // survives.
        assertEquals("user", ShareBridge(config(null, "experiment")).getIdentity().userId)
        ShareBridge(config("key", "other")).setDeviceId("device")
        // The experiment key changed to other, so the user id was cleared before the device id was
        // set.
        assertEquals(Identity(null, "device"), ShareBridge(config("key", "other")).getIdentity())
        ShareBridge(config("new", "other"))
        // A new API key clears the device id too, leaving only the keys.
        assertEquals(mapOf("api_key" to "new", "experiment_api_key" to "other"), stored())
    }

    @Test
    fun recreatesAnUnreadableFile() {
        file.parentFile.mkdirs()
        file.writeText("user_id=\\uZZZZ\n")
        ShareBridge(config("key", null))
        assertEquals(mapOf("api_key" to "key"), stored())
        assertEquals(1, errors.size)
        assertTrue(errors[0].startsWith("Failed to load property file with path " + file.absolutePath))
        assertTrue(errors[0].contains("IllegalArgumentException"))
    }
}
