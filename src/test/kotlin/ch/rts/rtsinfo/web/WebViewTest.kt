/*
 * Exercises the web view fragment through the WebView's Robolectric shadow. Its client receives
 * link taps, page starts, errors and finishes, and its "Android" JavaScript interface is invoked
 * by reflection as a page script would call it. Most tests start with app.launch(), which lands on
 * the web view fragment showing the new-version page. They then check app.destination, the last
 * loaded URL or the last evaluated script, polling with settle so that posted work can run between
 * checks.
 */
package ch.rts.rtsinfo.web

import android.app.NotificationManager
import android.view.View
import android.webkit.WebView
import androidx.core.content.getSystemService
import ch.rts.AppRule
import ch.rts.rtsinfo.MainActivity
import ch.rts.rtsinfo.R
import ch.rts.rtsinfo.article.openFromFeed
import ch.rts.rtsinfo.article.page
import ch.rts.rtsinfo.article.screen
import ch.rts.rtsinfo.article.startOnFeed
import ch.rts.settle
import ch.srg.identity.IdentityManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import kotlin.concurrent.thread

/** The web view, for links to web pages and for the app's new-version message. */
@RunWith(RobolectricTestRunner::class)
class WebViewTest {
    @get:Rule val app = AppRule()

    /**
     * This is a getter evaluated on every access, not a stored reference.
     */
    private val MainActivity.webView: WebView get() = screen.requireView().findViewById(R.id.webView)

    /** The web view hands a tapped link to its client. */
    private fun MainActivity.tapLink(url: String) {
        // The assert requires the client to claim the URL by returning true, meaning the client
        // handles the link instead of the WebView loading it. settle, given a condition that never
        // holds and with its result ignored, lets the work posted by the tap run.
        assertTrue(shadowOf(webView).webViewClient.shouldOverrideUrlLoading(webView, url))
        settle { false }
    }

    /** The page's script calls the "Android" bridge, on the web view's own thread. */
    private fun MainActivity.script(method: String, vararg args: Any) {
        // The method is chosen by name only, taking the first match among the bridge's methods. It
        // runs on a new thread, and join blocks until it returns, so callers can settle on its
        // effects right afterwards.
        val bridge = shadowOf(webView).getJavascriptInterface("Android")
        val call = bridge.javaClass.methods.first { it.name == method }
        thread { call.invoke(bridge, *args) }.join()
    }

    @Test fun aResultsLinkOpensItsPageUnderTheToolbar() {
        val activity = app.startOnFeed()
        activity.openFromFeed(2)
        val article = activity.page.requireView().findViewById<WebView>(R.id.webView)
        // The link is tapped in the article's own web view, not in the web view fragment's.
        assertTrue(shadowOf(article).webViewClient.shouldOverrideUrlLoading(article, "https://www.rts.ch/sport/resultats/hockey/"))

        assertTrue(settle { app.destination == R.id.web_view_fragment })
        // The fragment loads the tapped URL with a native query parameter appended to it.
        assertEquals("https://www.rts.ch/sport/resultats/hockey/?native=NATIVE_KEY_PLACEHOLDER", shadowOf(activity.webView).lastLoadedUrl)
        assertTrue(activity.screen.requireView().findViewById<View>(R.id.toolbar).isShown)
        activity.onBackPressedDispatcher.onBackPressed()
        assertTrue(settle { app.destination == R.id.article_pager_fragment })
    }

    @Test fun theNewVersionMessageClosesOnItsLinkForGood() {
        val activity = app.launch()
        assertTrue(settle { app.destination == R.id.web_view_fragment })
        // Only the prefix is checked: the configured base URL, then the pages/bienvenue path with
        // an android platform parameter.
        assertTrue(shadowOf(activity.webView).lastLoadedUrl.startsWith(activity.getString(R.string.configuration_hummingbird_url) + "/pages/bienvenue?platform=android"))
        assertFalse(activity.screen.requireView().findViewById<View>(R.id.toolbar).isShown)

        activity.tapLink("app://close")
        assertTrue(settle { app.destination == R.id.feed_fragment })
        // After recreation, the wait for the web view fragment must fail: the close from the link
        // has to outlive the activity.
        app.controller.recreate()
        assertFalse(settle { app.destination == R.id.web_view_fragment })
    }

    @Test fun aPageThatFailsShowsTheNoDataViewWhoseRetryLoadsThePageAgain() {
        val activity = app.launch()
        assertTrue(settle { app.destination == R.id.web_view_fragment })
        val web = activity.webView
        val url = shadowOf(web).lastLoadedUrl
        val client = shadowOf(web).webViewClient
        // the page fails to load: the blank page is swapped in and loads
        client.onPageStarted(web, url, null)
        @Suppress("DEPRECATION")
        client.onReceivedError(web, -2, "net::ERR_NAME_NOT_RESOLVED", url)
        assertEquals("about:blank", shadowOf(web).lastLoadedUrl)
        client.onPageStarted(web, "about:blank", null)
        client.onPageFinished(web, "about:blank")

        val noData = activity.screen.requireView().findViewById<View>(R.id.layout_nodata)
        assertEquals(View.VISIBLE, noData.visibility)
        noData.findViewById<View>(R.id.nodata_empty_button).performClick()
        // Retry reloads the URL saved before the failure, not about:blank.
        assertEquals(url, shadowOf(web).lastLoadedUrl)
    }

    @Test fun aPagesLoginLinkSignsIn() {
        val activity = app.launch()
        assertTrue(settle { app.destination == R.id.web_view_fragment })
        // tapLink settles, so the token is checked after the link has been handled. The
        // destination must still be the web view fragment.
        assertNull(IdentityManager.getInstance().authToken)
        activity.tapLink("rtsinfo://settings/login")
        assertNotNull(IdentityManager.getInstance().authToken)
        assertEquals(R.id.web_view_fragment, app.destination)
    }

    @Test fun thePagesSwitchesFollowThePushSubscriptions() {
        val activity = app.launch()
        assertTrue(settle { app.destination == R.id.web_view_fragment })
        val lastScript = { shadowOf(activity.webView).lastEvaluatedJavascript }

        // a first registration subscribes the default tag
        activity.script("getPushSubscriptionState", """[{"switchId":"s1","tagKey":"info-essentiel"}]""")
        assertTrue(settle { lastScript() == "setSwitchState(\"s1\", true);" })
        activity.script("getPushSubscriptionState", """[{"switchId":"s2","tagKey":"info-alertes"}]""")
        assertTrue(settle { lastScript() == "setSwitchState(\"s2\", false);" })

        // notifications off: turning a switch on asks for the system settings and turns it back off
        shadowOf(activity.getSystemService<NotificationManager>()).setNotificationsEnabled(false)
        activity.script("updatePushTagSubscription", "s2", "info-alertes", true)
        assertTrue(settle { ShadowDialog.getLatestDialog()?.isShowing == true })
        assertEquals("setSwitchState(\"s2\", false);", lastScript())
    }
}
