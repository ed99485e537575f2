/*
 * Data-binding adapters that map an Int bit-flag download state onto icons, visibility, percent
 * text and alpha. Per the code's own checks, 8 marks a finished download, 2 one in progress, and
 * mask 0x15 (1|4|16) the failure bits. A non-Int state throws on the cast.
 */
package ch.rts.offline.utils

import android.graphics.drawable.AnimationDrawable
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.databinding.BindingAdapter
import ch.rts.offline.R

@BindingAdapter("player_download_image")
fun setDownloadButtonImage(imageView: ImageView, state: Any?) {
    val flags = (state ?: 0) as Int

    // Done is tested before in-progress, so a state of 10 shows the done icon.
    if (flags and 8 != 0) {
        /*
        * Handle media downloads completed.
        */
        imageView.setImageResource(R.drawable.ic_download_done)
        imageView.visibility = View.VISIBLE
    } else if (flags and 2 != 0) {
        /*
        * Handle media downloads in progress.
        */
        imageView.setImageResource(R.drawable.anim_downloading)
        (imageView.drawable as AnimationDrawable).start()
        imageView.visibility = View.VISIBLE
    } else {
        /*
        * Hide the download indicator in any other state.
        */
        imageView.visibility = View.GONE
    }
}

@BindingAdapter("offline_state", "display_showName")
fun setFlowVisibility(view: View, state: Any?, displayShowName: Boolean) {
    val flags = (state ?: 0) as Int
    if (displayShowName) {
        view.visibility = View.VISIBLE
    } else if (flags and 8 != 0) {
        view.visibility = View.VISIBLE
    } else if (flags and 2 != 0) {
        view.visibility = View.VISIBLE
    } else {
        view.visibility = View.GONE
    }

}

@BindingAdapter("download_image")
fun setDownloadImage(imageView: ImageView, state: Any?) {
    // A null state defaults to 16, a failure bit, so a missing state shows the fail icon.
    val value = (state ?: 16) as Int

    // Progress wins over failure: a state of 3 still shows the animation.
    if (value and 2 != 0) {
        imageView.setImageResource(R.drawable.anim_downloading)
        (imageView.drawable as AnimationDrawable).start()
    } else if (value and 0x15 != 0) {
        // Any of the failure flags is set
        imageView.setImageResource(R.drawable.ic_download_fail)
    } else {
        imageView.setImageResource(R.drawable.ic_download_done)
    }
}

@BindingAdapter("download_size", "download_bytes", "download_status")
fun setDownloadPercent(textView: TextView, downloadSize: Long, downloadedBytes: Long, downloadStatus: Any?) {
    val context = textView.context
    val state = (downloadStatus ?: 16) as Int

    // The text is hidden for null, 16, 4 or 1, and once the downloaded bytes equal the size.
    if (state != 16 &&
            state != 4 &&
            state != 1 &&
            downloadSize != downloadedBytes) {
        // Multiplying before dividing keeps precision: 50 of 200 bytes gives 5000/200 = 25, and a
        // zero size yields 0 instead of dividing by zero.
        val percent = if (downloadSize > 0) 100L * downloadedBytes / downloadSize else 0L
        textView.text = context.getString(R.string.downloads_label_percent, percent)
    } else {
        textView.text = ""
    }
}

@BindingAdapter("item_status")
fun itemStatus(view: View, state: Any?) {
    val status = (state ?: 0) as Int

    // Dim items that have no state or carry any of the failure flags
    if (status != 0 && (status and 0x15) == 0) {
        view.alpha = 1.0f
    } else {
        view.alpha = 0.5f
    }

}
