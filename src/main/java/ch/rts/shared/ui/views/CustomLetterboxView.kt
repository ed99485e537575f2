package ch.rts.shared.ui.views

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import androidx.databinding.ObservableField
import ch.srg.srgmediaplayer.fragment.SRGLetterboxController

/**
 * Inline player of a feed row or an article header: shows the media of the letterbox controller
 * it is given. observableUrn holds the urn of that controller, so bound views can tell whether
 * their media is the one playing.
 */
class CustomLetterboxView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    val observableUrn = ObservableField<String>()

    private var letterboxController: SRGLetterboxController? = null

    /**
     * A null controller detaches the view from the player.
     */
    fun setLetterboxController(controller: SRGLetterboxController?) {
        letterboxController = controller
        observableUrn.set(controller?.urn)
    }
}
