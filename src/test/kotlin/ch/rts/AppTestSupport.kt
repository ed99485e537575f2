package ch.rts

import android.app.Application
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import ch.rts.rtsinfo.MainActivity
import ch.rts.rtsinfo.R
import ch.rts.stubs.ContentServer
import com.google.android.material.bottomnavigation.BottomNavigationView
import org.junit.rules.ExternalResource
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import java.nio.file.Paths

/** The stand-in content server, on the port of the app's setting `configuration_hummingbird_url`; also the player's integration layer. */
class ServerRule : ExternalResource() {
    private lateinit var server: ContentServer
    public override fun before() {
        val url = ApplicationProvider.getApplicationContext<Application>().getString(R.string.configuration_hummingbird_url)
        server = ContentServer.start(Uri.parse(url).port, Paths.get("stubs/data"))
        // the player library's integration layer is the same server
        System.setProperty("srg.il.url", "http://127.0.0.1:${server.port()}")
    }
    public override fun after() = server.stop()
}

/**
 * The app as Android starts it: the manifest's Application (made by Robolectric) and its launcher
 * activity, with the stand-in content server.
 */
class AppRule : ExternalResource() {
    /** The content server: a test may stop it (after()) and start it again (before()), as an outage. */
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

    /** Launches the app and closes the one-time new-version page shown over the main feed (as StartTest does). */
    fun launchToFeed(): MainActivity {
        launch()
        settle { destination == R.id.web_view_fragment }
        activity.onBackPressedDispatcher.onBackPressed()
        settle { destination == R.id.feed_fragment }
        return activity
    }

    /** Taps the bottom navigation's [tab] and there the media titled [title]: the player opens. */
    fun openMedia(tab: Int, title: String) {
        activity.findViewById<BottomNavigationView>(R.id.bottom_nav).selectedItemId = tab
        settle { findText(activity.window.decorView, title) != null }
        tapText(activity.window.decorView, title)
        if (!settle { destination == R.id.player_fragment }) throw AssertionError("no player for \"$title\"")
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

/** The first shown view under [root] (depth first) that [match]es, or null. */
fun findView(root: View, match: (View) -> Boolean): View? {
    if (!root.isShown) return null
    if (match(root)) return root
    if (root is ViewGroup) for (i in 0 until root.childCount) findView(root.getChildAt(i), match)?.let { return it }
    return null
}

/** The shown text view with [text] under [root]; shown lists are scrolled down item by item until one holds it. */
fun findText(root: View, text: String): TextView? {
    val match = { v: View -> v is TextView && v.text.toString() == text }
    findView(root, match)?.let { return it as TextView }
    val lists = mutableListOf<RecyclerView>()
    findView(root) { if (it is RecyclerView) lists += it; false }
    for (rv in lists) for (i in ((rv.layoutManager as? LinearLayoutManager)?.findLastVisibleItemPosition() ?: 0) until (rv.adapter?.itemCount ?: 0)) {
        rv.scrollToPosition(i)
        shadowOf(Looper.getMainLooper()).idle()
        findView(rv, match)?.let { return it as TextView }
    }
    return null
}

/** Taps the text [text] shown under [root] as a finger would: the click goes to the nearest clickable view holding it. */
fun tapText(root: View, text: String) {
    var v: View = findText(root, text) ?: throw AssertionError("no view shows \"$text\"")
    while (!v.isClickable) v = v.parent as View
    v.performClick()
    shadowOf(Looper.getMainLooper()).idle()
}

/** Taps the item [id] of the [toolbar]'s menu, which must be shown (in the bar or its overflow). */
fun tapMenuItem(toolbar: Toolbar, id: Int) {
    val item = toolbar.menu.findItem(id)
    if (item == null || !item.isVisible) throw AssertionError("menu item not shown: " + toolbar.resources.getResourceEntryName(id))
    toolbar.menu.performIdentifierAction(id, 0)
    shadowOf(Looper.getMainLooper()).idle()
}
