/*
 * Builds sized image URLs for a content host and keeps a JPEG cache in the app-private
 * "offline_media" directory, with one file per URN. downloadAndStoreImage adds the configured host
 * to a relative URL and appends size parameters through decorateImageUrl. It then loads a bitmap
 * with Glide and passes it to storeInFileSystem, which writes the file on a background pool.
 * getImageForUrn, the store path and the delete path all build the same file name from the URN, so
 * they agree on one location. Writes and deletes run asynchronously, so the file may not be
 * written or deleted yet when these methods return.
 */
package ch.rts.shared.images

import android.content.Context
import android.content.ContextWrapper
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.AsyncTask
import android.os.Looper
import android.text.TextUtils
import ch.rts.shared.R
import ch.rts.shared.extensions.dpToPixels
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import java.io.File
import java.io.FileOutputStream
import kotlin.jvm.JvmStatic
import timber.log.Timber

object EscenicImagesUtils {

  @JvmStatic
  fun getUrlWithHostIfMissing(context: Context, url: String): String {
    // Only non-empty strings that do not start with "http" get the host prefix, and "https" URLs
    // also match "http", so they are returned unchanged.
    return if (!TextUtils.isEmpty(url) && !url.startsWith("http")) {
      context.getString(R.string.configuration_hummingbird_url) +url
    } else url
  }

  @JvmStatic
  fun decorateImageUrl(imageUri: Uri, width: Int, height: Int): String {
    val ratio = width / height.toFloat()
    val matchRatio = EscenicImageHelper.matchingRatio(ratio)
    val matchWidth = EscenicImageHelper.matchingWidth(width)
    // Height is recomputed from the matched width and ratio rather than taken from the request, so
    // the pair keeps the matched ratio; a matched width of 640 with a ratio of 16/9 gives 640 /
    // 1.777… = 360.
    val matchHeight = (matchWidth / matchRatio).toInt()
    val decorateImageUri = imageUri.buildUpon()
      .appendQueryParameter("w", "$matchWidth")
      .appendQueryParameter("h", "$matchHeight")
      .build()
    val output = decorateImageUri.toString()
    Timber.d("initial request: w=$width h=$height decorate: $output")
    return output
  }

  @JvmStatic
  private fun imageFileNameForUrn(urn: String): String {
    // "a:b:c" becomes "a-b-c"; URNs that differ only in ':' versus '-' map to the same file.
    return urn.replace(":", "-")
  }

  @JvmStatic
  fun getImageForUrn(context: Context, urn: String): File {
    val imagesDir = getOfflineMediaImagesDirectory(context)
    return File(imagesDir, imageFileNameForUrn(urn) + ".jpeg")
  }

  @JvmStatic
  private fun getOfflineMediaImagesDirectory(context: Context): File {
    val cw = ContextWrapper(context)
    // Context.getDir creates the directory if it does not exist yet.
    return cw.getDir("offline_media", Context.MODE_PRIVATE)
  }

  @JvmStatic
  fun downloadAndStoreImage(context: Context, url: String?, urn: String?) {
    // A null or empty URL or URN makes this a no-op, which is why the `!!` below cannot throw.
    if (TextUtils.isEmpty(url) || TextUtils.isEmpty(urn)) return
    val fileName = imageFileNameForUrn(urn!!)
    val urlUri: Uri = Uri.parse(getUrlWithHostIfMissing(context, url!!))
    val builder = Glide.with(context).asBitmap()
    builder
      .load(decorateImageUrl(urlUri, 128.dpToPixels(context), 72.dpToPixels(context)))
      .into(object : CustomTarget<Bitmap?>() {
        // Glide delivers the bitmap here; storeInFileSystem moves the disk write onto the thread
        // pool.
        override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap?>?) {
          storeInFileSystem(context, resource, fileName)
        }

        override fun onLoadCleared(placeholder: Drawable?) {}
      })
  }

  @JvmStatic
  fun deleteImage(context: Context, urn: String?) {
    if (urn == null) return
    deleteFromFileSystem(context, imageFileNameForUrn(urn))
  }

  @JvmStatic
  fun deleteImages(context: Context, urns: List<String>) {
    for (urn in urns) {
      deleteImage(context, urn)
    }
  }

  @JvmStatic
  private fun storeInFileSystem(context: Context, bitmap: Bitmap?, fileName: String) {
    // This only logs which thread is running and does not change behaviour.
    if (Looper.getMainLooper().thread === Thread.currentThread()) {
      Timber.i("// On UI thread.")
    } else Timber.i("// Not on UI thread.")
    if (bitmap == null) return
    AsyncTask.THREAD_POOL_EXECUTOR.execute(Runnable {
      try {
        val directory = EscenicImagesUtils.getOfflineMediaImagesDirectory(context)
        val mypath = File(directory, fileName + ".jpeg")
        // An existing file is never overwritten, so downloading again does not refresh a cached
        // image.
        if (!mypath.exists()) {
          val fos: FileOutputStream
          Timber.i(mypath.toString())
          try {
            fos = FileOutputStream(mypath)
            // `use` closes the stream even when compress or flush throws; the catch below prints
            // such errors instead of sending them to Timber.
            fos.use {
              bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos)
              fos.flush()
            }
          } catch (e: Exception) {
            e.printStackTrace()
          }
        }
      } catch (e: Exception) {
        Timber.e(e)
      }
    })
  }

  private fun deleteFromFileSystem(context: Context, fileName: String) {
    AsyncTask.THREAD_POOL_EXECUTOR.execute(Runnable {
      try {
        val directory = EscenicImagesUtils.getOfflineMediaImagesDirectory(context)
        val mypath = File(directory, fileName + ".jpeg")
        // A missing file is a no-op, and the result of delete is ignored.
        if (mypath.exists()) {
          mypath.delete()
        }
      } catch (e: Exception) {
        Timber.e(e)
      }
    })
  }
}
