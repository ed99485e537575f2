/*
 * Starts the app through KitRule.launch against the content server and checks the first screen.
 * This covers the left and right SidebarView section titles, the ArticleGridView titles of the
 * selected section, the action bar's list navigation and Sport's sub-sections. Other tests restart
 * the activity with a section in its intent, relaunch with the server stopped after a first run,
 * or start with the server down and bring it back before a refresh. Checks on loaded content go
 * through settle, because the configuration and articles arrive after setup.
 */
package ch.rts.rtskit

import android.app.ActionBar
import android.widget.ExpandableListView
import android.widget.TextView
import ch.rts.rtskit.model.Article
import ch.rts.rtskit.model.Section
import ch.rts.rtskit.ui.MainActivity
import ch.rts.rtskit.ui.MessageManagerView
import ch.rts.rtskit.ui.SideMenusMainActivity
import ch.rts.rtskit.ui.articlegrid.ArticleGridView
import ch.rts.rtskit.ui.sidebar.SidebarView
import ch.rts.rtskit.util.GlobalApplication
import ch.rts.settle
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** The app starts, loads its configuration from the server, lists the sections in its menus and shows the home section. */
class StartTest : KitTest() {

    /**
     * Returns the section titles in group order, using groups only; children are not included.
     */
    private fun SidebarView.titles() = (0 until expandableListAdapter.groupCount).map { (expandableListAdapter.getGroup(it) as Section).title }
    /**
     * Returns an empty list while the grid view is absent instead of failing, so settle can poll
     * it from the start.
     */
    private fun gridTitles(activity: android.app.Activity) =
        activity.findViewById<ArticleGridView>(R.id.articlegrid_gridview)?.let { g -> (0 until g.count).map { (g.getItemAtPosition(it) as Article).title } } ?: emptyList()

    @Test fun startsWithTheServersSectionsAndTheHomeSection() {
        val activity = kit.launch()
        val left = activity.findViewById<SidebarView>(R.id.sidebar_left)
        assertTrue(settle { left.expandableListAdapter.groupCount > 0 })
        assertEquals(listOf("Info", "À la une", "Suisse", "Sport", "Services", "Élections", "Météo", "Radio", "Radio Lac"), left.titles())
        assertEquals(listOf("Culture", "Monde"), activity.findViewById<SidebarView>(R.id.sidebar_right).titles())
        assertTrue(settle { gridTitles(activity).contains("Alerte: le Léman gèle sur ses bords") })

        // the action bar's list of sections
        val bar = activity.actionBar!!
        assertEquals(ActionBar.NAVIGATION_MODE_LIST, bar.navigationMode)
        // The action bar lists three items, while the left menu holds nine sections.
        assertEquals(3, bar.navigationItemCount)
        bar.setSelectedNavigationItem(1)
        // Selecting item 1 must both bring in that section's articles and drop the Servette
        // article, so a grid still showing the old list does not pass.
        assertTrue(settle { gridTitles(activity).contains("La photo du jour: le Cervin") && !gridTitles(activity).contains("Servette bat Bâle 2-1") })

        // a section with sub-sections opens in the side menu; a sub-section shows its articles
        activity.tapSection("Sport")
        val sport = (0 until left.expandableListAdapter.groupCount).first { left.titles()[it] == "Sport" }
        assertTrue(left.isGroupExpanded(sport))
        // The child is reached through its flat list position, because tap scrolls to and clicks a
        // row by its index in the expanded list.
        left.tap(left.getFlatListPosition(ExpandableListView.getPackedPositionForChild(sport, 0)))
        waitFor(1, activity)
        assertTrue(settle { gridTitles(activity) == listOf("Servette bat Bâle 2-1") })
    }

    @Test fun startsOnTheSectionItIsOpenedWith() {
        kit.launch()
        assertTrue(settle { GlobalApplication.getConfiguration() != null })
        val suisse = GlobalApplication.getConfiguration().getSectionById(11)
        // The first launch only served to load the configuration the section was read from. That
        // activity is taken fully down before the one opened with the section starts.
        kit.controller.pause().stop().destroy()
        val intent = kit.app.packageManager.getLaunchIntentForPackage(kit.app.packageName)!!.putExtra(MainActivity.KEY_SECTION, suisse)
        val activity = Robolectric.buildActivity(SideMenusMainActivity::class.java, intent).setup().get()
        assertTrue(settle { gridTitles(activity).contains("La photo du jour: le Cervin") })
        waitFor(1, activity)
        assertFalse(gridTitles(activity).contains("Alerte: le Léman gèle sur ses bords"))
        // Opening on Suisse must select action bar item 1 and check Suisse in the left menu.
        assertEquals(1, activity.actionBar!!.selectedNavigationIndex)
        val left = activity.findViewById<SidebarView>(R.id.sidebar_left)
        assertEquals("Suisse", (left.getItemAtPosition(left.checkedItemPosition) as Section).title)
    }

    @Test fun startsWithTheStoredConfigurationWhenTheServerIsDown() {
        kit.launch()
        assertTrue(settle { kit.activity.findViewById<SidebarView>(R.id.sidebar_left).expandableListAdapter.groupCount > 0 })
        kit.controller.pause().stop().destroy()
        // The second launch runs with the server stopped, so the sections it lists can only come
        // from the configuration kept from the first run.
        kit.stopServer()
        val again = kit.launch()
        assertTrue(settle { again.findViewById<SidebarView>(R.id.sidebar_left).titles().contains("Suisse") })
    }

    @Test fun retriesTheConfigurationOnRefreshAfterAFailedStart() {
        kit.stopServer()
        val activity = kit.launch()
        val messages = activity.findViewById<MessageManagerView>(R.id.message_manager)
        // Either wording of the no-network message is accepted.
        assertTrue(settle { messages.findViewById<TextView>(R.id.message_text).text.contains("Pas de connexion") || messages.findViewById<TextView>(R.id.message_text).text.contains("réseau") })
        assertEquals(0, activity.findViewById<SidebarView>(R.id.sidebar_left).expandableListAdapter.groupCount)
        kit.startServer()
        // Clicking the refresh item after the server is back must retry the configuration load and
        // fill the menu.
        shadowOf(activity).clickMenuItem(R.id.menu_refresh)
        assertTrue(settle { activity.findViewById<SidebarView>(R.id.sidebar_left).titles().contains("Suisse") })
    }
}
