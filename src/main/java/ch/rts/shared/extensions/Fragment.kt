/*
 * Fragment shortcuts that read resource flags and configuration, reach the host context or
 * activity, and launch a plain-text share chooser. Most helpers go through requireContext or
 * requireActivity, so they throw when the fragment is not attached; isChangingConfigurations
 * catches that and returns false instead. The two shareIntent overloads differ only in the model
 * type that is passed to the analytics tracker and used for the subject line.
 */
package ch.rts.shared.extensions

import android.content.Intent
import android.content.res.Configuration
import androidx.annotation.ColorRes
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import ch.rts.analytics.AnalyticsProxy
import ch.rts.domain.model.Article
import ch.rts.domain.model.Element
import ch.rts.shared.R
import ch.rts.shared.RtsAppCompatActivity

fun Fragment.isTablet(): Boolean {
  return resources.getBoolean(R.bool.tablet)
}

fun Fragment.isDarkMode(): Boolean {
  return resources.getBoolean(R.bool.dark_mode)
}

fun Fragment.isInternetAvailable(): Boolean {
  return requireContext().isInternetAvailable()
}

fun Fragment.getColor(@ColorRes color: Int): Int {
  return ContextCompat.getColor(requireContext(), color)
}

fun Fragment.isInLandscape(): Boolean {
  val orientation = resources.configuration.orientation
  return orientation == Configuration.ORIENTATION_LANDSCAPE
}

fun Fragment.isConnectedToWifi(): Boolean {
  return requireContext().isConnectedToWifi()
}

fun Fragment.isChangingConfigurations() = try {
  requireActivity().isChangingConfigurations
} catch (e: Exception) {
  false
}

/**
 * The cast throws ClassCastException if the host is some other activity type.
 */
fun Fragment.requireAppCompatActivity(): AppCompatActivity {
  return requireActivity() as AppCompatActivity
}

fun Fragment.requireRTSActivity(): RtsAppCompatActivity {
  return requireActivity() as RtsAppCompatActivity
}

fun Fragment.shareIntent(
    analyticsProxy: AnalyticsProxy?,
    article: Article?,
    extraText: String
) {
  // A null article returns before tracking, so nothing is logged or shown; otherwise the share is
  // tracked even if the user then dismisses the chooser.
  if (null == article) return

  analyticsProxy?.trackShareArticle(article)
  val sharingIntent = Intent(Intent.ACTION_SEND)
  sharingIntent.type = "text/plain"
  sharingIntent.putExtra(Intent.EXTRA_SUBJECT, article.title)
  sharingIntent.putExtra(Intent.EXTRA_TEXT, extraText)
  startActivity(Intent.createChooser(sharingIntent, "Partager"))
}

fun Fragment.shareIntent(
    analyticsProxy: AnalyticsProxy?,
    element: Element?,
    extraText: String
) {
  if (null == element) return

  analyticsProxy?.trackShareArticle(element)
  val sharingIntent = Intent(Intent.ACTION_SEND)
  sharingIntent.type = "text/plain"
  sharingIntent.putExtra(Intent.EXTRA_SUBJECT, element.title)
  sharingIntent.putExtra(Intent.EXTRA_TEXT, extraText)
  startActivity(Intent.createChooser(sharingIntent, "Partager"))
}
