package ch.rts.rtskit.webview

import android.webkit.WebView
import ch.rts.rtskit.KitTest
import ch.rts.rtskit.R
import ch.rts.rtskit.all
import ch.rts.rtskit.tapArticle
import ch.rts.rtskit.ui.articlegrid.ArticleGridView
import ch.rts.rtskit.ui.webview.WebViewActivity
import ch.rts.settle
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf

/** A link of the list opens its page in the web page activity; a web article its page, told it is not from a notification. */
class WebPageTest : KitTest() {

    private fun open(title: String): WebView {
        val activity = kit.launch()
        val grid = { activity.findViewById<ArticleGridView>(R.id.articlegrid_gridview) }
        assertTrue(settle { grid() != null && grid().count > 5 })
        grid().tapArticle(title)
        val page = kit.next<WebViewActivity>()
        return page.window.decorView.all<WebView>().single()
    }

    @Test fun opensALinksPage() {
        assertTrue(shadowOf(open("Dossier: les votations")).lastLoadedUrl.endsWith("/rtskit/pages/dossier.html"))
    }

    @Test fun opensAWebArticlesPage() {
        val url = shadowOf(open("Résultats en direct")).lastLoadedUrl
        assertTrue(url, url.endsWith("/rtskit/pages/vote.html?fromPushNotification=0"))
    }
}
