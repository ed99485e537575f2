package ch.rts.push.service

import android.app.Application
import android.content.Context
import androidx.core.app.NotificationManagerCompat
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.work.BackoffPolicy
import androidx.work.Constraints
import androidx.work.CoroutineWorker
import androidx.work.Data
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import ch.rts.push.domain.model.JsOnBoardingData
import ch.rts.push.domain.model.NotificationTag
import ch.srg.identity.IdentityManager
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.urbanairship.AirshipConfigOptions
import com.urbanairship.UAirship
import com.urbanairship.push.notifications.AirshipNotificationProvider
import com.urbanairship.push.notifications.NotificationChannelCompat
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import timber.log.Timber
import java.util.concurrent.TimeUnit

/**
 * 1. Initializes [UAirship] in [PushNotificationProxy.init]
 * 2. Initializes [PushManager] in [PushNotificationProxy.init]
 * 3. Sets [PushManager.userNotificationsEnabled] when [NotificationManager.areNotificationsEnabled]
 * 4. Notifies the registration server when the channel id is available
 * 5. Notifies server when subscription is change for a channel
 * 6. Gets subscription on request from the server
 * 7. Allows to retrieve [PushNotificationProxy.subscriptions]
 */
class PushNotificationProxy(
    application: Application,
    private val notificationProvider: AirshipNotificationProvider,
    private val pushRepository: PushRepository,
    configOptions: AirshipConfigOptions,
    appName: String
) {
    /**
     * Set inside the takeOff callback, so reading it before that callback has run throws
     * UninitializedPropertyAccessException.
     */
    lateinit var airship: UAirship

    companion object {
        const val PREFS_PREF: String = "PREFERENCE"
        const val CHANNEL_ID = "rts_push_notification_channel"

        /**
         * The action is received from the notification
         */
        const val PUSH_MESSAGE_ACTION_UPDATE = "update_elements"
        const val PUSH_MESSAGE_ACTION_KEY = "actionKey"
        const val PUSH_MESSAGE_CHANNEL_ID_KEY = "channelId"

        /**
         * Preference key to know that it is the first notification
         */
        private const val FIRST_NOTIF_FLAG = "newFirstNotifCustom"
        private const val UNIQUE_WORK_NAME: String = "PushNotificationManagerWork"
        private const val WORKER_CHANNEL_ID: String = "WORKER_CHANNEL_ID"
        private const val WORKER_NATIVE_KEY: String = "WORKER_NATIVE_KEY"
        private const val WORKER_APP_KEY: String = "WORKER_APP_KEY"
        private const val WORKER_TAG_ID: String = "WORKER_TAG_ID"
    }

    private val notificationManagerCompat: NotificationManagerCompat =
        NotificationManagerCompat.from(application)
    /**
     * CoroutineScope to receive event from UI Thread to launch coroutine
     */
    private val job = Job()
    /**
     * Coroutines start from the main-thread scope, and the network calls below switch to
     * Dispatchers.IO. Exceptions are logged and not rethrown.
     */
    private val uiScope = CoroutineScope(Dispatchers.Main + job)
    private var tags = HashSet<NotificationTag>()


    /**
     * Tag requests only run with a network connection
     */
    private val constraints = Constraints.Builder()
        .setRequiredNetworkType(NetworkType.CONNECTED)
        .setRequiresCharging(false)
        .setRequiresBatteryNotLow(false)
        .setRequiresStorageNotLow(false)
        .build()

    private val _subscriptions = MutableLiveData<MutableMap<String, NotificationTag>>()
    val subscriptions: LiveData<MutableMap<String, NotificationTag>>
        get() = _subscriptions

    private val _hasSubscription = MutableLiveData<List<JsOnBoardingData>>()

    val hasSubscription: LiveData<List<JsOnBoardingData>>
        get() = _hasSubscription

    /**
     * Set up Airship; on the first launch notifications are enabled once
     */
    init {
        UAirship.takeOff(application, configOptions) { airship ->
            this.airship = airship
            airship.pushManager.notificationProvider = notificationProvider
            // Tags are sent by the AddTagWorker and DeleteTagWorker jobs through pushRepository,
            // so Airship does not send channel tags itself when it registers.
            airship.pushManager.setChannelTagRegistrationEnabled(false)
            // The Airship user flag is off while the system setting for the app is off; otherwise
            // the user's choice, kept by Airship, stays.
            airship.pushManager.userNotificationsEnabled = areNotificationEnabled() && airship.pushManager.userNotificationsEnabled
            airship.pushManager.addRegistrationListener(PushRegistrationListener(application))
            airship.pushManager.notificationListener = PushNotificationListener(pushRepository)

            val channel = NotificationChannelCompat(
                CHANNEL_ID,
                appName,
                NotificationManagerCompat.IMPORTANCE_DEFAULT
            )

            // Notifications posted on this channel show no launcher badge.
            channel.setShowBadge(false)
            airship.pushManager.notificationChannelRegistry.createNotificationChannel(channel)

            val prefs = application.getSharedPreferences(PREFS_PREF, Context.MODE_PRIVATE)

            // The flag defaults to true, so notifications are switched on once per install. After
            // that the flag is false and later user choices are kept. This needs this.airship,
            // which is assigned above.
            if (prefs.getBoolean(FIRST_NOTIF_FLAG, true)) {
                setNotificationEnabled(true)
                prefs.edit().putBoolean(FIRST_NOTIF_FLAG, false).apply()
            }

        }
    }

    /**
     * Check if notifications are enabled to allow user to decide if
     * they want to receive them
     *
     * @return true if the app can receive notifications
     */
    fun areNotificationEnabled(): Boolean {
        return this.notificationManagerCompat.areNotificationsEnabled()
    }

    /**
     * Checks if notification are enabled for the application
     *
     * @return true if notifications are enabled
     */
    fun isNotificationEnabled(): Boolean {
        // True only when the system allows notifications for the app and the Airship user flag is
        // also on.
        return this.areNotificationEnabled() && this.airship.pushManager.userNotificationsEnabled
    }

    fun setNotificationEnabled(enabled: Boolean) {
        this.airship.pushManager.userNotificationsEnabled = enabled
    }

    /**
     * Allows to know if user has selected something in the setting
     *
     * @return true if the user has selected something in the setting
     */
    fun hasSelectedTags() = _subscriptions.value?.let {
        // Entries other than UA_ENABLE_PUSH are counted. With notifications on, updateTags adds
        // the UA_ENABLE_PUSH entry, which is not a selection. Gives false while nothing
        // has been fetched yet.
        it.keys.any { key -> key != "UA_ENABLE_PUSH" }
    } ?: false

    fun updateRegistration(registerKey: String?) {
        uiScope.launch(Dispatchers.IO) {
            try {
                airship.channel.id?.let { identityId ->
                    this@PushNotificationProxy.pushRepository.register(
                        IdentityManager.getInstance().authToken ?: "",
                        airship.airshipConfigOptions.appKey,
                        identityId,
                        registerKey = registerKey ?: "pushV2"
                    )
                }
            } catch (ex: Exception) {
                Timber.e(ex)
            }
        }
    }

    /**
     * Fetches the channel's tags if we have a channelId
     */
    suspend fun updateTags() {
        // Does nothing until Airship has assigned a channel id.
        airship.channel.id?.let { channelId ->
            pushRepository.getTagsAsync(
                airship.airshipConfigOptions.appKey, channelId
            ).associateBy { it.id }.toMutableMap().apply {
                if (this@PushNotificationProxy.isNotificationEnabled()) {
                    // This entry does not come from the server. It only records the enabled state,
                    // so hasSelectedTags ignores it by its key.
                    this["UA_ENABLE_PUSH"] =
                        NotificationTag(
                            "UA_ENABLE_PUSH",
                            NotificationTag.Type.UA_CONFIG
                        )
                }
            }.apply {
                // postValue can be called from any thread, so this works from whatever dispatcher
                // the caller uses.
                _subscriptions.postValue(this)
            }
        }
    }

    /**
     * Marks each onboarding entry as activated if the channel has its tag
     */
    suspend fun hasTagActivated(jsDataList: List<JsOnBoardingData>) {
        airship.channel.id?.let { channelId ->
            pushRepository.getTagsAsync(
                airship.airshipConfigOptions.appKey,
                channelId
            ).associateBy { it.id }.toMutableMap().also { subList ->
                jsDataList.forEach { onBoardingData ->
                    onBoardingData.apply {
                        // Mutates the caller's objects in place, and the same list instance is
                        // posted below.
                        isActivated = subList.containsKey(this.tagKey)
                    }
                }
            }.run {
                _hasSubscription.postValue(jsDataList)
            }
        }
    }

    /**
     * Register user to pushServices
     */
    fun updateNamedUser() {
        uiScope.launch(Dispatchers.IO) {
            try {
                airship.channel.id?.let { identityId ->
                    IdentityManager.getInstance().authToken?.let { authToken ->
                        pushRepository.putNamedUser(
                            authToken,
                            airship.airshipConfigOptions.appKey,
                            identityId
                        )
                    } ?: kotlin.run {
                        // With no auth token, the named user is removed for this channel instead
                        // of set.
                        pushRepository.deleteNamedUser(
                            airship.airshipConfigOptions.appKey,
                            identityId
                        )
                    }
                }
            } catch (ex: Exception) {
                Timber.e(ex)
            }
        }
    }

    fun addTag(tag:NotificationTag) {
        sendTag(tag.id, true)
        // Changes the current map in place and posts it again so observers are notified. If no map
        // has been fetched yet, only the server request is queued.
        _subscriptions.value?.put(tag.id, tag.copy(type = NotificationTag.Type.USER_TAG))
        _subscriptions.postValue(_subscriptions.value)

    }

    fun removeTag(tag:NotificationTag) {
        sendTag(tag.id, false)
        _subscriptions.value?.remove(tag.id)
        _subscriptions.postValue(_subscriptions.value)
    }


    fun sendTag(tagId: String, isToAdded: Boolean) {
        /**
         * Prepare worker
         */
        val data = Data.Builder().apply {
            val inputParams: Array<Pair<String, Any?>> =
                arrayOf(
                    WORKER_APP_KEY to airship.airshipConfigOptions.appKey,
                    WORKER_CHANNEL_ID to airship.channel.id,
                    WORKER_TAG_ID to tagId,
                    WORKER_NATIVE_KEY to "android"
                )
            // A null channel id is stored as a missing value, and the workers then read it as "".
            inputParams.forEach { param ->
                put(param.first, param.second)
            }
        }.build()
        val workRequest = if (isToAdded) {
            OneTimeWorkRequestBuilder<AddTagWorker>()
        } else {
            OneTimeWorkRequestBuilder<DeleteTagWorker>()
        }
            .setBackoffCriteria(BackoffPolicy.LINEAR, 0L, TimeUnit.MILLISECONDS)
            .setConstraints(constraints)
            .setInputData(data)
            .build()
        /**
         * send request
         */
        WorkManager.getInstance()
            .beginUniqueWork(
                UNIQUE_WORK_NAME,
                ExistingWorkPolicy.APPEND_OR_REPLACE, workRequest
            )
            .enqueue()

    }

    class AddTagWorker(context: Context, params: WorkerParameters) :
        CoroutineWorker(context, params) {
        /**
         * Runs doWork on the IO dispatcher instead of the default one.
         */
        override val coroutineContext: CoroutineDispatcher = Dispatchers.IO
        private val pushRepository = PushRepository(context)

        /**
         * Missing input becomes "" instead of null.
         */
        private val appKey = inputData.getString(WORKER_APP_KEY) ?: ""
        private val channelId = inputData.getString(WORKER_CHANNEL_ID) ?: ""
        private val tagId = inputData.getString(WORKER_TAG_ID) ?: ""

        override suspend fun doWork(): Result {
            return try {
                pushRepository.putTag(
                    IdentityManager.getInstance().authToken,
                    appKey,
                    channelId,
                    tagId
                )
                Result.success()
            } catch (exception: Exception) {
                Timber.e(exception)
                FirebaseCrashlytics.getInstance().recordException(exception)
                // IllegalStateException is treated as permanent and ends the request, which also
                // fails whatever is queued behind it. Any other exception is retried with the
                // backoff above.
                if (exception is IllegalStateException) {
                    Result.failure()
                } else {
                    Result.retry()
                }
            }
        }
    }

    class DeleteTagWorker(context: Context, params: WorkerParameters) :
        CoroutineWorker(context, params) {
        override val coroutineContext: CoroutineDispatcher = Dispatchers.IO
        private val pushRepository = PushRepository(context)

        private val appKey = inputData.getString(WORKER_APP_KEY) ?: ""
        private val channelId = inputData.getString(WORKER_CHANNEL_ID) ?: ""
        private val tagId = inputData.getString(WORKER_TAG_ID) ?: ""

        override suspend fun doWork(): Result {
            return try {
                pushRepository.deleteTag(
                    IdentityManager.getInstance().authToken,
                    appKey,
                    channelId,
                    tagId
                )
                Result.success()
            } catch (exception: Exception) {
                Timber.e(exception)
                FirebaseCrashlytics.getInstance().recordException(exception)
                if (exception is IllegalStateException) {
                    Result.failure()
                } else {
                    Result.retry()
                }
            }
        }
    }
}
