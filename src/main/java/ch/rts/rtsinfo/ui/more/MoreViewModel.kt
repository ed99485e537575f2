/*
 * Exposes the "PLUS" screen configuration and its elements from the repository as LiveData. It
 * also publishes a one-shot event when a link is clicked and handles page-view tracking. A
 * notification count is re-queried from the push repository each time the last-visit value
 * changes.
 */
package ch.rts.rtsinfo.ui.more

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.map
import androidx.lifecycle.switchMap

import ch.rts.analytics.AnalyticsProxy
import ch.rts.domain.model.Element
import ch.rts.domain.model.config.AppScreen
import ch.rts.domain.repository.HummingbirdRepository
import ch.rts.push.service.PushRepository
import ch.rts.shared.utils.SingleLiveEvent

import java.util.concurrent.atomic.AtomicBoolean

class MoreViewModel(
  repository: HummingbirdRepository,
  private val pushRepository: PushRepository,
  private val analyticsProxy: AnalyticsProxy
) : ViewModel() {

  val screen: LiveData<AppScreen> = repository.getAppScreen("PLUS")
      .map { it }

  val elements: LiveData<List<Element>> = repository.getElements("PLUS")
      .map { it }
  val linkClicked: SingleLiveEvent<Element> = SingleLiveEvent()

  @Suppress("unused")
  val nbrNotifications: LiveData<Int> = pushRepository.notifLastVisit

      .switchMap {
        // switchMap replaces the previous count source whenever notifLastVisit emits, so only the
        // count for the latest visit value is observed.
        pushRepository.countRecentNotifications(it)
      }

  /**
   * getAndSet in trackPageView makes the first call pass true and every later call pass false,
   * until this flag is set back.
   */
  var shouldTrack = AtomicBoolean(true)

  fun trackPageView() {
    analyticsProxy.trackChartbeat("plus", listOf("app"))
    analyticsProxy.trackScreen(
            shouldTrack.getAndSet(false),
            "plus",
            listOf("app"))
  }

  fun onLinkClicked(item: Element) {
    linkClicked.value = item
  }
}
