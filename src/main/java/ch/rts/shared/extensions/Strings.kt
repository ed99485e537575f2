/*
 * URL and string helpers. enforceValidUrl turns relative, scheme-relative or host-only strings
 * into absolute URLs against the backend URI from SharedUtils. For strings that isUrlInternal
 * accepts, it also replaces any native query parameter with the app's native key. isUrlInternal is
 * a first-match rule list, and the image helpers hand strings to EscenicImageUri.
 */
package ch.rts.shared.extensions

import android.net.Uri
import android.os.Build
import android.text.TextUtils
import ch.rts.shared.images.EscenicImageUri
import ch.rts.shared.utils.SharedUtils
import java.net.MalformedURLException
import java.net.URL
import okhttp3.HttpUrl
import timber.log.Timber

fun String.capitalizeWords(): String {
  return split(" ").map { word ->
    word.capitalize()
  }.joinToString(" ")
}

fun String.timber(prefix: String = "") = Timber.d("$prefix:$this")

fun String.enforceValidUrl(): String {
  if (this.isEmpty()) {
    return this
  }
  val staticUri = SharedUtils.getBackendUri()

  var url = if (this.startsWith("/")) {
    if (this.startsWith("//")) {
      // Url Looks like this: "//www.google.com/some_path...."
      "${staticUri.scheme.orEmpty()}:$this"
    } else {
      staticUri.toString() + this
    }
  } else {
    if (this.startsWith("http")) {
      this
    } else {
      "${staticUri.scheme.orEmpty()}://$this"
    }
  }

  // The internal check runs on the original string, not the rebuilt url; if HttpUrl cannot parse
  // the url, it is returned unchanged.
  if (this.isUrlInternal()) {
    try {
      url = HttpUrl.parse(url)
          ?.newBuilder()
          ?.removeAllQueryParameters("native")
          ?.addQueryParameter("native", SharedUtils.getNativeKey())
          ?.build()?.toString() ?: url
    } catch (e: Exception) {
      Timber.e(e, "Error appendNativeParameter: ${e.message}")
    }
  }

  return url
}

fun String.isUrlInternal(): Boolean = when {
  TextUtils.isEmpty(this) -> false

  startsWith("/") && !startsWith("//") -> true

  contains("/sport/", ignoreCase = true) && contains("/resultats/", ignoreCase = true) -> true

  SharedUtils.getBackendUri().host?.let { contains(it, ignoreCase = true) } == true -> true

  contains("rts.ch/", ignoreCase = true) &&
      contains("native=android", ignoreCase = true) &&
      Build.VERSION.SDK_INT >= Build.VERSION_CODES.N -> true

  else -> false
}

fun String.isWebUrl(): Boolean {
  return try {
    URL(this)
    true
  } catch (e: MalformedURLException) {
    false
  }
}

fun String.toEscenicImageUri(desiredWidth: Int? = null, desiredHeight: Int? = null): EscenicImageUri = EscenicImageUri.create(this, desiredWidth, desiredHeight)

fun String?.toEscenicImageUriNullString(desiredWidth: Int? = null, desiredHeight: Int? = null): EscenicImageUri = EscenicImageUri(Uri.parse(this.orEmpty()), desiredWidth, desiredHeight)
