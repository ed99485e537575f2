/*
 * Robolectric tests that go from the main feed into an article and check what the article screen
 * shows and where its links, share button and refresh badge lead. Each test launches the app
 * through the AppRule and then acts: view clicks, calls to the web view's client or its JavaScript
 * bridge, or a new intent as a notification would bring. Each wait goes through settle on a
 * destination or a view state, and the delayed checks are reached by moving the main looper's
 * clock with advance. The Wi-Fi test sets the network capabilities before launch, since the
 * header's video depends on the network type.
 */
package ch.rts.rtsinfo.article

import android.content.Intent
import android.graphics.Rect
import android.graphics.drawable.BitmapDrawable
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.Uri
import android.view.View
import android.widget.Button
import android.webkit.WebView
import android.widget.ImageView
import androidx.core.content.getSystemService
import androidx.test.core.app.ApplicationProvider
import ch.rts.AppRule
import ch.rts.rtsinfo.R
import ch.rts.settle
import ch.rts.shared.extensions.findMainController
import com.google.android.material.button.MaterialButton
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities

/** An article, as a feed tap or a notification opens it. */
@RunWith(RobolectricTestRunner::class)
class ArticleTest {
    /**
     * JUnit makes a new instance of the class, and so of this rule, for each test; every test
     * therefore launches the app afresh.
     */
    @get:Rule val app = AppRule()

    @Test fun readsTheTappedArticleUnderItsHeaderImage() {
        val activity = app.startOnFeed()
        // Row 2 of the stub feed is the article with id 101, as the next assertion checks.
        val page = activity.openFromFeed(2)

        // The pager's page carries the tapped article's id as a string argument.
        assertEquals("101", page.requireArguments().getString("articleId"))
        val html = page.articleHtml()!!
        assertTrue(html.contains("Le gouvernement veut économiser deux milliards"))
        assertTrue(html.contains("Les réactions n'ont pas tardé dans les cantons romands"))
        // on mobile data the video of the header does not play: its image is shown, with a play button
        val image = page.requireView().findViewById<ImageView>(R.id.image_view)
        // The header image arrives after the page is shown, so the test waits for a bitmap before
        // it checks visibility.
        assertTrue(settle { image.drawable is BitmapDrawable })
        assertTrue(image.isShown && page.requireView().findViewById<View>(R.id.play_button).isShown)
        assertTrue(page.requireView().findViewById<MaterialButton>(R.id.play_button).icon != null)
        // No media loaded in the main controller: the header video was not started on the default
        // network.
        assertEquals(null, findMainController().urn)
    }

    @Test fun onWifiTheHeaderVideoPlaysMutedUntilTheSoundIsTurnedOn() {
        val cm = ApplicationProvider.getApplicationContext<android.app.Application>().getSystemService<ConnectivityManager>()!!
        // The capabilities are set on the active network before launch, with Wi-Fi as their only
        // transport, so the article already sees Wi-Fi when it sets up its header.
        shadowOf(cm).setNetworkCapabilities(cm.activeNetwork,
            ShadowNetworkCapabilities.newInstance().also { shadowOf(it).addTransportType(NetworkCapabilities.TRANSPORT_WIFI) })
        val activity = app.startOnFeed()
        val view = activity.openFromFeed(2).requireView()

        // Playback starts only after the page has loaded, hence the wait.
        assertTrue(settle { findMainController().isPlaying })
        assertEquals("urn:rts:video:1001", findMainController().urn)
        assertFalse(view.findViewById<View>(R.id.image_view).isShown)
        val sound = view.findViewById<View>(R.id.sound_toggle)
        assertTrue(settle { sound.isShown })
        // the video fills the header's box, its sound toggle on it
        val letterbox = view.findViewById<View>(R.id.letterbox_view)
        assertTrue(letterbox.isShown && letterbox.height > 0 && sound.getGlobalVisibleRect(Rect()))
        // The toggle's description names what a tap will do: enable while the video is muted,
        // disable once the sound is on.
        assertEquals(activity.getString(R.string.enable_sound), sound.contentDescription)
        sound.performClick()
        assertTrue(settle { sound.contentDescription == activity.getString(R.string.disable_sound) })
    }

