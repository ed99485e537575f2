package ch.rts

import android.app.Activity
import android.app.Application
import android.app.PendingIntent
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import ch.rts.domain.repository.HummingbirdRepository
import ch.rts.host.startProcess
import ch.rts.rtsinfo.MainActivity
import ch.rts.rtsinfo.R
import ch.rts.stubs.ContentServer
import ch.srg.srgmediaplayer.fragment.utils.SRGLetterboxDependencies
import androidx.startup.AppInitializer
import androidx.work.impl.WorkManagerImpl
import ch.srg.identity.IdentityManager
import com.fasterxml.jackson.databind.JsonNode
import com.fasterxml.jackson.databind.ObjectMapper
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.urbanairship.UAirship
import org.junit.rules.ExternalResource
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.android.controller.ActivityController
import java.nio.file.Path
import org.robolectric.util.ReflectionHelpers
import java.net.URL
import java.nio.file.Paths

/** The stand-in content server, on the port of the app's setting `configuration_hummingbird_url`; also the player's integration layer. */
class ServerRule : ExternalResource() {
    private lateinit var server: ContentServer
    public override fun before() = serve(Paths.get("stubs/data"))
    public override fun after() = server.stop()

    /** Serves the data folder [data] from now on, as the server would once its data changed. */
    fun serve(data: Path) {
        if (this::server.isInitialized) server.stop()
        val url = ApplicationProvider.getApplicationContext<Application>().getString(R.string.configuration_hummingbird_url)
        server = ContentServer.start(Uri.parse(url).port, data)
        // the player library's integration layer is the same server
        System.setProperty("srg.il.url", "http://127.0.0.1:${server.port()}")
    }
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

    /** Launches the app and closes the one-time new-version page: the main feed shows. */
    fun start(): MainActivity {
        launch()
        settle { destination == R.id.web_view_fragment }
        activity.onBackPressedDispatcher.onBackPressed()
        settle { destination == R.id.feed_fragment }
        return activity
    }

    /**
     * Taps a notification: its intent reaches the running activity, or starts a new one when it
     * clears the task (a navigation deep link).
     */
    fun open(notificationIntent: PendingIntent) {
        val pending = shadowOf(notificationIntent)
        val intent = if (pending.isActivity) pending.savedIntent else pending.savedIntents.last()
        if (intent.flags and Intent.FLAG_ACTIVITY_CLEAR_TASK != 0) {
            controller.pause().stop().destroy()
            @Suppress("UNCHECKED_CAST")
            controller = Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<MainActivity>, intent).setup()
        } else {
            controller.newIntent(intent)
        }
    }

    val destination get() = (activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment)
        .navController.currentDestination?.id

    override fun before() {
        try {
            startProviders()
            server.before()
        } catch (e: Exception) {
            stopKoin()
            throw e
        }
    }

    override fun after() {
        // a live activity's AppCompat delegate stays registered (statically) for the next test's theme changes
        if (::controller.isInitialized && !activity.isDestroyed) controller.pause().stop().destroy()
        server.after()
        stopKoin()
        // The repository is a process-wide singleton holding the database and preferences of the
        // test's application: each test starts the app as a new process would, without it.
        HummingbirdRepository::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
        // the app's process ends with the test, and the player library's objects (controllers) with it
        ReflectionHelpers.setStaticField(SRGLetterboxDependencies::class.java, "instance", null)
    }

    /**
     * The process's start, as the host does it ([startProcess]). Each test's app is a new process: the
     * process-wide instances that the libraries made for the test before (WorkManager, androidx.startup,
     * the push SDK, the identity service) are dropped.
     */
    private fun startProviders() {
        fun drop(type: Class<*>, field: String) = type.getDeclaredField(field).apply { isAccessible = true }.set(null, null)
        WorkManagerImpl::class.java.declaredFields.filter { it.type == WorkManagerImpl::class.java }.forEach { drop(WorkManagerImpl::class.java, it.name) }
        drop(AppInitializer::class.java, "sInstance")
        drop(UAirship::class.java, "shared")
        val app = ApplicationProvider.getApplicationContext<Application>()
        // the app's start made the identity service read its sign-in already, but into the instance before
        IdentityManager::class.java.getDeclaredField("prefs").apply { isAccessible = true }.set(IdentityManager.getInstance(), null)
        IdentityManager.init(app)
        startProcess(app)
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

/** The shown text view whose text is [text], in an open dialog or else in the activity. */
fun Activity.viewWithText(text: String): TextView? {
    fun find(v: View): TextView? = when {
        v is TextView && v.isShown && v.text.toString() == text -> v
        v is ViewGroup -> (0 until v.childCount).firstNotNullOfOrNull { find(v.getChildAt(it)) }
        else -> null
    }
    val dialogs = ShadowDialog.getShownDialogs().filter { it.isShowing }.map { it.window!!.decorView }
    return (dialogs.reversed() + window.decorView).firstNotNullOfOrNull { find(it) }
}

/** The shown text view whose text is [text], scrolling the shown lists down to it as a user would. */
fun Activity.scrollTo(text: String): TextView? {
    fun lists(v: View): List<RecyclerView> = when {
        v is RecyclerView && v.isShown -> listOf(v)
        v is ViewGroup -> (0 until v.childCount).flatMap { lists(v.getChildAt(it)) }
        else -> emptyList()
    }
    repeat(20) {
        viewWithText(text)?.let { return it }
        lists(window.decorView).forEach { it.scrollBy(0, it.height / 2) }
        shadowOf(Looper.getMainLooper()).idle()
    }
    return null
}

/** Taps the view showing [text] or, when it is not clickable itself, the clickable view holding it. */
fun Activity.tap(text: String) {
    var view: View = scrollTo(text) ?: throw AssertionError("nothing shows \"$text\"")
    while (!view.isClickable && view.parent !is AdapterView<*>) view = view.parent as View
    (view.parent as? AdapterView<*>)?.let { list ->
        val position = list.getPositionForView(view)
        list.performItemClick(view, position, list.getItemIdAtPosition(position))
    } ?: view.performClick()
}

/** A push message as the push service hands it to the SDK. */
fun receivePush(vararg data: Pair<String, String>) =
    UAirship.shared().pushManager.onPushReceived(Bundle().apply { data.forEach { (k, v) -> putString(k, v) } })

/** What the push server keeps for this device's channel: its tags, whether a user is named. */
fun serverChannel(): JsonNode {
    val airship = UAirship.shared()
    val url = ApplicationProvider.getApplicationContext<Application>().getString(R.string.configuration_hummingbird_url) +
        "/api/notification/v2/${airship.airshipConfigOptions.appKey}/channels/android/${airship.channel.id}"
    return ObjectMapper().readTree(URL(url))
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
