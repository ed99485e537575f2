/*
 * Maps content elements and media URNs to pictogram drawable IDs and supplies fixed resource IDs
 * for the time indicator overlay. Subclasses inherit these defaults and can read the picto IDs but
 * never reassign them.
 */
package ch.rts.shared.utils

import android.text.TextUtils
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.annotation.StyleRes
import ch.rts.domain.extensions.isAudio
import ch.rts.domain.model.Element
import ch.rts.shared.R
import ch.srg.dataProvider.integrationlayer.model.IlUrn

/**
 * A utility class with accessors for global and generic application resources which can be used
 * accross all RTS apps.
 */
abstract class AppResourcesHelper : AppResources {

    /**
     * The generic pictos. The setters are private to this class, so subclasses can only read these
     * IDs.
     */
    @get:DrawableRes
    protected var resAudioBigPicto: Int = R.drawable.ic_play_secondary
        private set
    @get:DrawableRes
    protected var resAudioSmallPicto: Int = R.drawable.ic_play
        private set
    @get:DrawableRes
    protected var resPodcastSmallPicto: Int = R.drawable.ic_podcast
        private set
    @get:DrawableRes
    protected var resVideoBigPicto: Int = R.drawable.ic_play_secondary
        private set
    @get:DrawableRes
    protected var resVideoSmallPicto: Int = R.drawable.ic_play
        private set


    // Time indicator overlay
    @get:ColorRes
    protected val resTimeIndicatorBackground = R.color.transparent
    @get:StyleRes
    protected val resTimeIndicatorTextAppearanceStyle = R.style.TextAppearance_caption_timeDuration

    // Images
    @get:ColorRes
    val resImagePlaceholder: Int = R.color.base_image_place_holder

    /**
     * Checks run in order: podcast first, then any non-empty audio URN, then episode type by URN,
     * then audio type. A podcast with an audio URN still gets the podcast picto.
     */
    override fun getSmallPicto(element: Element?): Int? {
        // A null element returns 0 rather than null, even though the return type allows null.
        if (element == null) {
            return 0
        }

        if (element.isPodcast()) {
            return resPodcastSmallPicto
        } else if (!TextUtils.isEmpty(element.mediaUrn) && IlUrn.isAudio(element.mediaUrn)) {
            return resAudioSmallPicto
        } else if (element.type === Element.Type.episode) {
            return if (element.mediaUrn.isAudio()) resAudioSmallPicto else resVideoSmallPicto
        } else {
            // Any element not matched above, including other types, gets the video picto unless
            // its type is audio.
            return if (element.type === Element.Type.audio) resAudioSmallPicto else resVideoSmallPicto
        }
    }

    override fun getBigPicto(urn: String?): Int? {
        if (urn == null) {
            return 0
        }

        // Both big-picto defaults point to the same drawable, so audio and video URNs currently
        // produce the same ID.
        return if (urn.isAudio()) resAudioBigPicto else resVideoBigPicto
    }

    override fun getTimeIndicatorBackground(): Int {
        return resTimeIndicatorBackground
    }

    override fun getTimeIndicatorTextAppearanceStyle(): Int {
        return resTimeIndicatorTextAppearanceStyle
    }

}
