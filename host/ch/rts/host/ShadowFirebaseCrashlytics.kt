/*
 * Stand-in for the crash-report service (Firebase Crashlytics' project and servers), a shadow of the host.
 */
package ch.rts.host

import com.google.firebase.crashlytics.FirebaseCrashlytics
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadow.api.Shadow

/**
 * Crash reports: the app records caught errors with Crashlytics, which needs the Firebase project
 * (its google-services values) and reports to Google's servers; neither is there for the tests, so
 * the reports are kept here (robolectric.properties installs this shadow, for the start and the tests).
 */
@Implements(FirebaseCrashlytics::class)
class ShadowFirebaseCrashlytics {
    @Implementation fun recordException(throwable: Throwable) {
        recorded += throwable
        System.err.println("crash report: $throwable")
    }

    @Implementation fun log(message: String) = Unit

    companion object {
        val recorded = mutableListOf<Throwable>()
        private val crashlytics: FirebaseCrashlytics by lazy { Shadow.newInstanceOf(FirebaseCrashlytics::class.java) }

        @JvmStatic @Implementation fun getInstance(): FirebaseCrashlytics = crashlytics
    }
}
