/*
 * Stand-in for the web view's engine (the host renders no page and runs no script), a shadow of the host.
 */
package ch.rts.host

import android.os.Handler
import android.os.Looper
import android.webkit.ValueCallback
import android.webkit.WebView
import android.webkit.WebViewClient
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowWebView

/**
 * A page loaded in a web view with a client is reported started and finished, as a page's engine reports it,
 * and a script evaluated gets its answer later on the main thread: here the page defines nothing, so the
 * answer is always "null" (robolectric.properties installs this shadow).
 */
@Implements(WebView::class)
class ShadowScriptWebView : ShadowWebView() {
    @Implementation
    override fun setWebViewClient(client: WebViewClient) {
        super.setWebViewClient(client)
        performSuccessfulPageLoadClientCallbacks()
    }

    @Implementation
    override fun evaluateJavascript(script: String, callback: ValueCallback<String>?) {
        super.evaluateJavascript(script, callback)
        if (callback != null) Handler(Looper.getMainLooper()).post { callback.onReceiveValue("null") }
    }
}
