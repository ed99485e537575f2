package ch.rts.shared.ui.views

import android.view.View
import ch.rts.domain.model.Element
import ch.rts.shared.utils.AppResourcesHelper

/**
 * What feed rows call back into: clicks, sound toggle and the load-more row.
 */
interface FeedHelper {

    val loadMoreStateObservable: LoadMoreStateObservable

    val appResourcesHelper: AppResourcesHelper

    fun onElementClicked(view: View, itemPosition: Int, element: Element?, isSwimlane: Boolean)

    fun toggleAppSound(element: Element)

    fun loadMore()
}
