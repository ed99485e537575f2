package ch.rts.host

import android.app.DownloadManager
import android.content.Intent
import android.os.Handler
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowDownloadManager
import org.robolectric.util.ReflectionHelpers
import java.io.File
import java.net.HttpURLConnection
import java.net.URL
import kotlin.concurrent.thread

/**
 * The host's DownloadManager as the system runs it (Robolectric's own only keeps the requests): an
 * enqueued request is fetched over HTTP on a thread of its own into its destination file, its status
 * goes from pending to running to successful (or failed), and ACTION_DOWNLOAD_COMPLETE is sent to the
 * app. Ids start at 1, as the system's rows do; a query keeps to its status filter; a removed download
 * loses its file. Set for the start and every test in robolectric.properties.
 */
@Implements(DownloadManager::class)
class SystemDownloadManager : ShadowDownloadManager() {

    @Implementation
    override fun enqueue(request: DownloadManager.Request): Long {
        var id = super.enqueue(request)
        if (id == 0L) {
            super.remove(0L)
            id = super.enqueue(request)
        }
        val download = Shadow.extract<ShadowRequest>(request)
        download.status = DownloadManager.STATUS_PENDING
        thread(isDaemon = true, name = "download-$id") { fetch(id, download) }
        return id
    }

    private fun fetch(id: Long, download: ShadowRequest) {
        // the system's download service takes the request up a moment later, not within the enqueue
        Thread.sleep(300)
        download.status = DownloadManager.STATUS_RUNNING
        val file = File(download.destination.path!!)
        try {
            val connection = URL(download.uri.toString()).openConnection() as HttpURLConnection
            try {
                if (connection.responseCode != HttpURLConnection.HTTP_OK) throw java.io.IOException("HTTP ${connection.responseCode}")
                download.totalSize = connection.contentLengthLong
                file.parentFile?.mkdirs()
                connection.inputStream.use { input ->
                    file.outputStream().use { output ->
                        val buffer = ByteArray(8192)
                        var n = input.read(buffer)
                        while (n > 0) {
                            output.write(buffer, 0, n)
                            download.bytesSoFar += n
                            n = input.read(buffer)
                        }
                    }
                }
                download.status = DownloadManager.STATUS_SUCCESSFUL
            } finally {
                connection.disconnect()
            }
        } catch (e: Exception) {
            file.delete()
            download.status = DownloadManager.STATUS_FAILED
        }
        if (getRequest(id) == null) {
            file.delete()
            return
        }
        Handler(Looper.getMainLooper()).post {
            val app = ApplicationProvider.getApplicationContext<android.app.Application>()
            app.sendBroadcast(Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
                .putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id)
                .setPackage(app.packageName))
        }
    }

    @Implementation
    override fun query(query: DownloadManager.Query): android.database.Cursor {
        val cursor = super.query(query)
        val statuses = ReflectionHelpers.getField<Int?>(query, "mStatusFlags")
        if (statuses != null) {
            ReflectionHelpers.getField<MutableList<DownloadManager.Request>>(cursor, "requests")
                .removeAll { Shadow.extract<ShadowRequest>(it).status and statuses == 0 }
        }
        return cursor
    }

    @Implementation
    override fun remove(vararg ids: Long): Int {
        ids.forEach { id -> getRequest(id)?.let { File(Shadow.extract<ShadowRequest>(it).destination.path!!).delete() } }
        return super.remove(*ids)
    }
}
