/*
 * Drives a notification settings screen: it loads screens from the repository by key, and changes
 * tags or the global enable switch through the push proxy. Writing a key to userGroupInput loads
 * that screen through the mediator, and the result lands in currentScreen, title and pageLiveData.
 * canNavigateUp writes the parent id back into userGroupInput and sets isNavFromBack, which the
 * next load reads and then clears. Work started on Dispatchers.IO reports through postValue, while
 * loadScreen runs on the main dispatcher and sets values directly.
 */
package ch.rts.shared.ui.push

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import ch.rts.analytics.AnalyticsProxy
import ch.rts.push.domain.model.NotificationScreen
import ch.rts.push.domain.model.NotificationTag
import ch.rts.push.service.PushNotificationProxy
import ch.rts.push.service.PushRepository
import ch.rts.shared.utils.SingleLiveEvent
import ch.srg.analytics.HiddenEventLabels
import ch.srg.identity.IdentityManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import timber.log.Timber

class PushViewModel(
    private val pushRepository: PushRepository,
    private val pushNotificationProxy: PushNotificationProxy,
    private val analyticsProxy: AnalyticsProxy,
    private val nativeKey: String
) : ViewModel() {

    /**
     * Holds the last screen that loaded successfully. It is the default key for reloads and gives
     * the parent id for up navigation.
     */
    private var currentScreen: NotificationScreen? = null

    val userGroupInput = MutableLiveData<String>()
    private val _title = MutableLiveData<String>()

    private val _pageLiveData = MediatorLiveData<NotificationScreen>()
    val title: LiveData<String>
        get() = _title
    val pageLiveData: LiveData<NotificationScreen>
        get() = _pageLiveData
    val promptUserLogin = SingleLiveEvent<Boolean>()
    val promptSettingsDialog = SingleLiveEvent<Boolean>()
    val error = SingleLiveEvent<String>()
    var isNavFromBack = false

    private val _loading = MutableLiveData<Boolean>()
    val loading: LiveData<Boolean>
        get() = _loading

    private val _areNotificationsEnabled = MutableLiveData<Boolean>()
    /**
     * While notifications are off, this shows an empty map instead of the proxy's subscriptions.
     * _areNotificationsEnabled is only set in onResume, so nothing is emitted before the first
     * resume.
     */
    val subscriptions =
        Transformations.switchMap(_areNotificationsEnabled) {
            if (it)
                pushNotificationProxy.subscriptions
            else
                MutableLiveData(mutableMapOf())
        }

    init {
        // MediatorLiveData only listens to its sources while it has active observers, so
        // pageLiveData must be observed for a key change to trigger a load.
        _pageLiveData.addSource(userGroupInput) {
            loadScreen(it)
        }
        getTags()

    }

    fun userCanUpdate(item: NotificationTag): Boolean {
        // Allowed when the tag needs no authentication, or when a token is present.
        return !item.requireAuthentication || IdentityManager.getInstance().authToken != null
    }

    fun toggleKey(checked: Boolean, item: NotificationTag) {
        viewModelScope.launch(Dispatchers.IO) {
            try {
                _loading.postValue(true)
                // A UA_CONFIG tag turns all notifications on or off and then refreshes the tags.
                // Any other tag is added or removed on its own.
                if (NotificationTag.Type.UA_CONFIG == item.type) {
                    pushNotificationProxy.setNotificationEnabled(checked)
                    pushNotificationProxy.updateTags()
                } else {
                    if (checked)
                        pushNotificationProxy.addTag(item)
                    else
                        pushNotificationProxy.removeTag(item)
                }
            } catch (e: Exception) {
                Timber.e(e)
                error.postValue(e.localizedMessage)
            } finally {
                _loading.postValue(false)
            }

        }

        // Tracking runs as soon as the coroutine is launched, so it is recorded whether or not the
        // change succeeds.
        val action = if (checked)
            "notification_subscribe"
        else
            "notification_unsubscribe"
        analyticsProxy.trackHidden("notifications", HiddenEventLabels(action, null, "button").apply {
            extraValues = arrayOf(item.title)
        })
    }

    fun cancelSubscription(item: NotificationTag) {
        viewModelScope.launch(Dispatchers.IO) {
            try {
                _loading.postValue(true)
                pushNotificationProxy.removeTag(item)
                // With no argument, this reloads the current screen, or "root" if none has loaded
                // yet.
                loadScreen()
            } catch (e: Exception) {
                Timber.e(e)
                error.postValue(e.localizedMessage)
            } finally {
                _loading.postValue(false)
            }
        }
    }

    /**
     * The default key is worked out on each call, so it follows the latest currentScreen.
     */
    fun loadScreen(screenKey :String = currentScreen?.id ?: "root") {
        viewModelScope.launch {
            try {
                // Setting the value directly is allowed here because viewModelScope launches on
                // the main dispatcher.
                _loading.value = true
                val screen = pushRepository.getScreen(IdentityManager.getInstance().getAuthToken(),
                        pushNotificationProxy.airship.airshipConfigOptions.appKey,
                        screenKey,
                        nativeKey)
                analyticsProxy.trackChartbeat(screen.title ?: "root", listOf("app", "notification"))
                // A screen reached by navigating back is not tracked as a new page view
                analyticsProxy.trackScreen(!isNavFromBack,
                    screen.title ?: "root",
                    listOf("app", "notification"),
                    analytics = screen.analytics)
                // The flag is cleared after a load, so later loads count as page views again.
                if (isNavFromBack) {
                    isNavFromBack = false
                }
                currentScreen = screen
                _title.value = screen.title
                _pageLiveData.value = screen
            } catch (e: Exception) {
                error.postValue(e.localizedMessage)
            } finally {
                _loading.value = false
            }
        }
    }

    fun getTags() {
        viewModelScope.launch {
            try {
                // Failures are ignored, and the tag state stays as it was.
                pushNotificationProxy.updateTags()
            } catch (e: Exception) {
                //ignore
            }
        }
    }

    fun canNavigateUp(): Boolean {
        // This returns true only when a screen has loaded and it has a parent. Writing the parent
        // id to userGroupInput triggers its load.
        currentScreen?.also { screen ->
            if (!isRootScreen()) {
                userGroupInput.value = screen.parentId
                isNavFromBack = true
                return true
            }
        }
        return false
    }

    /**
     * This is also true before any screen has loaded, because the safe call then gives null.
     */
    fun isRootScreen() = currentScreen?.parentId == null


    fun areNotificationsEnabled(): Boolean {
        return pushNotificationProxy.areNotificationEnabled()
    }

    fun onResume() {
        // Holds the previous enabled state, read before it is overwritten. If it was false or
        // never set, as on the first resume, the tags are refreshed.
        val changed = _areNotificationsEnabled.value ?: false
        _areNotificationsEnabled.value = areNotificationsEnabled()
        if (!changed)
            getTags()
    }

}
