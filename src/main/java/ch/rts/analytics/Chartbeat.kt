package ch.rts.analytics

import android.app.Application
import com.chartbeat.androidsdk.Tracker

/**
 * Chartbeat page views. App and web views are identified by their path (levels joined by "/")
 * and filed under the default sections; article and media views bring their own id and sections.
 */
class Chartbeat(private val accountId: String, private val domain: String, private val sections: String) {

    private lateinit var application: Application

    fun initialize(application: Application) {
        this.application = application
        Tracker.setupTracker(accountId, domain, application)
    }

    /**
     * Nothing is tracked without a view id.
     */
    fun trackPageViewId(viewId: String?, title: String, sections: List<String>) {
        if (viewId.isNullOrEmpty()) return
        Tracker.setSections(sections.joinToString(","))
        Tracker.trackView(application, viewId, title)
    }

    fun trackAppPageView(screenName: String, vararg levels: String) {
        trackView(screenName, levels.toList())
    }

    fun trackWebPageView(screenName: String, vararg segments: String) {
        trackView(screenName, segments.toList())
    }

    private fun trackView(title: String, path: List<String>) {
        Tracker.setSections(sections)
        Tracker.trackView(application, path.joinToString("/", prefix = "/"), title)
    }
}
