/*
 * Drives the launched kit through one side-menu tap: it waits for the article grid, taps the
 * section, waits until the web container holds one child, then checks the page that child has
 * loaded.
 */
package ch.rts.rtskit.webview

import android.view.View
import android.widget.FrameLayout
import android.webkit.WebView
import ch.rts.rtskit.KitTest
import ch.rts.rtskit.R
import ch.rts.rtskit.tapSection
import ch.rts.settle
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf

/** A web section of the side menu shows its page in place of an article list. */
class WebSectionTest : KitTest() {

    @Test fun showsTheSectionsPage() {
        val activity = kit.launch()
        assertTrue(settle { activity.findViewById<View>(R.id.articlegrid_gridview) != null })
        activity.tapSection("Élections")
        assertTrue(settle { activity.findViewById<FrameLayout>(R.id.webcontent_container)?.childCount == 1 })
        val page = activity.findViewById<FrameLayout>(R.id.webcontent_container).getChildAt(0) as WebView
        assertTrue(shadowOf(page).lastLoadedUrl.endsWith("/rtskit/pages/elections.html"))
        // The grid's id no longer resolves in the activity, so the web page took the list's place
        // rather than sitting beside it.
        assertEquals(null, activity.findViewById<View>(R.id.articlegrid_gridview))
    }
}
