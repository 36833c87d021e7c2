package sharing

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import java.io.File

class Share(val context: Context) {
    fun share(text: String, subject: String?) {
        val intent = Intent(Intent.ACTION_SEND)
        intent.type = "text/plain"
        intent.putExtra(Intent.EXTRA_TEXT, text)
        if (subject != null) {
            intent.putExtra(Intent.EXTRA_SUBJECT, subject)
        }
        startChooser(intent)
    }

    /**
     * One file is sent with ACTION_SEND, more with ACTION_SEND_MULTIPLE. The type is the files' one
     * MIME type, or any type when they differ or none is given.
     */
    fun shareFiles(paths: List<String>, mimeTypes: List<String>?, text: String?, subject: String?) {
        val uris = ArrayList(paths.map { Uri.fromFile(File(it)) })
        val intent = if (uris.size == 1) {
            Intent(Intent.ACTION_SEND).putExtra(Intent.EXTRA_STREAM, uris[0])
        } else {
            Intent(Intent.ACTION_SEND_MULTIPLE).putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris)
        }
        intent.type = mimeTypes?.distinct()?.singleOrNull() ?: "*/*"
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        if (text != null) {
            intent.putExtra(Intent.EXTRA_TEXT, text)
        }
        if (subject != null) {
            intent.putExtra(Intent.EXTRA_SUBJECT, subject)
        }
        startChooser(intent)
    }

    private fun startChooser(intent: Intent) {
        val chooser = Intent.createChooser(intent, null)
        // Only an Activity can start another in its own task.
        if (context !is Activity) {
            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        context.startActivity(chooser)
    }
}
