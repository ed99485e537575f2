/*
 * A base fragment for refreshable screens without autoplay. It binds the same pull-to-refresh and
 * empty-state view ids as AutoPlayableFragment and looks up its last update time in RTSInfoApp by
 * its origin.
 */
package ch.rts.rtsinfo.ui

import android.view.View
import android.widget.ImageView
import androidx.annotation.LayoutRes
import ch.rts.rtsinfo.R
import ch.rts.rtsinfo.RTSInfoApp
import ch.rts.shared.ui.BaseRefreshableFragment

abstract class RefreshableFragment(@LayoutRes contentLayoutId: Int) : BaseRefreshableFragment(contentLayoutId) {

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
     * No-op override: the empty view gets no icon from this class.
     */
    override fun applyEmptyIcon(destinationView: ImageView?) { }

    override fun getLastUpdateTime(): Long = RTSInfoApp.getLastUpdateTime(getOrigin())

}
