/*
 * Stand-in for the system's activity manager taking an activity up to its parent (Robolectric's answers nothing and
 * stays), a shadow of the host.
 */
package ch.rts.host

import android.content.Intent
import android.os.IBinder
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements

/**
 * Up to the parent activity (`Activity.navigateUpTo`, NavUtils): the activities over the parent are finished and the
 * parent gets the intent, as a start with FLAG_ACTIVITY_CLEAR_TOP does; the host starts it so
 * (robolectric.properties installs this shadow).
 */
@Implements(className = "android.app.ActivityClient", isInAndroidSdk = false)
class ShadowNavigateUp {
    @Implementation
    protected fun navigateUpTo(token: IBinder?, destIntent: Intent, resolvedType: String?, resultCode: Int, resultData: Intent?): Boolean {
        RuntimeEnvironment.getApplication().startActivity(Intent(destIntent).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK))
        return true
    }
}
