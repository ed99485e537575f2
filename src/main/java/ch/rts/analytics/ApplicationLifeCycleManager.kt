package ch.rts.analytics

import android.app.Activity
import android.app.Application
import android.content.ComponentCallbacks2
import android.content.res.Configuration
import android.os.Bundle

/**
 * Tells its listener when the app goes to the background (its UI is hidden) and when an activity
 * comes back to the foreground after that.
 */
class ApplicationLifeCycleManager : Application.ActivityLifecycleCallbacks, ComponentCallbacks2 {

    interface Listener {
        fun onBackgroundStateChanged(isBackground: Boolean)
    }

    private var listener: Listener? = null
    private var isInBackground = false

    fun setListener(listener: Listener) {
        this.listener = listener
    }

    override fun onActivityResumed(activity: Activity) {
        if (isInBackground) {
            isInBackground = false
            listener?.onBackgroundStateChanged(false)
        }
    }

    override fun onTrimMemory(level: Int) {
        // UI_HIDDEN is sent once all the app's activities are hidden.
        if (level == ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN && !isInBackground) {
            isInBackground = true
            listener?.onBackgroundStateChanged(true)
        }
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}

    override fun onActivityStarted(activity: Activity) {}

    override fun onActivityPaused(activity: Activity) {}

    override fun onActivityStopped(activity: Activity) {}

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

    override fun onActivityDestroyed(activity: Activity) {}

    override fun onConfigurationChanged(newConfig: Configuration) {}

    override fun onLowMemory() {}
}
