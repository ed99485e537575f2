/*
 * Stand-in for the web view's script engine (the host renders no page and runs no script), a shadow of the host.
 */
package ch.rts.host

import android.os.Handler
import android.os.Looper
import android.webkit.ValueCallback
import android.webkit.WebView
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowWebView

/**
 * A script evaluated in a web view gets its answer later on the main thread, as a page's engine gives it:
 * here the page defines nothing, so the answer is always "null" (robolectric.properties installs this shadow).
 */
@Implements(WebView::class)
class ShadowScriptWebView : ShadowWebView() {
    @Implementation
    override fun evaluateJavascript(script: String, callback: ValueCallback<String>?) {
        super.evaluateJavascript(script, callback)
        if (callback != null) Handler(Looper.getMainLooper()).post { callback.onReceiveValue("null") }
    }
}
