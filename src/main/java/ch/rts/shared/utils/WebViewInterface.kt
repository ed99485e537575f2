/*
 * WebViewClient that decides where links tapped in a WebView go, and carries JavaScript-callable
 * methods that forward page tracking to AnalyticsProxy. Both overloads of shouldOverrideUrlLoading
 * end in the String version. It sends URLs known to the navigation graph to the NavController and
 * sport result URLs to a web fragment through ActionHandler. rts.ch article URLs with a numeric id
 * open the native article screen, and other URLs go to an external app through an ACTION_VIEW
 * intent. Both constructor dependencies are optional, and a null one means its navigation or
 * tracking step is skipped.
 */
package ch.rts.shared.utils

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.text.TextUtils
import android.webkit.JavascriptInterface
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.navigation.NavController
import androidx.navigation.NavOptions
import androidx.navigation.findNavController
import ch.rts.analytics.AnalyticsProxy
import ch.rts.shared.extensions.enforceValidUrl
import ch.srg.analytics.HiddenEventLabels
import com.google.gson.Gson
import java.util.HashMap
import java.util.regex.Pattern
import timber.log.Timber

open class WebViewInterface(
   private var actionHandler: ActionHandler? = null,
   private var analyticsProxy: AnalyticsProxy? = null
): WebViewClient() {

   companion object {
      const val INTERFACE_NAME = "Android"
   }

   /**
    * Implemented by the host screen; called only from the URL routing below.
    */
   interface ActionHandler {
      fun navigateToWebFragment(url: String)
      fun navigateToArticleDetails(id: String, navOptions: NavOptions?)
   }

   override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
      return if (request != null) {
         // On API 24 and above, redirects always load inside the WebView; other requests share the
         // String overload's routing, and a null request goes to super.
         if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && request.isRedirect) {
            // Do not override redirects
            return false
         }
         shouldOverrideUrlLoading(view, request.url.toString())
      } else {
         return super.shouldOverrideUrlLoading(view, request as WebResourceRequest?)
      }
   }

   /**
    * True means the app handled the URL itself; false lets the WebView load it. Null url or view
    * defers to super, and an empty url loads in place.
    */
   override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
      if (url == null || view == null) {
         return super.shouldOverrideUrlLoading(view, url)
      }
      if (url.isEmpty()) {
         return false
      }
      val uri: Uri = Uri.parse(url)
      try {
         // findNavController throws when the view has no navigation host; the catch below then
         // returns false so the page loads in the WebView.
         val navController: NavController = view.findNavController()
         if (navController.graph.hasDeepLink(uri)) {
            if (url.contains("rtssport://results") && !url.contains("shouldTrack")) {
               navController.navigate(
                  uri.buildUpon()
                     .appendQueryParameter("shouldTrack", "false")
                     .build()
               )
            } else {
               navController.navigate(uri)
            }
         } else {
            if (url.contains("/sport/resultats/", true)) {
               if (view.originalUrl?.contains("/sport/resultats/", true) == true) {
                  // Only a jump from a results page without eventId to a URL with one opens a new
                  // web fragment; other links between results pages stay in the current WebView.
                  if (view.originalUrl?.contains("eventId=") == false && url.contains("eventId=")) {
                     val scoreUrl = url.enforceValidUrl()
                     Timber.d("WebViewInterface scoreUrl $scoreUrl")
                     actionHandler?.navigateToWebFragment(scoreUrl)
                     return true
                  }
                  // Do not override web results
                  return false
               } else {
                  // A results URL opened from a non-results page goes to a web fragment, then
                  // reaches the "return true" after this branch.
                  actionHandler?.navigateToWebFragment(url.enforceValidUrl())
               }
            } else if (url.contains("rts.ch/", true)) {
               var navigated = false
               val pattern: Pattern = Pattern.compile("rts.ch[-_\\p{L}\\p{Nd}\\s/.'%]*/(\\d+)[-.][-_\\p{L}\\p{Nd}\\s.'%]*html")
               val matcher = pattern.matcher(url)
               if (matcher.find()) {
                  try {
                     val id = matcher.group(1)
                     // An id of "0" is not treated as an article, so the URL falls back to the
                     // external app.
                     if (id != "0") {
                        actionHandler?.navigateToArticleDetails(id, null)
                        navigated = true
                     }
                  } catch (ignore: Exception) {
                     // Nothing to do
                  }
               }
               if (!navigated) {
                  launchChrome(view.context, url)
               }
               // Returns true in every case here, so the WebView never loads rts.ch links itself.
               return true
            } else {
               launchChrome(view.context, url)
            }
         }
         return true

      } catch (e: Exception) {
         Timber.e(e, "Error: ${e.message}")
         return false
      }
   }

   /**
    * Exits without tracking when eventName or analyticsProxy is null; the five extra values are
    * passed in order, nulls included.
    */
   @JavascriptInterface
   fun trackHiddenEvent(
      eventName: String?,
      source: String?,
      type: String?,
      value: String?,
      extraValue1: String?,
      extraValue2: String?,
      extraValue3: String?,
      extraValue4: String?,
      extraValue5: String?
   ) {
      val finalEventName = eventName ?: return
      val proxy = analyticsProxy ?: return
      val labels = HiddenEventLabels(type, value, source).apply {
         extraValues = arrayOf(extraValue1, extraValue2, extraValue3, extraValue4, extraValue5)
      }
      proxy.trackHidden(finalEventName, labels)
   }

   @JavascriptInterface
   fun trackPageView(screenName: String, path: String, jsLabels: String, jsLevels: Array<String>?) {
      // Levels default to ["app"] when the page passes none.
      var levels: List<String> = jsLevels?.toList() ?: listOf("app")
      var labels: Map<String, String>? = null
      try {
         val emptyLabels: Map<String, String> = HashMap()
         // jsLabels must be a JSON object; on a parse failure the error is logged and the screen
         // is still tracked with null labels.
         labels = Gson().fromJson(jsLabels, emptyLabels.javaClass)
      } catch (e: Exception) {
         Timber.e("Error parsing list of labels")
      }
      analyticsProxy?.trackScreen(
         true,
         screenName,
         levels,
         labels = labels
      )
      analyticsProxy?.trackWebChartbeat(screenName, path)
   }

   /**
    * Empty URLs are ignored. The system chooses which app handles the ACTION_VIEW intent; when
    * called from shouldOverrideUrlLoading, a startActivity failure is caught there.
    */
   protected fun launchChrome(context: Context, url: String) {
      if (!TextUtils.isEmpty(url)) {

         val sendIntent = Intent(Intent.ACTION_VIEW).apply {
            data = Uri.parse(url)
         }
         context.startActivity(sendIntent)
      }
   }
}
