/*
 * Stand-in for the system recreating an activity (a theme change), a shadow of the host: Robolectric's own, as a phone
 * does, with the display's frames running meanwhile.
 */
package ch.rts.host

import android.app.Activity
import android.os.Handler
import android.os.Looper
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowActivity
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowSystemClock

/**
 * Robolectric recreates the activity in one step that lays out the new window and gives it the focus; with the host's
 * frames paused (they come as the clock moves) the window had no frame yet and the focus found no view root. The frames
 * run unpaused for that step (robolectric.properties installs this shadow).
 */
@Implements(Activity::class)
class ShadowRecreate : ShadowActivity() {
    @Implementation
    override fun recreate() {
        val main = Handler(Looper.getMainLooper())
        val paused = ShadowChoreographer.isPaused()
        main.post { ShadowChoreographer.setPaused(false); ShadowSystemClock.advanceBy(ShadowChoreographer.getFrameDelay()) }
        super.recreate()
        main.post { ShadowChoreographer.setPaused(paused) }
    }
}
