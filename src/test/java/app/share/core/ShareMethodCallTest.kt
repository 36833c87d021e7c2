/*
 * Tests ShareBridge handling method calls over Share and ShareSuccessManager. share, shareFiles
 * and shareUri each start a chooser from the application context. A share stays unanswered until
 * the next share answers it, an unknown method gets notImplemented, non-map arguments throw, and a
 * share without text is answered with an error.
 */
package app.share.core

import android.content.Intent
import android.net.Uri
import channel.MethodCall
import java.io.File
import messaging.MethodResultReply
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import sharecallback.ShareSuccessManager
import sharing.Share

@RunWith(RobolectricTestRunner::class)
class ShareMethodCallTest {
    private val application = RuntimeEnvironment.getApplication()
    private val bridge = ShareBridge(Share(application), ShareSuccessManager())

    private fun sharedIntent(): Intent {
        val chooser = shadowOf(application).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        // The application is not an Activity, so Share adds FLAG_ACTIVITY_NEW_TASK to the chooser.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, chooser.flags and Intent.FLAG_ACTIVITY_NEW_TASK)
        // The chooser carries the share intent as EXTRA_INTENT.
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
    }

    @Test
    fun sharesTextAndAnswersAnUnansweredShareAsUnavailable() {
        val first = RecordingReply()
        bridge.onMethodCall(MethodCall("share", mapOf("text" to "hello", "subject" to "greeting")), first)
        val intent = sharedIntent()
        assertEquals(Intent.ACTION_SEND, intent.action)
        assertEquals("hello", intent.getStringExtra(Intent.EXTRA_TEXT))
        assertEquals("greeting", intent.getStringExtra(Intent.EXTRA_SUBJECT))
        // The reply waits in the success manager instead of being answered at once.
        assertEquals(emptyList<Any>(), first.answers)
        bridge.onMethodCall(MethodCall("share", mapOf("text" to "again")), RecordingReply())
        // Starting another share answers the waiting reply with success and the unavailable
        // marker.
        assertEquals(listOf(listOf("success", "dev.fluttercommunity.plus/share/unavailable")), first.answers)
    }

    @Test
    fun sharesFilesAndUris() {
        bridge.onMethodCall(
            MethodCall("shareFiles", mapOf("paths" to listOf("/a.png", "/b.txt"), "mimeTypes" to listOf("image/png", "text/plain"))),
            RecordingReply()
        )
        val files = sharedIntent()
        assertEquals(Intent.ACTION_SEND_MULTIPLE, files.action)
        assertEquals("*/*", files.type)
        assertEquals(
            listOf(Uri.fromFile(File("/a.png")), Uri.fromFile(File("/b.txt"))),
            files.getParcelableArrayListExtra(Intent.EXTRA_STREAM, Uri::class.java)
        )
        bridge.onMethodCall(MethodCall("shareUri", mapOf("uri" to "https://example.org")), RecordingReply())
        // A URI is shared as plain text in EXTRA_TEXT.
        assertEquals("https://example.org", sharedIntent().getStringExtra(Intent.EXTRA_TEXT))
    }

    @Test
    fun answersUnknownMalformedAndFailedCalls() {
        val unknown = RecordingReply()
        bridge.onMethodCall(MethodCall("open", mapOf<String, Any>()), unknown)
        assertEquals(listOf(listOf("notImplemented")), unknown.answers)

        assertThrows(IllegalArgumentException::class.java) {
            bridge.onMethodCall(MethodCall("share", "text"), RecordingReply())
        }
        // The throwing call sent no answer, and the earlier reply is untouched.
        assertEquals(listOf(listOf("notImplemented")), unknown.answers)

        val failed = RecordingReply()
        bridge.onMethodCall(MethodCall("share", mapOf("subject" to "no text")), failed)
        // A share without text fails and is answered with the Share failed error code.
        assertEquals(listOf("error", "Share failed"), failed.answers.single().take(2))
        bridge.onMethodCall(MethodCall("share", mapOf("text" to "hello")), RecordingReply())
        // The failed call was already answered, so the next share does not answer it again.
        assertEquals(1, failed.answers.size)
    }

    /**
     * Records each answer as its kind followed by its arguments, in call order.
     */
    private class RecordingReply : MethodResultReply {
        val answers = ArrayList<List<Any?>>()

        override fun success(result: Any?) {
            answers += listOf("success", result)
        }

        override fun error(errorCode: String, errorMessage: String?, errorDetails: Any?) {
            answers += listOf("error", errorCode, errorMessage)
        }

        override fun notImplemented() {
            answers += listOf("notImplemented")
        }
    }
}