    @Test fun sharesTheArticleFromTheToolbar() {
        val activity = app.startOnFeed()
        activity.openFromFeed(2)
        // The share button belongs to the pager screen's toolbar, not to the page, hence
        // activity.screen.
        activity.screen.requireView().findViewById<View>(R.id.user_share).performClick()

        // nextStartedActivity takes the oldest recorded started intent, here the chooser.
        val chooser = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        // The real share intent is wrapped in the chooser's EXTRA_INTENT: its subject is the
        // article title and its text ends with the web path of article 101.
        val share = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals("Le Conseil fédéral présente son plan pour réduire la dette", share.getStringExtra(Intent.EXTRA_SUBJECT))
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT)!!.endsWith("/info/suisse/101.html"))
    }

    /** The page's links, as the web view hands a tapped one to its client. */
    @Test fun linksOpenAnArticleThePlayerAWebPageOrAnotherApp() {
        val activity = app.startOnFeed()
        // Hands the URL to the web view client as a tap on a link would; a true result means the
        // app handles the link itself instead of letting the web view load it.
        fun tapLink(url: String) {
            val webView = activity.page.requireView().findViewById<WebView>(R.id.webView)
            assertTrue(shadowOf(webView).webViewClient.shouldOverrideUrlLoading(webView, url))
            // The result is ignored; the call only lets the work queued by the link run.
            settle { false }
        }
        activity.openFromFeed(2)
        // An article link opens the single article screen, not another pager.
        tapLink("rtsinfo://article/news/102")
        assertTrue(settle { app.destination == R.id.article_fragment })
        assertEquals("102", activity.screen.requireArguments().getString("articleId"))
        // Each back press returns to the pager, so the next tapLink finds activity.page again.
        activity.onBackPressedDispatcher.onBackPressed()

        assertTrue(settle { app.destination == R.id.article_pager_fragment })
        tapLink("rtsinfo://player/media?urn=urn:rts:video:1001")
        assertTrue(settle { app.destination == R.id.player_fragment })
        assertEquals("urn:rts:video:1001", activity.screen.requireArguments().getString("urn"))
        activity.onBackPressedDispatcher.onBackPressed()

        assertTrue(settle { app.destination == R.id.article_pager_fragment })
        tapLink("https://www.rts.ch/sport/resultats/hockey/")
        assertTrue(settle { app.destination == R.id.web_view_fragment })
        // The URL given to the in-app web view may carry more than the link, hence startsWith.
        assertTrue(activity.screen.requireArguments().getString("url")!!.startsWith("https://www.rts.ch/sport/resultats/hockey/"))
        activity.onBackPressedDispatcher.onBackPressed()

        assertTrue(settle { app.destination == R.id.article_pager_fragment })
        tapLink("https://example.org/page")
        // A link to another site is sent out as an intent with that URI, and the app stays on the
        // pager.
        assertEquals(Uri.parse("https://example.org/page"), shadowOf(activity).nextStartedActivity.data)
        assertEquals(R.id.article_pager_fragment, app.destination)

        // the page's script, through the "Android" bridge
        val bridge = shadowOf(activity.page.requireView().findViewById<WebView>(R.id.webView)).getJavascriptInterface("Android")
        // The bridge's type is not known here, so openUrl is reached by reflection, with one
        // String argument, as the page's script calls it.
        bridge.javaClass.getMethod("openUrl", String::class.java).invoke(bridge, "https://example.org/other")
        assertEquals(Uri.parse("https://example.org/other"), shadowOf(activity).nextStartedActivity.data)
    }

    @Test fun aLiveTimelineOffersEachUpdateOnceInItsBadge() {
        val activity = app.startOnFeed()
        // The intent extras name a timeline with id 186, as a notification would open it.
        app.newIntent("contentType" to "timeline", "id" to "186")
        assertTrue(settle { app.destination == R.id.article_fragment && activity.screen.articleHtml() != null })
        val view = activity.screen.requireView()
        val badge = view.findViewById<Button>(R.id.button_refresh)
        assertFalse(badge.isShown)

        // the server has an update newer than the page: a minute later the badge offers it
        advance(60_000)
        assertTrue(settle { badge.isShown })
        assertEquals("Nouveaux messages", badge.text)
        badge.performClick()
        // A tap does not reload the page: it runs the page's refreshArticle script through a
        // javascript: URL.
        assertEquals("javascript:refreshArticle()", shadowOf(view.findViewById<WebView>(R.id.webView)).lastLoadedUrl)
        // The badge hides only after a delay, so a second of clock passes first.
        advance(1_000)
        assertFalse(badge.isShown)
        // no newer update: the badge stays hidden at the next check
        advance(60_000)
        // settle gives false here because the badge stays hidden, and the test expects exactly
        // that.
        assertFalse(settle { badge.isShown })
    }

    @Test fun anArticleThatFailedToLoadIsShownOnRetry() {
        val activity = app.startOnFeed()
        // After server.after() the article's request fails, so the screen shows its retry button.
        app.server.after()
        app.newIntent("contentType" to "news", "id" to "121")
        assertTrue(settle { app.destination == R.id.article_fragment })
        val view = activity.screen.requireView()
        val retry = view.findViewById<View>(R.id.nodata_empty_button)
        assertTrue(settle { retry.isShown })
        // The web view is hidden after a delay, so a second passes before it is checked.
        advance(1_000)
        assertFalse(view.findViewById<View>(R.id.webView).isShown)

        // server.before() lets the same article load, and the retry requests it again.
        app.server.before()
        retry.performClick()
        assertTrue(settle { activity.screen.articleHtml()?.contains("tripler leur aide") == true })
        advance(1_000)
        assertTrue(view.findViewById<View>(R.id.webView).isShown)
        assertFalse(retry.isShown)
    }
}
