package ch.rts.push.service

import android.app.Application
import android.content.Context
import androidx.core.content.edit
import ch.srg.identity.IdentityManager
import com.urbanairship.UAirship
import com.urbanairship.push.RegistrationListener
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import timber.log.Timber

/**
 * Registers the Airship channel with the RTS notification API when it is created. The last
 * registered channel is kept in the preferences, so a new channel replaces the old one.
 */
class PushRegistrationListener(private val application: Application) : RegistrationListener {

    private val job = Job()
    private val scope = CoroutineScope(Dispatchers.IO + job)
    private val pushRepository by lazy { PushRepository(application) }

    override fun onChannelCreated(channelId: String) {
        val preferences = application.getSharedPreferences(PushRepository.PREF_NAME, Context.MODE_PRIVATE)
        val oldChannelId = preferences.getString(PushRepository.PREF_CHANNEL_KEY, null)
        // Nothing to do when this channel is the one already registered.
        if (oldChannelId == channelId) return
        val registerKey = preferences.getString(PushRepository.PREF_REGISTER_KEY, null)
            ?: PushRepository.PREF_REGISTER_DEFAULT_VALUE
        scope.launch {
            try {
                pushRepository.register(
                    IdentityManager.getInstance().authToken ?: "",
                    UAirship.shared().airshipConfigOptions.appKey,
                    channelId,
                    oldChannelId,
                    registerKey
                )
                preferences.edit {
                    putString(PushRepository.PREF_CHANNEL_KEY, channelId)
                }
            } catch (ex: Exception) {
                Timber.e(ex)
            }
        }
    }
}
