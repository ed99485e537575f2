/*
 * Handles taps and menu hooks for the notifications list. A tap on a content-type notification
 * opens the article pager by article id, or the player by URN if that is not possible. For other
 * types, the notification's url is tried as a link first, then its tab index is selected in the
 * main activity.
 */
package ch.rts.rtsinfo.ui.notification

import android.view.MenuItem
import android.widget.ImageView

import androidx.navigation.fragment.findNavController

import ch.rts.domain.model.Element
import ch.rts.push.domain.model.NotificationData
import ch.rts.rtsinfo.requireMainActivity
import ch.rts.rtsinfo.utilities.RTSNavUtils
import ch.rts.shared.ui.push.notifications.BaseNotificationsFragment

import timber.log.Timber

class NotificationsFragment : BaseNotificationsFragment() {
  override fun openNotificationSettings() =
      findNavController().navigate(NotificationsFragmentDirections.toNotificationSettings())

  override fun onNotificationClicked(notification: NotificationData, position: Int) {
    when (notification.type) {
      Element.Type.news,
      Element.Type.timeline,
      Element.Type.storytelling,
      Element.Type.telegram,
      Element.Type.video,
      Element.Type.audio,
      Element.Type.episode,
      Element.Type.playlist -> {
        // Prefer the article pager; fall back to the player when navigation fails or no article exists
        notification.articleId?.let { articleId ->
          try {
            findNavController().navigate(
                NotificationsFragmentDirections.toPager(
                    path = NotificationData.NOTIFICATIONS_ORIGIN,
                    selectedItemId = articleId))
            // The early return stops a successful pager navigation from also opening the player.
            return
          } catch (e: Exception) {
            // A failed navigation is logged and control falls through to the URN branch.
            Timber.e(e)
          }
        }
        notification.urn?.let { urn ->
          findNavController().navigate(
              NotificationsFragmentDirections.toPlayer(urn = urn))
        }
        // Content types return here even when neither id nor URN is present, so their url and tab
        // index are never used.
        return
      }
      else -> Unit
    }
    notification.url?.let { url ->
      if (RTSNavUtils.navigateToLink(requireContext(), findNavController(), url)) {
        // Returning only when navigateToLink reports true means an unhandled link still falls
        // through to the tab index.
        return
      }
    }
    notification.tabIndex?.let { tabIndex ->
      try {
        // If selecting the tab throws, the exception is logged at info level and the tap does
        // nothing.
        requireMainActivity().selectTabIndex(tabIndex)
      } catch (e: Exception) {
        Timber.i(e)
      }
    }
  }

  /**
   * This override leaves the menu item unchanged.
   */
  override fun customizeMenuItem(item: MenuItem) = Unit

  override fun customizeUi(imgEmptyNotificationView: ImageView) = Unit
}
