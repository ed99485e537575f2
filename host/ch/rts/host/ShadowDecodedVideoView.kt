/*
 * Stand-in for a device's video decoder behind VideoView (the host decodes no video), a shadow of the host.
 */
package ch.rts.host

import android.media.MediaPlayer
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.widget.VideoView
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowVideoView
import org.robolectric.util.ReflectionHelpers

/**
 * A video view reports its media prepared once its source is set, and its first frame shown
 * (MEDIA_INFO_VIDEO_RENDERING_START) once it is prepared and started, later on the main thread as a device's
 * decoder does; Robolectric's reports neither. State and position stay Robolectric's (robolectric.properties
 * installs this shadow).
 */
@Implements(VideoView::class)
class ShadowDecodedVideoView : ShadowVideoView() {
    private var prepared = false
    private var shown = false

    @Implementation
    override fun setVideoURI(uri: Uri) {
        super.setVideoURI(uri)
        prepare()
    }

    @Implementation
    protected fun setVideoURI(uri: Uri, headers: Map<String, String>?) {
        ReflectionHelpers.setField(realView, "mUri", uri)   // the view keeps its source, as its own method does
        setVideoURI(uri)
    }

    @Implementation
    override fun setVideoPath(path: String) {
        super.setVideoPath(path)
        prepare()
    }

    @Implementation
    override fun start() {
        super.start()
        if (prepared) render()
    }

    private fun prepare() {
        prepared = false
        shown = false
        Handler(Looper.getMainLooper()).post {
            prepared = true
            onPreparedListener?.onPrepared(null)
            if (isPlaying) render()
        }
    }

    private fun render() {
        if (shown) return
        shown = true
        Handler(Looper.getMainLooper()).post {
            ReflectionHelpers.getField<MediaPlayer.OnInfoListener?>(realView, "mOnInfoListener")?.onInfo(null, MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START, 0)
        }
    }
}
