package ch.rts.rtskit.articledetail

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.ShareActionProvider
import android.widget.TextView
import ch.rts.rtskit.KitTest
import ch.rts.rtskit.R
import ch.rts.rtskit.all
import ch.rts.rtskit.json.rts.article
import ch.rts.rtskit.json.rts.item
import ch.rts.rtskit.model.Article
import ch.rts.rtskit.sharedIntent
import ch.rts.rtskit.tapArticle
import ch.rts.rtskit.texts
import ch.rts.rtskit.ui.articledetail.ArticleDetailActivity
import ch.rts.rtskit.ui.articledetail.SwipeableViewPager
import ch.rts.rtskit.ui.articlegrid.ArticleGridView
import ch.rts.rtskit.ui.views.score.ScoreLayout
import ch.rts.settle
import com.google.gson.Gson
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf

/** An article of the list opens its page: body and boxes, its media on top, related lists, share, refresh; live and score. */
class ArticlePageTest : KitTest() {

    private fun open(title: String): ArticleDetailActivity {
        val activity = kit.launch()
        val grid = { activity.findViewById<ArticleGridView>(R.id.articlegrid_gridview) }
        assertTrue(settle { grid() != null && grid().count > 5 })
        grid().tapArticle(title)
        val page = kit.next<ArticleDetailActivity>()
        kit.runServices()
        assertTrue(settle { page.findViewById<ViewGroup>(R.id.articledetail_related).childCount > 0 || page.findViewById<View>(R.id.articledetail_scores).let { it is ViewGroup && it.childCount > 0 } })
        return page
    }

    @Test fun showsTheArticleWithItsBoxesMediaAndRelatedArticles() {
        val page = open("Le Conseil fédéral présente son budget")
        assertEquals("Le Conseil fédéral présente son budget", page.findViewById<TextView>(R.id.articledetail_title).text.toString())
        val body = shadowOf(page.findViewById<WebView>(R.id.articledetail_content)).lastLoadDataWithBaseURL
        assertTrue(body.data, body.data.contains("un budget d'économies"))
        assertEquals(listOf("En bref", "Les chiffres clés", "Réactions"),
            listOf(R.id.articledetail_inbrief_title, R.id.articledetail_keyfacts_title, R.id.articledetail_box3_title).map { page.findViewById<TextView>(it).text.toString() })
        val related = page.findViewById<ViewGroup>(R.id.articledetail_related).texts()
        assertTrue(related.toString(), related.containsAll(listOf("À voir aussi", "Servette bat Bâle 2-1", "Archives", "Finale du tournoi de Gstaad", "Liens")))
        // the media on top: the article's video (before its photo), then the videos among its related articles
        val media = page.findViewById<SwipeableViewPager>(R.id.carousel)
        assertEquals(2, media.adapter!!.count)
        assertTrue(media.texts().toString(), media.texts().containsAll(listOf("L'annonce en vidéo", "Le journal de 19h30")))

        // shared: the article's web page
        assertTrue(shadowOf(page).optionsMenu.findItem(R.id.fragment_articledetail_share).actionProvider is ShareActionProvider)
        val shared = sharedIntent(page)
        assertEquals(Intent.ACTION_SEND, shared.action)
        assertTrue(shared.getStringExtra(Intent.EXTRA_TEXT)!!.endsWith("/rtskit/web/102.html"))
        // refreshed: the article is asked for again
        shadowOf(page).clickMenuItem(R.id.menu_refresh)
        val asked = shadowOf(kit.app).allStartedServices
        assertEquals(listOf("ch.rts.rtskit.service.ArticleService.GET_ARTICLE", "ch.rts.rtskit.service.ArticleService.GET_ARTICLE"), asked.map { it.action })
    }

    @Test fun showsALiveArticlesScore() {
        val page = open("Servette bat Bâle 2-1")
        assertEquals(View.VISIBLE, page.findViewById<View>(R.id.articledetail_live_group).visibility)
        assertTrue(settle { page.findViewById<ViewGroup>(R.id.articledetail_scores).all<ScoreLayout>().any { it.texts().containsAll(listOf("Servette", "Bâle")) } })
        // once the full article is shown (its body), its score is there once
        assertTrue(settle { shadowOf(page.findViewById<WebView>(R.id.articledetail_content)).lastLoadDataWithBaseURL != null })
        assertEquals(1, page.findViewById<ViewGroup>(R.id.articledetail_scores).all<ScoreLayout>().size)
        // it has no media: no media strip on top
        assertEquals(View.GONE, page.findViewById<View>(R.id.carousel).visibility)
        assertEquals(View.GONE, page.findViewById<View>(R.id.articledetail_page_selector).visibility)
    }

    @Test fun buildsArticlesWhoseJsonLacksOptionalFields() {
        // a video item with neither its video nor its type field
        val video = Article(Gson().fromJson("""{"id": 7, "title": "Un extrait", "contentType": "video"}""", item::class.java))
        assertEquals(Article.MEDIATYPE_VIDEO, video.mediaType)
        // a gallery without related content nor body: its content is its intro
        val gallery = Article(Gson().fromJson("""{"id": 8, "title": "Galerie", "contentType": "playlist", "intro": "Des images."}""", article::class.java))
        assertEquals("Des images.", gallery.content)
    }
}
