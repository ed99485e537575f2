/*
 * Signs in through the account web page's login link and checks that the push channel gets a named
 * user, then opens the profile from the More menu. The link is handed to the web view's client as
 * a tap would hand it. The sign-in is then polled on both the identity service's token and the
 * push server's channel.
 */
package ch.rts.rtsinfo.user

import android.view.View
import android.webkit.WebView
import androidx.appcompat.widget.Toolbar
import ch.rts.AppRule
import ch.rts.rtsinfo.R
import ch.rts.serverChannel
import ch.rts.settle
import ch.rts.tap
import ch.rts.viewWithText
import ch.srg.identity.IdentityManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.net.URL

/** The account page's login link signs in through the identity service; the profile screen of the More menu. */
@RunWith(RobolectricTestRunner::class)
class ProfileTest {
    @get:Rule val app = AppRule()

    @Test fun theAccountPageLogsInAndThePushUserFollows() {
        val activity = app.start()
        activity.findViewById<View>(R.id.more_fragment).performClick()
        settle { activity.viewWithText("Météo") != null }
        // No token at the start, so the token checked below must come from this login.
        assertNull(IdentityManager.getInstance().authToken)
        activity.tap("Connexion")
        assertTrue(settle { app.destination == R.id.web_view_fragment })
        val webView = activity.findViewById<WebView>(R.id.webView)
        val page = shadowOf(webView).lastLoadedUrl
        // Fetches the page the web view loaded and checks it carries the app's login link that the
        // next step follows.
        assertTrue(URL(page).readText().contains("href=\"rtsinfo://settings/login\""))

        // the user taps the page's login link: the web view hands it to the app
        @Suppress("DEPRECATION")
        shadowOf(webView).webViewClient.shouldOverrideUrlLoading(webView, "rtsinfo://settings/login")
        // Both must hold: a token from the identity service and a channel marked as having a named
        // user on the push server.
        assertTrue(settle { IdentityManager.getInstance().authToken != null && serverChannel().path("namedUser").asBoolean() })

        activity.onBackPressedDispatcher.onBackPressed()
        // Back leaves the web page for the More menu, where "Mon profil" is then tapped.
        assertTrue(settle { app.destination == R.id.more_fragment })
        activity.tap("Mon profil")
        assertTrue(settle { app.destination == R.id.profile_fragment })
        assertEquals("Mon compte", activity.findViewById<Toolbar>(R.id.toolbar).title)
    }
}
