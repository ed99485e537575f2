/*
 * Base for the app's IntentServices: holds a partial wake lock, tagged with the service name, from
 * onCreate until onDestroy, so the CPU stays awake while queued intents are handled. It also
 * offers a connectivity check that reports true only when an active network exists and is
 * connected.
 */
package ch.rts.rtskit.service;

import android.app.IntentService;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.PowerManager;

public abstract class BaseNetworkService extends IntentService {

    private final String serviceName;
    private PowerManager.WakeLock wl;

    public BaseNetworkService(String name) {
        super(name);
        serviceName = name;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        final PowerManager pm = (PowerManager)getSystemService(Context.POWER_SERVICE);
        wl = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, serviceName);
        wl.acquire();
    }

    @Override
    public void onDestroy() {
        wl.release();
        super.onDestroy();
    }

    public boolean isNetworkAvailable() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo ni = cm.getActiveNetworkInfo();
        return ni != null && ni.isConnected();
    }

}
