/*
 * Bridges a web onboarding page to push notifications and analytics. sendTag forwards a tag toggle
 * to the push proxy and records a hidden "onboarding" event. loadScreen parses the page's JSON tag
 * list and passes a non-empty list to the push proxy in a coroutine bound to this view model.
 * trackHiddenEvent builds the analytics labels.
 */
package ch.rts.shared.ui.web

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import ch.rts.analytics.AnalyticsProxy
import ch.rts.push.domain.model.JsOnBoardingData
import ch.rts.push.service.PushNotificationProxy
import ch.srg.analytics.HiddenEventLabels
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import kotlinx.coroutines.launch
import timber.log.Timber

class WebViewModel(
        val pushNotificationProxy: PushNotificationProxy,
        private val analyticsProxy: AnalyticsProxy) : ViewModel() {

    fun sendTag(tagId: String, state: Boolean) {
        pushNotificationProxy.sendTag(tagId, state)
        trackHiddenEvent("onboarding",
                "button",
                if (state) "notification_subscribe" else "notification_unsubscribe",
                tagId)
    }

    fun loadScreen(tagsInfo: String) {
        try {
            // The anonymous TypeToken subclass keeps the generic List element type at runtime so
            // Gson can build JsOnBoardingData items.
            val type = object : TypeToken<List<JsOnBoardingData>>() {

            }.type
            val onBoardingList = Gson().fromJson<List<JsOnBoardingData>>(tagsInfo, type)
            // isNullOrEmpty also covers Gson returning null, so only a real non-empty list reaches
            // the proxy.
            if (!onBoardingList.isNullOrEmpty()) {
                viewModelScope.launch {
                    pushNotificationProxy.hasTagActivated(onBoardingList)
                }
            }
        } catch (exception: Exception) {
            // Malformed JSON is logged and swallowed, so the screen simply loads nothing.
            Timber.e(exception)
        }
    }

    fun areNotificationsEnabled(): Boolean {
        return pushNotificationProxy.areNotificationEnabled()
    }

    fun trackHiddenEvent(eventName: String?, source: String?, label: String?, value: String?,
                         extraValue1: String? = null, extraValue2: String? = null,
                         extraValue3: String? = null, extraValue4: String? = null,
                         extraValue5: String? = null) {
        // A null event name drops the whole event.
        if (eventName != null) {
            val event = HiddenEventLabels(label, value, source)
            // All five extra slots are always sent, and unused ones stay null.
            event.extraValues = arrayOf(extraValue1, extraValue2, extraValue3, extraValue4, extraValue5)
            analyticsProxy.trackHidden(eventName, event)
            Timber.i("Track custom event: $eventName, $source, $label, $value")
        }
    }
}
