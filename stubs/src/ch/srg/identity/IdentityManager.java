/*
 * Stand-in for the maker's identity (sign-in) library (not served by any registry), written from the
 * app's calls: plain working behaviour, no network. Nobody is signed in at first; startLogin signs this
 * device in locally with a new random account id and token, kept in SharedPreferences.
 */
package ch.srg.identity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import java.util.UUID;

public final class IdentityManager {

    /** The one manager (the app reads it both as IdentityManager.instance and getInstance()). */
    public static final IdentityManager instance = new IdentityManager();

    private static final String KEY_ACCOUNT = "account";
    private static final String KEY_TOKEN = "token";

    private final MutableLiveData<String> userProfileResult = new MutableLiveData<>(null);
    private SharedPreferences prefs;

    private IdentityManager() {
    }

    public static IdentityManager getInstance() {
        return instance;
    }

    /** Reads the stored sign-in, if any. */
    public static synchronized void init(Context context) {
        if (instance.prefs == null) {
            instance.prefs = context.getApplicationContext().getSharedPreferences("ch.srg.identity", Context.MODE_PRIVATE);
            instance.publish(instance.prefs.getString(KEY_ACCOUNT, null));
        }
    }

    /** The signed-in user's token, null when nobody is signed in. */
    public String getAuthToken() {
        return prefs == null ? null : prefs.getString(KEY_TOKEN, null);
    }

    /** The signed-in account's id, null when nobody is signed in. */
    public LiveData<String> getUserProfileResult() {
        return userProfileResult;
    }

    /** Signs in at once (no screen); does nothing when someone is signed in already or before init. */
    public void startLogin(Context context) {
        if (prefs == null || getAuthToken() != null) {
            return;
        }
        String account = UUID.randomUUID().toString();
        prefs.edit().putString(KEY_ACCOUNT, account).putString(KEY_TOKEN, UUID.randomUUID().toString()).apply();
        publish(account);
    }

    private void publish(String account) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            userProfileResult.setValue(account);
        } else {
            userProfileResult.postValue(account);
        }
    }
}
