package ch.rts.rtskit.articlegrid

import android.app.SearchManager
import android.content.Intent
import android.os.Looper
import android.widget.TextView
import ch.rts.rtskit.KitTest
import ch.rts.rtskit.R
import ch.rts.rtskit.model.Article
import ch.rts.rtskit.texts
import ch.rts.rtskit.ui.articlegrid.ArticleGridView
import ch.rts.rtskit.ui.views.score.ScoreLayout
import ch.rts.rtskit.all
import ch.rts.settle
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowChoreographer
import java.time.Duration

/** The home section's article list: its page, more from its list, a search in it, refresh, scores. */
class ArticleListTest : KitTest() {

    private fun grid() = kit.activity.findViewById<ArticleGridView>(R.id.articlegrid_gridview)
    private fun titles() = (0 until grid().count).map { (grid().getItemAtPosition(it) as Article).title ?: "" }

    @Test fun showsTheSectionThenMoreThenSearchResults() {
        kit.launch()
        assertTrue(settle { grid() != null && grid().count > 5 })
        val first = titles()
        assertEquals(first.toString(), listOf("Dernière minute", "Alerte: le Léman gèle sur ses bords", "À la une", "Le Conseil fédéral présente son budget"), first.take(4))

        // scrolled to its end, the list loads the section's list: the articles not on its page, with day headers
        grid().setSelection(grid().count - 1)
        assertTrue(settle { titles().any { it.startsWith("Genève") } })
        assertTrue(titles().contains("Genève: trafic, épisode 1"))
        assertEquals(1, titles().count { it == "Le Conseil fédéral présente son budget" })

        // a search in the section shows what matches
        kit.controller.newIntent(Intent(Intent.ACTION_SEARCH).putExtra(SearchManager.QUERY, "lausanne"))
        assertTrue(settle { titles().isNotEmpty() && titles().none { it.startsWith("Genève") } })
        assertTrue(titles().filterNot { grid().getItemAtPosition(titles().indexOf(it)).let { a -> (a as Article).getGridItemType() == 8 } }.all { it.startsWith("Lausanne") })
    }

    @Test fun loadsPageAfterPageToTheEndOfTheList() {
        kit.launch()
        assertTrue(settle { grid() != null && grid().count > 5 })
        val message = kit.activity.findViewById<TextView>(R.id.message_text)
        // the section's list has 30 articles besides the page's: 20, then 10, then none
        repeat(2) {
            val before = grid().count
            grid().setSelection(grid().count - 1)
            settle { grid().count != before && titles().last().isNotEmpty() }
        }
        // frames come with the clock, as on a phone: the end arrives between two, and the next swipe lays out what
        // the adapter holds (the list was told that the loader row is gone)
        ShadowChoreographer.setPaused(true)
        grid().setSelection(grid().count - 1)
        assertTrue(settle { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16)); message.text.contains("Données à jour") })
        grid().scrollListBy(grid().height)
        val listed = titles().filter { it.contains(", épisode ") }
        assertEquals(30, listed.size)
        assertEquals(30, listed.toSet().size)
    }

    @Test fun saysWhenTheSectionCantBeReached() {
        kit.launch()
        assertTrue(settle { grid() != null && grid().count > 5 })
        kit.stopServer()
        shadowOf(kit.activity).clickMenuItem(R.id.menu_refresh)
        val message = kit.activity.findViewById<TextView>(R.id.message_text)
        assertTrue(settle { message.text.contains("Données inaccessibles") })
    }

    @Test fun showsScoresInTheListAndReloadsOnRefresh() {
        kit.launch()
        assertTrue(settle { grid() != null && grid().count > 5 })
        // scrolled to the football article, its row shows the match's score from the server
        grid().setSelection(titles().indexOf("Servette bat Bâle 2-1"))
        assertTrue(settle { grid().all<ScoreLayout>().any { it.texts().containsAll(listOf("Servette", "2", "Bâle", "1")) } })
        shadowOf(kit.activity).clickMenuItem(R.id.menu_refresh)
        assertTrue(settle { grid().count > 5 })
        assertEquals("Alerte: le Léman gèle sur ses bords", titles()[1])
    }
}
