/*
 * A base fragment for screens that can autoplay media, backed by the activity-scoped AppViewModel
 * for the autoplay setting and mute state. It binds the pull-to-refresh and empty-state views from
 * fixed layout ids and reads its last update time from RTSInfoApp by origin.
 */
package ch.rts.rtsinfo.ui

import android.view.View
import android.widget.ImageView
import androidx.annotation.LayoutRes
import ch.rts.picinpic.picinpic.PicInPicManager
import ch.rts.rtsinfo.AppViewModel
import ch.rts.rtsinfo.R
import ch.rts.rtsinfo.RTSInfoApp
import ch.rts.rtsinfo.requireMainActivity
import ch.rts.shared.extensions.isScreenReaderOn
import ch.rts.shared.extensions.isTablet
import ch.rts.shared.ui.BaseAutoPlayableFragment
import ch.rts.shared.utils.Utils
import ch.srg.srgmediaplayer.fragment.SRGLetterboxController
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

abstract class AutoPlayableFragment(@LayoutRes contentLayoutId: Int) : BaseAutoPlayableFragment(contentLayoutId), SRGLetterboxController.Listener {

    protected val appViewModel: AppViewModel by sharedViewModel()

    /**
     * Lazy, so the activity's manager is read on first access rather than when the fragment is
     * constructed.
     */
    protected val picInPicManager: PicInPicManager by lazy {
        requireMainActivity().picInPicManager
    }

    /**
     * All five checks must pass: the user setting, not a tablet, no picture-in-picture, screen
     * reader off, and no cast session; a null context makes the screen-reader check false, so
     * autoplay is off.
     */
    override fun isAutoPlayEnabled(): Boolean =
        appViewModel.autoPlayEnabled() && !isTablet() && !picInPicManager.isPicInPicActive
                && context?.isScreenReaderOn() == false && !Utils.isCastSessionInProgress()

    /**
     * Playback counts as muted until playerMuted holds a value.
     */
    override fun isMuted(): Boolean = appViewModel.playerMuted.value ?: true

    /**
     * Subclass layouts need these shared ids for the refresh and empty-state views to be found.
     */
    override fun initRefreshableViews(view: View) {
        swipeRefreshLayout = view.findViewById(R.id.swipe_refresh_layout)
        swipeRefreshContainer = view.findViewById(R.id.swipe_refresh_container)
        swipeRefreshLabel = view.findViewById(R.id.swipe_refresh_label)
        emptyView = view.findViewById(R.id.nodata_empty_view)
        emptyViewIcon = view.findViewById(R.id.nodata_empty_icon)
        emptyViewText = view.findViewById(R.id.nodata_empty_title)
        emptyViewButton = view.findViewById(R.id.nodata_empty_button)
    }

    /**
     * No-op override: this class sets no icon on the empty view.
     */
    override fun applyEmptyIcon(destinationView: ImageView?) { }

    override fun getLastUpdateTime(): Long = RTSInfoApp.getLastUpdateTime(getOrigin())

}
