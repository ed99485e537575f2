package ch.rts.rtskit

import ch.rts.rtskit.ui.sidebar.SidebarView
import ch.rts.settle
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

/** B1: the app starts, loads its configuration from the server and lists the sections. */
class StartTest : KitTest() {

    @Test fun startsWithTheServersSections() {
        val activity = kit.launch()
        val left = activity.findViewById<SidebarView>(R.id.sidebar_left)
        assertTrue(settle { left.expandableListAdapter.groupCount > 0 })
        val groups = (0 until left.expandableListAdapter.groupCount).map { (left.expandableListAdapter.getGroup(it) as ch.rts.rtskit.model.Section).title }
        assertEquals(listOf("Info", "À la une", "Suisse", "Sport", "Services", "Élections", "Météo"), groups)
    }
}
