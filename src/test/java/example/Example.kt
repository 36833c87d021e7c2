/*
 * Drives three ShareBridge roles end to end in one Robolectric test and prints what each one
 * yields. A share call goes through onMethodCall with a reply that prints any outcome, and the
 * activity it started is then read back to show the text that was sent. One bridge stores a user
 * id under a temp-directory identity config, and a second bridge on that same config reads the
 * identity back. Last, string and qualified-name tables resolve a class name by index.
 */
package example

import android.content.Intent
import app.share.core.ShareBridge
import channel.MethodCall
import identity.IdentityStorageConfig
import java.nio.file.Files
import logging.Logger
import messaging.MethodResultReply
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import proto.QualifiedName
import proto.QualifiedNameTable
import proto.StringTable
import sharecallback.ShareSuccessManager
import sharing.Share

/**
 * Plays the hosts' part: the Flutter engine sends a share call, an app stores an identity and a
 * metadata reader resolves a class name. Run it with `mvn -B test -Dtest=Example`.
 */
@RunWith(RobolectricTestRunner::class)
class Example {
    @Test
    fun run() {
        val application = RuntimeEnvironment.getApplication()
        val reply = object : MethodResultReply {
            override fun success(result: Any?) = println("share answered: $result")

            override fun error(errorCode: String, errorMessage: String?, errorDetails: Any?) =
                println("share failed: $errorCode $errorMessage")

            override fun notImplemented() = println("share not implemented")
        }
        val share = ShareBridge(Share(application), ShareSuccessManager())
        share.onMethodCall(MethodCall("share", mapOf("text" to "Hello from ShareBridge", "subject" to "Hi")), reply)
        // Robolectric records each started activity, and the shared intent is read from the
        // chooser's EXTRA_INTENT. It may be absent, hence the safe calls.
        val chooser = shadowOf(application).nextStartedActivity
        val sent = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)
        println("shared: " + sent?.getStringExtra(Intent.EXTRA_TEXT))

        val logger = object : Logger {
            override fun error(message: String) = println(message)
        }
        val directory = Files.createTempDirectory("identity").toFile()
        val config = IdentityStorageConfig("api-key", null, directory, "identity", logger)
        ShareBridge(config).setUserId("user-1")
        // A separate bridge built on the same config reads the identity, so the output depends on
        // what was written to the directory.
        println("identity: " + ShareBridge(config).getIdentity())

        val strings = StringTable(listOf("kotlin", "collections", "Map", "Entry"))
        // The first argument of each entry is the index of the entry before it, -1 for the first.
        // The second argument is a position in the string table, from kotlin at 0 to Entry at 3.
        val names = QualifiedNameTable(
            listOf(
                QualifiedName(-1, 0, QualifiedName.Kind.PACKAGE),
                QualifiedName(0, 1, QualifiedName.Kind.PACKAGE),
                QualifiedName(1, 2, QualifiedName.Kind.CLASS),
                QualifiedName(2, 3, QualifiedName.Kind.CLASS)
            )
        )
        // Index 3 asks for the last entry, whose chain of earlier indexes runs back through all
        // four entries.
        println("class name: " + ShareBridge(strings, names).getQualifiedClassName(3))
        // Removing the temp directory keeps the stored identity from surviving into later runs.
        directory.deleteRecursively()
    }
}
