package ch.rts

import android.app.Application
import android.content.Intent
import android.net.Uri
import android.os.Looper
import androidx.navigation.fragment.NavHostFragment
import androidx.test.core.app.ApplicationProvider
import ch.rts.rtsinfo.MainActivity
import ch.rts.rtsinfo.R
import ch.rts.stubs.ContentServer
import org.junit.rules.ExternalResource
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import java.nio.file.Paths

/** The stand-in content server, on the port of the app's setting `configuration_hummingbird_url`. */
class ServerRule : ExternalResource() {
    private lateinit var server: ContentServer
    public override fun before() {
        val url = ApplicationProvider.getApplicationContext<Application>().getString(R.string.configuration_hummingbird_url)
        server = ContentServer.start(Uri.parse(url).port, Paths.get("stubs/data"))
    }
    public override fun after() = server.stop()
}

/**
 * The app as Android starts it: the manifest's Application (made by Robolectric) and its launcher
 * activity, with the stand-in content server.
 */
class AppRule : ExternalResource() {
    val server = ServerRule()
    lateinit var controller: ActivityController<MainActivity>
    val activity get() = controller.get()

    fun launch(): MainActivity {
        val app = ApplicationProvider.getApplicationContext<Application>()
        val intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        @Suppress("UNCHECKED_CAST")
        controller = Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<MainActivity>, intent).setup()
        return activity
    }

    fun newIntent(vararg extras: Pair<String, String>) {
        controller.newIntent(Intent(activity, MainActivity::class.java).apply { extras.forEach { (k, v) -> putExtra(k, v) } })
    }

    val destination get() = (activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment)
        .navController.currentDestination?.id

    override fun before() {
        try {
            server.before()
        } catch (e: Exception) {
            stopKoin()
            throw e
        }
    }

    override fun after() {
        server.after()
        stopKoin()
    }
}

/** Runs the main looper and lets background work and server calls go on, until [done] or 10 s. */
fun settle(done: () -> Boolean = { false }): Boolean {
    val end = System.currentTimeMillis() + 10_000
    while (System.currentTimeMillis() < end) {
        shadowOf(Looper.getMainLooper()).idle()
        if (done()) return true
        Thread.sleep(20)
    }
    return false
}
