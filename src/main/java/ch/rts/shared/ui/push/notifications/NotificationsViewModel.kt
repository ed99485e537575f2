/*
 * Backs a notifications list screen: it exposes the stored notifications, derives whether the list
 * is empty and whether push is enabled, and combines both into a flag for showing the options
 * screen. Swipes delete items and opening marks them read, both as coroutines in the ViewModel
 * scope, and a tag refresh starts on construction. Analytics actions are sent for opening settings
 * or a notification.
 */
package ch.rts.shared.ui.push.notifications

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import ch.rts.analytics.AnalyticsProxy
import ch.rts.push.domain.model.NotificationData
import ch.rts.push.service.PushNotificationProxy
import ch.rts.push.service.PushRepository
import ch.rts.shared.ui.recyclerview.SwipeDirsListener

import kotlinx.coroutines.launch

import timber.log.Timber

class NotificationsViewModel(
    val repository: PushRepository,
    val pushProxy: PushNotificationProxy,
    val analyticsProxy: AnalyticsProxy
) : ViewModel(), SwipeDirsListener {

    val isEmpty: LiveData<Boolean> = Transformations.map(repository.countNotifications()) {
        it == 0
    }

    /**
     * Only recomputed when the subscriptions emit; being enabled also needs the proxy's enabled
     * state and selected tags at that moment.
     */
    val areNotificationsEnabled: LiveData<Boolean> = Transformations.map(pushProxy.subscriptions) {
        pushProxy.isNotificationEnabled() && pushProxy.hasSelectedTags() && it.isNotEmpty()
    }

    val items = repository.getNotifications()

    val showOptionsScreen = MediatorLiveData<Boolean>()

    init {
        getTags()

        // Each source reads the other's current value; while that is still null its comparison
        // gives false, so for example isEmpty true alone sets the flag true.
        showOptionsScreen.apply {
            addSource(areNotificationsEnabled) { notifSubscribed ->
                value = !notifSubscribed || isEmpty.value == true
            }

            addSource(isEmpty) { isEmpty ->
                value = areNotificationsEnabled.value == false || isEmpty
            }
        }
    }

    override fun onItemSwiped(position: Int) {
        try {
            // An out-of-range position throws inside get and is logged below; a null list deletes
            // nothing.
            items.value?.get(position)?.let {
                viewModelScope.launch {
                    repository.deleteNotification(it)
                }
            }
        } catch (e: Exception) {
            Timber.e(e)
        }
    }

    fun markAsRead(notification: NotificationData) {
        viewModelScope.launch {
            repository.updateNotificationReadState(notification.id)
        }
    }

    private fun getTags() {
        viewModelScope.launch {
            try {
                pushProxy.updateTags()
            } catch (e: Exception) {
                //ignored
            }
        }
    }

    fun setScreenNotifLastVisit() {
        repository.setLastVisit()
    }

    fun trackOpenSettings() {
        analyticsProxy.trackAction(
            title = "notifications",
            type = "notifications_settings",
            source = "button"
        )
    }

    fun trackOpenNotification() {
        analyticsProxy.trackAction(
            title = "notifications",
            type = "notifications_open",
            source = "button",
            value = "list"
        )
    }
}
