/*
 * Triggers a reload of the radio data at the end of a broadcast. It registers itself on the
 * loader's context for a private action. It schedules an alarm that sends that action, and on
 * receipt it tells the loader its content changed.
 */
package ch.rts.rtskit.model.radio;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

public class RadioLiveUpdateObserver extends BroadcastReceiver {

    public static final String RADIO_LIVE_UPDATE_ACTION = "ch.rts.rtskit.intent.radio.RADIO_LIVE_UPDATE_ACTION";

    private RadioDataLoader mLoader;

    public RadioLiveUpdateObserver(RadioDataLoader loader) {
        mLoader = loader;

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(RADIO_LIVE_UPDATE_ACTION);
        mLoader.getContext().registerReceiver(this, intentFilter);
    }

    public void scheduleLiveChange(Broadcast broadcast) {
        Context context = mLoader.getContext();
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

        Intent liveChangeIntent = new Intent(RADIO_LIVE_UPDATE_ACTION);
        // Each call builds an equal PendingIntent, so a new alarm replaces the one scheduled
        // before.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, liveChangeIntent, 0);

        final long newLiveAt = broadcast.publication + broadcast.duration;
        // The alarm is set for the broadcast's end time. An RTC alarm does not wake the device, so
        // it fires once the device is awake again.
        alarmManager.set(AlarmManager.RTC, newLiveAt, pendingIntent);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // If the loader is started this forces a reload; otherwise takeContentChanged reports it
        // at the next start.
        mLoader.onContentChanged();
    }

}
