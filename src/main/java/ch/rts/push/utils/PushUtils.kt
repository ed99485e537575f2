/*
 * Opens the app's system notification settings and builds a string query map from a notification,
 * taken either from a NotificationData model or from a raw Bundle. Both builders return null when
 * there is no non-empty event id.
 */
package ch.rts.push.utils

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.text.TextUtils
import ch.rts.push.domain.model.NotificationData
import timber.log.Timber

object PushUtils {

  @JvmStatic
  fun openSystemNotificationSettings(context: Context) {
    val intent = Intent().apply {
      // Android O and later have a public action and package extra. Older versions get the raw
      // action string plus package and uid extras.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        action = Settings.ACTION_APP_NOTIFICATION_SETTINGS
        putExtra(Settings.EXTRA_APP_PACKAGE, context.packageName)
      } else {
        action = "android.settings.APP_NOTIFICATION_SETTINGS"
        putExtra("app_package", context.packageName)
        putExtra("app_uid", context.applicationInfo.uid)
      }
    }
    context.startActivity(intent)
  }

  @JvmStatic
  fun notificationActionQuery(notification: NotificationData): Map<String, String>? = notification.eventId?.let {

    // An empty event id also gives null. The incident id is added only when it is non-empty, so
    // {eventItemId=e1} alone is a valid result.
    if (TextUtils.isEmpty(it)) {
      return null
    }

    mutableMapOf<String, String>().apply {
      put(Constants.PUSH_EXTRA_EVENT_ID, it)

      notification.incidentId?.let {
        if (!TextUtils.isEmpty(it)) {
          put(Constants.PUSH_EXTRA_INCIDENT_ID, it)
        }
      }
    }

  }

  @JvmStatic
  fun notificationActionQuery(bundle: Bundle): Map<String, String>? {
    // Bail if there isn't an event id
    if (bundle.getString(Constants.PUSH_EXTRA_EVENT_ID, null).takeUnless { TextUtils.isEmpty(it) } == null) {
      return null
    }

    // Skip keys reserved by the push providers, keep the custom ones
    var ignoredKeys = setOf("_", "aps", "com.urbanairship")
    val notificationQuery = mutableMapOf<String, String>()
    for (key in bundle.keySet()) {
      if (ignoredKeys.contains(key)) {
        continue
      }
      try {
        // Each kept value is stored through toString, so an Int extra 3 becomes "3". A failing
        // lookup is logged and only that key is skipped.
        bundle.get(key)?.let {
          notificationQuery[key] = it.toString()
        }
      } catch (ex: Exception) {
        Timber.e(ex)
      }
    }
    return notificationQuery
  }

}
