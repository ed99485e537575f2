package ch.rts.shared.utils;

import android.app.Activity;
import android.view.View;
import android.view.ViewStub;

import androidx.annotation.IdRes;
import androidx.annotation.Nullable;

import com.google.android.gms.cast.framework.CastContext;
import com.google.android.gms.cast.framework.CastSession;

import timber.log.Timber;

/**
 * Cast helpers shared by the screens.
 */
public final class Utils {

    private Utils() {
    }

    /**
     * Inflates the Cast mini controller held by the ViewStub stubId, when Cast can start on this
     * device. Returns the inflated view, or null when Cast is not available.
     */
    @Nullable
    public static View inflateCastMiniPlayerIfSupported(Activity activity, @IdRes int stubId) {
        try {
            // Throws when the Play services Cast module is missing or outdated.
            CastContext.getSharedInstance(activity);
        } catch (Throwable t) {
            Timber.e("Cast not supported: %s", t.getLocalizedMessage());
            return null;
        }
        ViewStub stub = activity.findViewById(stubId);
        return stub != null ? stub.inflate() : null;
    }

    /**
     * True while a Cast session is connected or connecting. False when Cast was never set up.
     */
    public static boolean isCastSessionInProgress() {
        try {
            CastContext castContext = CastContext.getSharedInstance();
            if (castContext == null) return false;
            CastSession session = castContext.getSessionManager().getCurrentCastSession();
            return session != null && (session.isConnected() || session.isConnecting());
        } catch (Throwable t) {
            return false;
        }
    }
}
