/*
 * Opens the search from the More menu, enters words in the query field and reads the result list's
 * rows through the article test helpers. It covers the header row, opening a result in the article
 * pager at its position and paging in more results at the list's end. It also covers the empty
 * state and its clearing. openSearch waits for the search destination before returning, and each
 * list count is polled because results arrive asynchronously.
 */
package ch.rts.rtsinfo.search

import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import ch.rts.AppRule
import ch.rts.rtsinfo.MainActivity
import ch.rts.rtsinfo.R
import ch.rts.rtsinfo.article.articleHtml
import ch.rts.rtsinfo.article.page
import ch.rts.rtsinfo.article.row
import ch.rts.rtsinfo.article.screen
import ch.rts.rtsinfo.article.startOnFeed
import ch.rts.rtsinfo.article.tap
import ch.rts.rtsinfo.article.texts
import ch.rts.settle
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The search, from the More menu. */
@RunWith(RobolectricTestRunner::class)
class SearchTest {
    @get:Rule val app = AppRule()

    /**
     * Starts on the feed, opens More and polls the menu list until a row with "Rechercher" is
     * bound; rows appear later than the list itself.
     */
    private fun openSearch(): MainActivity {
        val activity = app.startOnFeed()
        activity.findViewById<View>(R.id.more_fragment).performClick()
        var link: View? = null
        assertTrue(settle { link = activity.findViewById<RecyclerView>(R.id.recyclerView)?.let { list ->
            (0 until list.childCount).map { list.getChildAt(it) }.firstOrNull { "Rechercher" in it.texts() } }; link != null })
        link!!.tap()
        assertTrue(settle { app.destination == R.id.searchFragment })
        return activity
    }

    /**
     * Sets the field's text, which is what starts the search in these tests, and returns the
     * result list to poll.
     */
    private fun MainActivity.search(query: String): RecyclerView {
        findViewById<EditText>(R.id.edit_text).setText(query)
        return findViewById(R.id.recyclerView)
    }

    @Test fun findsTheNewsOfAWordAndOpensOneInThePager() {
        val activity = openSearch()
        val results = activity.search("genève")
        assertTrue(settle { results.adapter?.itemCount == 6 })
        // Row 0 is the header naming the query; results start at row 1.
        assertEquals(listOf("Résultats pour « genève »"), results.row(0).texts())
        assertTrue(results.row(2).texts().contains("Hockey: Genève s'impose en prolongation face à Lausanne"))

        results.row(2).tap()
        assertTrue(settle { app.destination == R.id.article_pager_fragment && activity.page.articleHtml() != null })
        // Row 2 is the second result (row 0 is the header), so the pager opens at index 1.
        assertEquals(1, activity.screen.requireView().findViewById<ViewPager>(R.id.pager).currentItem)
        assertEquals("141", activity.page.requireArguments().getString("articleId"))
        assertTrue(activity.page.articleHtml()!!.contains("Un but en toute fin de prolongation"))
    }

    @Test fun aWordSentWithTheKeyboardShowsItsNewsWithoutError() {
        val activity = openSearch()
        val field = activity.findViewById<EditText>(R.id.edit_text)
        val results = activity.search("genève")
        // the keyboard's search key asks again while the first request runs
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        assertTrue(settle { results.adapter?.itemCount == 6 })
        // No snackbar after the repeated request: the overlapping search showed no error.
        assertEquals(null, activity.findViewById<View>(com.google.android.material.R.id.snackbar_text))
    }

    @Test fun loadsTheNextResultsAtTheEndOfTheList() {
        val activity = openSearch()
        val results = activity.search("un")
        // the header, the first 24 results and the load-more row
        assertTrue(settle { results.adapter?.itemCount == 26 })
        // Row 25 is the load-more row; the test relies on reaching it to ask for the next page.
        results.row(25)
        // all 32 results, each once
        assertTrue(settle { results.adapter?.itemCount == 33 })
        // Rows 1 to 32 skip the header. Their 32 distinct titles show the second page (8 more
        // after 24) repeated none of the first.
        val titles = (1 until 33).map { results.row(it).texts().joinToString() }
        assertEquals(32, titles.toSet().size)
    }

    @Test fun aWordWithoutNewsShowsTheEmptyState() {
        val activity = openSearch()
        val empty = activity.findViewById<View>(R.id.nodata_empty_view)
        // The empty state is hidden before any search.
        assertFalse(empty.isShown)
        val results = activity.search("zzzz")
        assertTrue(settle { empty.isShown })
        assertTrue(empty.texts().contains("Aucun résultat"))
        // When there are no results, the list itself is hidden behind the empty state.
        assertFalse(results.isShown)
        // the field cleared: nothing is asked, so nothing is said
        activity.search("")
        assertTrue(settle { !empty.isShown })
    }
}
