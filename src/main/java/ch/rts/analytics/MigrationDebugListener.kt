/*
 * Logs the label map of every TagCommander debug event at info level under "MigrationAnalytics".
 */
package ch.rts.analytics

import android.util.Log
import ch.srg.analytics.tagcommander.TagCommanderDelegate

internal object MigrationDebugListener : TagCommanderDelegate.DebugListener {
    override fun onTagCommanderEvent(data: Map<String, String>) {
        Log.i("MigrationAnalytics", "Event: $data")
    }
}
