package ch.rts.rtskit

import android.app.Activity
import android.app.Application
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.widget.AbsListView
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import ch.rts.host.startProcess
import ch.rts.rtskit.model.Article
import ch.rts.rtskit.model.Section
import ch.rts.rtskit.ui.SideMenusMainActivity
import ch.rts.rtskit.ui.sidebar.SidebarView
import ch.rts.settle
import ch.rts.stubs.ContentServer
import org.junit.Rule
import org.junit.experimental.categories.Category
import org.junit.rules.ExternalResource
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import java.nio.file.Paths
import java.util.Properties

/**
 * A test of the 1.4.15 app: run by its own surefire execution, with its Robolectric config (its manifest and
 * resources); the category keeps it out of the 3.3.9 app's run. [kit] is the app with the content server.
 */
@RunWith(RobolectricTestRunner::class)
@Category(KitTest::class)
@Config(shadows = [ShadowPackageMonitor::class])
abstract class KitTest {
    @get:Rule val kit = KitRule()
}

/**
 * The 1.4.15 app as Android starts it: its manifest's Application (GlobalApplication, made by Robolectric)
 * and its launcher activity from the PackageManager, with the stand-in content server on the port of the
 * app's configuration URL (asset rtskit.properties).
 */
class KitRule : ExternalResource() {
    private lateinit var server: ContentServer
    lateinit var controller: ActivityController<SideMenusMainActivity>
    val activity get() = controller.get()
    val app get() = ApplicationProvider.getApplicationContext<Application>()

    private var serverUp = false

    override fun before() {
        if (System.getenv("KIT_LOG") != null) org.robolectric.shadows.ShadowLog.stream = System.out
        startProcess(app)
        startServer()
    }

    override fun after() = stopServer()

    fun startServer() {
        val props = Properties().apply { app.assets.open("rtskit.properties").use { load(it) } }
        server = ContentServer.start(Uri.parse(props.getProperty("configurationUrl")).port, Paths.get("stubs/data"))
        serverUp = true
    }

    fun stopServer() {
        if (serverUp) server.stop()
        serverUp = false
    }

    fun launch(): SideMenusMainActivity {
        val intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        @Suppress("UNCHECKED_CAST")
        controller = Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<SideMenusMainActivity>, intent).setup()
        return activity
    }

    /**
     * Runs the services the app asked to start, as the system would, until none is pending; returns them.
     * An IntentService handles its intent on its own thread: [settle] lets it finish.
     */
    fun runServices(): List<android.app.Service> {
        val started = mutableListOf<android.app.Service>()
        val all = shadowOf(app).allStartedServices
        while (handled < all.size) {
            val intent = all[handled++]
            // Robolectric lists a bind to a service made with [service] among the started ones: a bind creates the
            // service (done) and gives it no start command
            if (intent.action == null && intent.component!!.className in bound) continue
            val service = running.getOrPut(intent.component!!.className) {
                @Suppress("UNCHECKED_CAST")
                Robolectric.buildService(Class.forName(intent.component!!.className) as Class<android.app.Service>, intent).create().get()
            }
            service.onStartCommand(intent, 0, handled)
            started += service
        }
        return started
    }

    private var handled = 0
    private val running = mutableMapOf<String, android.app.Service>()
    private val bound = mutableSetOf<String>()

    /** The app's service of this type, created as the system creates it for a first bind or start, and bound to its clients. */
    fun <T : android.app.Service> service(type: Class<T>): T {
        @Suppress("UNCHECKED_CAST")
        val service = running.getOrPut(type.name) { Robolectric.buildService(type).create().get() } as T
        bound += type.name
        ch.rts.host.bound(app, service)   // the host's, not the set above
        return service
    }

    /** The activity the app started last (from [from], or from the application), created and shown. */
    fun <T : Activity> next(from: Activity = activity): T {
        val intent = shadowOf(from).nextStartedActivity ?: shadowOf(app).nextStartedActivity
        @Suppress("UNCHECKED_CAST")
        return Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<T>, intent).setup().get()
    }
}

/** Scrolls the list to [position] and taps its row, as a finger does. */
fun AbsListView.tap(position: Int) {
    setSelection(position)
    settle { position in firstVisiblePosition..lastVisiblePosition && getChildAt(position - firstVisiblePosition) != null }
    performItemClick(getChildAt(position - firstVisiblePosition), position, adapter.getItemId(position))
    settle { true }
}

/** Taps the row of the article titled [title] in the list of articles. */
fun AbsListView.tapArticle(title: String) = tap((0 until count).first { (getItemAtPosition(it) as? Article)?.title == title })

/** Opens the side menu and taps the section titled [title]. */
fun SideMenusMainActivity.tapSection(title: String, menu: Int = R.id.sidebar_left) {
    val sidebar = findViewById<SidebarView>(menu)
    findViewById<android.support.v4.widget.DrawerLayout>(R.id.drawerlayout).openDrawer(sidebar)
    waitFor(1, this)
    settle { sidebar.count > 0 }
    val adapter = sidebar.expandableListAdapter
    val group = (0 until adapter.groupCount).first { (adapter.getGroup(it) as Section).title == title }
    sidebar.tap(sidebar.getFlatListPosition(android.widget.ExpandableListView.getPackedPositionForGroup(group)))
    waitFor(1, this)
}

/**
 * Lets [seconds] go by on the main thread's clock (delayed work runs), the screen of [activity] drawing its
 * frames meanwhile (what moves views along, as a drawer sliding, runs when they are drawn).
 */
fun waitFor(seconds: Long, activity: Activity? = null) {
    val looper = shadowOf(android.os.Looper.getMainLooper())
    val decor = activity?.window?.decorView
    val canvas = android.graphics.Canvas()
    repeat((seconds * 1000 / 16).toInt()) {
        looper.idleFor(java.time.Duration.ofMillis(16))
        decor?.draw(canvas)
    }
}

/** The intent a share menu item (ShareActionProvider) of [activity] offers: the platform's share history model holds it. */
fun sharedIntent(activity: Activity): android.content.Intent {
    val model = Class.forName("android.widget.ActivityChooserModel")
    val data = model.getMethod("get", android.content.Context::class.java, String::class.java)
        .invoke(null, activity, android.widget.ShareActionProvider.DEFAULT_SHARE_HISTORY_FILE_NAME)
    return model.getMethod("getIntent").invoke(data) as android.content.Intent
}

/** This view and the views below it. */
fun View.tree(): List<View> = listOf(this) + if (this is ViewGroup) (0 until childCount).flatMap { getChildAt(it).tree() } else emptyList()

/** The views below this view (itself included) that are of type [T]. */
inline fun <reified T : View> View.all(): List<T> = tree().filterIsInstance<T>()

/** The texts shown by the text views below this view. */
fun View.texts(): List<String> = all<TextView>().filter { it.isShown || it.visibility == View.VISIBLE }.map { it.text.toString() }
