package ch.rts.rtsinfo.feed

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import ch.rts.AppRule
import ch.rts.rtsinfo.R
import ch.rts.settle
import com.google.android.material.tabs.TabLayout
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ExploreTest {
    @get:Rule val app = AppRule()

    fun dump(v: View, d: Int = 0) {
        val name = try { if (v.id != View.NO_ID) v.resources.getResourceEntryName(v.id) else "" } catch (e: Exception) { "?" }
        println("  ".repeat(d) + v.javaClass.simpleName + " " + name + " vis=" + v.visibility + " " + v.width + "x" + v.height + (if (v is android.widget.TextView) " '" + v.text + "'" else ""))
        if (v is ViewGroup) for (i in 0 until v.childCount) dump(v.getChildAt(i), d + 1)
    }

    fun ViewPager.focusedRv(): RecyclerView? {
        val f = (adapter as androidx.fragment.app.FragmentStatePagerAdapter).instantiateItem(this, currentItem) as androidx.fragment.app.Fragment
        return f.view?.findViewById(R.id.recyclerView)
    }

    @Test fun explore() {
        org.robolectric.shadows.ShadowLog.stream = System.out
        val activity = app.launch()
        settle { app.destination == R.id.web_view_fragment }
        activity.onBackPressedDispatcher.onBackPressed()
        settle { activity.findViewById<TabLayout>(R.id.tabs)?.tabCount == 6 }
        settle { (activity.findViewById<ViewPager>(R.id.pager)?.findViewById<RecyclerView>(R.id.recyclerView)?.adapter?.itemCount ?: 0) > 0 }
        val rv = activity.findViewById<ViewPager>(R.id.pager).findViewById<RecyclerView>(R.id.recyclerView)
        activity.findViewById<View>(R.id.audio_fragment).performClick()
        settle { app.destination == R.id.audio_fragment && (activity.findViewById<RecyclerView>(R.id.recyclerView)?.adapter?.itemCount ?: 0) > 10 }
        settle { false }
        val r = activity.findViewById<RecyclerView>(R.id.recyclerView)
        val a = r.adapter!!
        println("AUDIO items=" + a.itemCount + " " + (0 until a.itemCount).map { activity.resources.getResourceEntryName(a.getItemViewType(it)).removePrefix("item_feed_") })
        r.scrollToPosition(6); settle { false }
        val holder = r.findViewHolderForAdapterPosition(6)!!
        println("CLICK " + (holder.itemView.findViewById<android.widget.TextView>(R.id.title)?.text))
        holder.itemView.performClick()
        println("DEST after click " + activity.resources.getResourceEntryName(app.destination!!))
        settle { app.destination == R.id.player_fragment }
        println("DEST " + activity.resources.getResourceEntryName(app.destination!!))
        settle { false }
        dump(activity.window.decorView)
        activity.onBackPressedDispatcher.onBackPressed()
        settle { app.destination == R.id.audio_fragment }
        settle { false }
        println("DEST " + activity.resources.getResourceEntryName(app.destination!!))
        dump(activity.window.decorView)
    }
}
