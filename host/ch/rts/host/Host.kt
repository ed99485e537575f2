/*
 * The host of the 3.3.9 app: it starts the app under Robolectric as Android does (Robolectric creates the manifest's
 * Application, the launcher activity comes from the PackageManager) and gives the hand and eye of a phone: commands,
 * one per line, from standard input or from a script file (first argument). Run by start.sh; see README.
 * It runs inside Robolectric's sandbox as the one test of HostSession, started from main() through JUnitCore.
 */
package ch.rts.host

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.PointF
import android.graphics.Rect
import android.os.Bundle
import android.os.Looper
import android.os.SystemClock
import android.view.InputDevice
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import android.view.WindowManagerGlobal
import android.view.inputmethod.EditorInfo
import android.widget.AdapterView
import android.widget.Checkable
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.urbanairship.UAirship
import org.junit.Test
import org.junit.runner.JUnitCore
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowActivity
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.ShadowView
import java.io.File
import java.io.FileOutputStream
import java.time.Duration
import kotlin.system.exitProcess
import androidx.appcompat.widget.Toolbar as CompatToolbar
import android.widget.Toolbar as PlatformToolbar

@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35], shadows = [ch.rts.rtskit.ShadowPackageMonitor::class])
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class HostSession {

    companion object {
        /** start.sh: `HostSession [SCRIPT]`; relative paths (script, shots) are taken from `-Dhost.cwd`. */
        @JvmStatic fun main(args: Array<String>) {
            args.firstOrNull()?.let { System.setProperty("host.script", path(it).path) }
            val result = JUnitCore().run(HostSession::class.java)
            result.failures.forEach { System.err.println(it.trace) }
            exitProcess(if (result.wasSuccessful()) 0 else 1)
        }

        fun path(name: String) = File(name).let { if (it.isAbsolute) it else File(System.getProperty("host.cwd", "."), name) }
    }

    private val app get() = RuntimeEnvironment.getApplication()
    private val looper get() = shadowOf(Looper.getMainLooper())
    private val stack = ArrayList<ActivityController<out Activity>>()
    private val top: Activity? get() = stack.lastOrNull()?.get()
    private var wall = System.currentTimeMillis()
    private var toast: Toast? = null

    @Test fun session() {
        val script = System.getProperty("host.script")
        ShadowChoreographer.setPaused(true)   // frames come as the clock moves, one each 16 ms, as on a phone's display
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(16))
        ShadowView.setUseRealDrawTraversals(true)   // each frame draws the windows; view animations run as drawn
        ShadowView.setUseRealViewAnimations(true)
        startProcess(app)
        // the players' media: Robolectric's player takes any source (it reads none), as an hour long
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(3_600_000, 100) }
        // native graphics set up on this thread: its first use on another thread (an image encoded there) aborts the JVM
        Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888).copyPixelsToBuffer(java.nio.ByteBuffer.allocate(4))
        // the app's services, one each, as the system keeps them: what binds to one gets its binder
        app.packageManager.getPackageInfo(app.packageName, PackageManager.GET_SERVICES).services?.forEach { bound(app, service(it.name)) }
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName) ?: error("no launcher activity in the manifest")
        guard { start(launch) }
        settle()
        println(status())
        val input = script?.let { File(it).bufferedReader() } ?: System.`in`.bufferedReader()
        for (raw in input.lineSequence()) {
            val line = raw.trim()
            if (line.isEmpty() || line.startsWith("#")) continue
            if (script != null) println("> $line")
            if (line == "quit") break
            advance()
            guard { command(line) }
            settle()
            if (!line.startsWith("screen")) println(status())
        }
    }

    private fun command(line: String) {
        val words = Regex("\"[^\"]*\"|\\S+").findAll(line).map { it.value }.toList()
        val arg = words.getOrElse(1) { "" }
        when (words[0]) {
            "screen" -> print(screen())
            "tap" -> tap(find(arg))
            "longtap" -> find(arg).let { v -> up(v) { it.isLongClickable }.performLongClick() }
            "type" -> type(find(arg), line.substringAfter(arg).trim().removeSurrounding("\""))
            "menu" -> menu(arg)
            "back" -> top?.onBackPressed() ?: println("no activity")
            "swipe" -> swipe(find(arg), words.getOrElse(2) { "" })
            "drag" -> drag(find(arg), words.getOrNull(2)?.toIntOrNull() ?: error("drag ID FROM TO"), words.getOrNull(3)?.toIntOrNull() ?: error("drag ID FROM TO"))
            "intent" -> intent(pairs(words))
            "push" -> deliverPush(pairs(words))
            "wait" -> settle(arg.toLongOrNull()?.times(1000) ?: 0)
            "shot" -> shot(path(arg))
            "pick" -> asked?.let { (activity, request) -> asked = null; pick(activity, request, path(arg)) } ?: error("no outside app was asked for a result")
            "permission" -> permission(arg)
            "location" -> setPosition(app, arg.toDouble(), words.getOrNull(2)?.toDouble() ?: error("location LAT LNG"))
            else -> println("commands: screen, tap, longtap, type, menu, back, swipe, drag, intent, push, wait, shot, pick, permission, location, quit")
        }
    }

    private fun pairs(words: List<String>) = words.drop(1).associate { it.removeSurrounding("\"").substringBefore('=') to it.removeSurrounding("\"").substringAfter('=') }

    private fun guard(block: () -> Unit) {
        try {
            block()
        } catch (e: Throwable) {
            println("error: " + if (e is IllegalStateException && e.stackTrace[0].className == javaClass.name) e.message else e)
            generateSequence(e.cause) { it.cause }.forEach { println("  caused by: $it") }
            if (e.stackTrace[0].className != javaClass.name) e.stackTrace.take(8).forEach { println("    at $it") }
        }
    }

    // ---- time: the main looper's clock follows the wall clock (at most 10 s per step), background threads run freely

    private fun advance() {
        val now = System.currentTimeMillis()
        val step = (now - wall).coerceIn(0, 10_000)
        wall = now
        looper.idleFor(Duration.ofMillis(step))
    }

    /** Runs until nothing was posted to the main looper and no other thread ran for 300 ms (at least [min], at most 10 s more). */
    private fun settle(min: Long = 0) {
        val begin = System.currentTimeMillis()
        var quiet = begin
        while (true) {
            val now = System.currentTimeMillis()
            if (now - begin >= min + 10_000 || (now - quiet >= 300 && now - begin >= min)) break
            if (!looper.isIdle || busy()) quiet = now
            guard { advance(); follow() }
            if (System.currentTimeMillis() - now > 50) quiet = System.currentTimeMillis()   // the main thread worked (a layout, a screen made): not quiet yet
            Thread.sleep(10)
        }
    }

    private val jvmThreads = setOf("Reference Handler", "Signal Dispatcher", "Attach Listener", "Finalizer", "Common-Cleaner", "Notification Thread")
    private fun busy() = Thread.getAllStackTraces().filter { (t, at) -> t != Thread.currentThread() && t.state == Thread.State.RUNNABLE && t.name !in jvmThreads && at.isNotEmpty() }.keys.isNotEmpty()

    // ---- activities: started and finished as the system would

    private fun follow() {
        while (top?.isFinishing == true) pop()
        while (true) start(shadowOf(app).nextStartedActivity ?: break)
        while (true) startService(shadowOf(app).nextStartedService ?: break)
        top?.let { shadowOf(it).lastRequestedPermission }?.takeIf { it !== permissionAsked }?.let { permissionAsked = it; println("permission asked: ${it.requestedPermissions.joinToString()} (permission allow|refuse)") }
        val latest = ShadowToast.getLatestToast()
        if (latest != null && latest !== toast) println("toast: ${ShadowToast.getTextOfLatestToast()}").also { toast = latest }
    }

    /** The activity that last opened an outside app, with its intent (an app started for a result answers it). */
    private var asked: Pair<Activity, Intent>? = null

    private var permissionAsked: ShadowActivity.PermissionsRequest? = null
    private var answered: ShadowActivity.PermissionsRequest? = null

    /** The user's answer on the system's permission dialog: the request the top activity made last, once. */
    private fun permission(answer: String) {
        val activity = top ?: return println("no activity")
        check(answer == "allow" || answer == "refuse") { "permission allow|refuse" }
        val request = shadowOf(activity).lastRequestedPermission
        check(request != null && request !== answered) { "no permission asked" }
        answered = request
        answerPermissions(activity, answer == "allow")
    }

    private fun start(intent: Intent) {
        val info = intent.resolveActivityInfo(app.packageManager, 0)
        if (info == null || info.packageName != app.packageName) {
            asked = top?.let { it to intent }   // `pick FILE` answers for that app
            return println("opened outside the app: ${intent.toUri(0)}")
        }
        val cls = Class.forName(info.name).asSubclass(Activity::class.java)
        val at = stack.indexOfLast { it.get().javaClass == cls }
        val singleTop = intent.flags and Intent.FLAG_ACTIVITY_SINGLE_TOP != 0 || info.launchMode != 0
        if (at >= 0 && (intent.flags and Intent.FLAG_ACTIVITY_CLEAR_TOP != 0 || (at == stack.lastIndex && singleTop))) {
            while (stack.size > at + 1) pop()
            if (singleTop) { stack[at].newIntent(intent); return }
            pop()
        }
        stack.lastOrNull()?.pause()
        stack += Robolectric.buildActivity(cls, intent).setup()
        stack.getOrNull(stack.size - 2)?.stop()
    }

    /** A started service runs as the system would run it: created once, then given each intent (an IntentService on its own thread). */
    private fun startService(intent: Intent) {
        val info = app.packageManager.resolveService(intent, 0)?.serviceInfo
        if (info == null || info.packageName != app.packageName) return println("service outside the app: ${intent.toUri(0)}")
        // a bind is listed among the started services: it created the service and gives it no start command
        if (intent.action == null && intent.extras == null) return
        service(info.name).onStartCommand(intent, 0, ++serviceStarts)
    }

    private val running = HashMap<String, android.app.Service>()
    private fun service(name: String) = running.getOrPut(name) { Robolectric.buildService(Class.forName(name).asSubclass(android.app.Service::class.java)).create().get() }

    private var serviceStarts = 0

    private fun pop() {
        val gone = stack.removeAt(stack.lastIndex)
        gone.pause()
        // the activity that started it for a result gets it (an intent it did not start for one has none to get)
        stack.lastOrNull()?.get()?.let { runCatching { shadowOf(it).receiveResult(gone.get().intent, shadowOf(gone.get()).resultCode, shadowOf(gone.get()).resultIntent) } }
        stack.lastOrNull()?.restart()?.resume()
        gone.stop().destroy()
    }

    private fun intent(extras: Map<String, String>) {
        val intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        extras.forEach { (k, v) -> intent.putExtra(k, v) }
        val at = stack.indexOfFirst { it.get().javaClass.name == intent.component!!.className }
        if (at < 0) return start(intent)
        while (stack.size > at + 1) pop()
        stack[at].newIntent(intent)
    }

    /** Hands a push message to the push stand-in as its service would. */
    private fun deliverPush(extras: Map<String, String>) {
        val push = Bundle().apply { extras.forEach { (k, v) -> putString(k, v) } }
        val airship = UAirship.shared() ?: return println("push: the push SDK has not taken off")
        airship.pushManager.onPushReceived(push)
        println("push: delivered (${push.keySet().joinToString()})")
    }

    // ---- the eye: windows, views, the screen

    /** The top activity's window, then the dialogs and popups shown over it. */
    private fun windows(): List<View> {
        val decors = stack.map { it.get().window.decorView }
        val others = WindowManagerGlobal.getInstance().windowViews.filter { it !in decors && it.isShown }
        return listOfNotNull(top?.window?.decorView) + others
    }

    private fun visible(v: View) = v.visibility == View.VISIBLE && v.width > 0 && v.height > 0 && v.getGlobalVisibleRect(Rect())

    private fun views(v: View): Sequence<View> = if (!visible(v)) emptySequence() else sequence {
        yield(v)
        if (v is ViewGroup) for (i in 0 until v.childCount) yieldAll(views(v.getChildAt(i)))
    }

    private fun idName(v: View) = if (v.id == View.NO_ID || v.id ushr 24 == 0) null else runCatching { v.resources.getResourceEntryName(v.id) }.getOrNull()

    private fun text(v: View): String? = ((v as? TextView)?.text?.takeIf { it.isNotEmpty() } ?: v.contentDescription)?.toString()

    private fun describe(v: View): String? {
        val id = idName(v)
        val text = text(v)
        if (v is ViewGroup && id == null && text == null && !v.isClickable) return null
        val hint = (v as? EditText)?.takeIf { it.text.isEmpty() }?.hint
        return listOfNotNull(
            v.javaClass.simpleName.ifEmpty { v.javaClass.name }, id?.let { "#$it" },
            text?.let { "\"" + it.replace(Regex("\\s+"), " ").take(80) + "\"" }, hint?.let { "hint \"$it\"" },
            "[checked]".takeIf { v is Checkable && v.isChecked }, "[selected]".takeIf { v.isSelected },
            "[disabled]".takeIf { !v.isEnabled },
        ).joinToString(" ")
    }

    private fun tree(v: View, depth: Int, out: StringBuilder) {
        if (!visible(v)) return
        val line = describe(v)
        line?.let { out.append("  ".repeat(depth)).append(it).append('\n') }
        if (v is ViewGroup) for (i in 0 until v.childCount) tree(v.getChildAt(i), if (line != null) depth + 1 else depth, out)
    }

    private fun navHost(fm: FragmentManager): NavHostFragment? =
        fm.fragments.firstNotNullOfOrNull { it as? NavHostFragment ?: if (it.isAdded) navHost(it.childFragmentManager) else null }

    private fun status(): String {
        val activity = top ?: return "no activity (the app is closed; intent starts it again)"
        val dest = (activity as? FragmentActivity)?.let { navHost(it.supportFragmentManager) }?.navController?.currentDestination
        val name = dest?.let { runCatching { activity.resources.getResourceEntryName(it.id) }.getOrDefault(it.id.toString()) }
        return "activity: ${activity.javaClass.simpleName}" + (dest?.let { "   destination: $name \"${it.label ?: ""}\"" } ?: "")
    }

    private fun screen() = StringBuilder(status()).append('\n').also { out -> windows().forEach { tree(it, 1, out) } }.toString()

    /** The top activity's window with the dialogs and popups over it (centred), as a PNG. */
    private fun shot(file: File) {
        val roots = windows()
        val base = roots.firstOrNull() ?: return println("no window")
        val bitmap = Bitmap.createBitmap(base.width, base.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        for (root in roots) {
            canvas.save()
            if (root !== base) canvas.translate((base.width - root.width) / 2f, (base.height - root.height) / 2f)
            root.draw(canvas)
            canvas.restore()
        }
        file.absoluteFile.parentFile.mkdirs()
        FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("shot: $file (${bitmap.width}x${bitmap.height})")
    }

    // ---- the hand

    /** A view by id name (else the first of that class, as `ImageButton`), or (`"text"`) the first visible view showing that text; the topmost window first. */
    private fun find(spec: String): View {
        val all = windows().reversed().flatMap { views(it).toList() }
        val v = if (spec.startsWith('"')) spec.removeSurrounding("\"").let { t ->
            all.firstOrNull { text(it) == t } ?: all.firstOrNull { text(it)?.contains(t, ignoreCase = true) == true }
        } else all.firstOrNull { idName(it) == spec } ?: all.firstOrNull { it.javaClass.simpleName == spec }
        return v ?: error("no visible view $spec")
    }

    private fun up(v: View, ok: (View) -> Boolean) = generateSequence(v) { it.parent as? View }.firstOrNull(ok) ?: v

    /** A click on the view, or on the clickable view holding it; a row of a list (AdapterView) is clicked as the list's item. */
    private fun tap(v: View) {
        val target = up(v) { it.isClickable || it.parent is AdapterView<*> }
        val list = target.parent as? AdapterView<*>
        if (list == null || target.isClickable) target.performClick()
        else list.getPositionForView(target).let { list.performItemClick(target, it, list.getItemIdAtPosition(it)) }
    }

    private fun type(v: View, text: String) {
        val edit = v as? EditText ?: views(v).filterIsInstance<EditText>().firstOrNull() ?: error("no text field there")
        edit.requestFocus()
        edit.setText(text)
        edit.setSelection(edit.length())
        val action = (edit.imeOptions and EditorInfo.IME_MASK_ACTION).takeIf { it > EditorInfo.IME_ACTION_NONE }
            ?: if (edit.focusSearch(View.FOCUS_DOWN) != null) EditorInfo.IME_ACTION_NEXT else EditorInfo.IME_ACTION_DONE
        edit.onEditorAction(action)
    }

    /** A bottom-navigation or toolbar item as a user selects it; else the activity's options menu. */
    private fun menu(name: String) {
        val activity = top ?: return println("no activity")
        val id = activity.resources.getIdentifier(name, "id", activity.packageName).takeIf { it != 0 }
            ?: activity.resources.getIdentifier(name, "id", "android").takeIf { it != 0 } ?: error("no id $name")
        val menus = windows().flatMap { views(it).toList() }.mapNotNull {
            when (it) { is BottomNavigationView -> it.menu; is CompatToolbar -> it.menu; is PlatformToolbar -> it.menu; else -> null }
        }
        val menu = menus.firstOrNull { it.findItem(id) != null }
        if (menu != null) menu.performIdentifierAction(id, 0) else check(shadowOf(activity).clickMenuItem(id)) { "no menu item $name" }
    }

    private fun center(v: View) = IntArray(2).also { v.getLocationInWindow(it) }.let { PointF(it[0] + v.width / 2f, it[1] + v.height / 2f) }

    /** A finger on the view's window: down, [hold] ms, then moves along [points] (a step every 10 ms), up. */
    private fun gesture(root: View, points: List<PointF>, hold: Long, steps: Int) {
        val down = SystemClock.uptimeMillis()
        fun send(action: Int, p: PointF) = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, p.x, p.y, 0).run {
            source = InputDevice.SOURCE_TOUCHSCREEN
            root.dispatchTouchEvent(this)
            recycle()
        }
        send(MotionEvent.ACTION_DOWN, points[0])
        looper.idleFor(Duration.ofMillis(hold))
        for ((a, b) in points.zipWithNext()) for (i in 1..steps) {
            looper.idleFor(Duration.ofMillis(10))
            send(MotionEvent.ACTION_MOVE, PointF(a.x + (b.x - a.x) * i / steps, a.y + (b.y - a.y) * i / steps))
        }
        send(MotionEvent.ACTION_UP, points.last())
    }

    private fun swipe(view: View, direction: String) {
        val v = generateSequence(view) { it.parent as? View }.firstOrNull { it.parent is RecyclerView } ?: view
        val c = center(v)
        // up and down along the middle half: a list's lower part may lie under the bottom navigation
        val (dx, dy) = v.width * 0.4f to v.height * 0.25f
        val (from, to) = when (direction) {
            "left" -> PointF(c.x + dx, c.y) to PointF(c.x - dx, c.y)
            "right" -> PointF(c.x - dx, c.y) to PointF(c.x + dx, c.y)
            "up" -> PointF(c.x, c.y + dy) to PointF(c.x, c.y - dy)
            "down" -> PointF(c.x, c.y - dy) to PointF(c.x, c.y + dy)
            else -> error("swipe ID left|right|up|down")
        }
        gesture(v.rootView, listOf(from, to), 0, 10)
    }

    private fun drag(view: View, from: Int, to: Int) {
        val list = view as? RecyclerView ?: views(view).filterIsInstance<RecyclerView>().firstOrNull() ?: error("no list there")
        fun item(i: Int) = list.findViewHolderForAdapterPosition(i)?.itemView ?: error("item $i is not on screen")
        val (a, b) = center(item(from)) to center(item(to))
        val past = PointF(b.x + (b.x - a.x).coerceIn(-1f, 1f) * item(to).width / 4, b.y + (b.y - a.y).coerceIn(-1f, 1f) * item(to).height / 4)
        gesture(list.rootView, listOf(a, past), ViewConfiguration.getLongPressTimeout() + 100L, 30)
    }
}
