/*
 * Base activity that creates helper objects on startup and wires Google Cast unless
 * shouldInitCastSession returns false. It gets the shared CastContext, registers a state listener
 * only while the activity is resumed, and sets up the cast button from a menu. Once cast devices
 * appear, it shows a one-time introductory overlay on that button. On final destruction it clears
 * cached analytics data.
 */
package ch.rts.shared;

import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;

import androidx.annotation.LayoutRes;
import androidx.appcompat.app.AppCompatActivity;

import ch.rts.analytics.AnalyticsProxy;
import ch.rts.shared.utils.WebViewInterface;
import ch.srg.mediaplayer.helper.SystemUiHelper;
import ch.srg.srgmediaplayer.fragment.utils.SRGActivityUtils;

import com.google.android.gms.cast.framework.CastButtonFactory;
import com.google.android.gms.cast.framework.CastContext;
import com.google.android.gms.cast.framework.CastState;
import com.google.android.gms.cast.framework.CastStateListener;
import com.google.android.gms.cast.framework.IntroductoryOverlay;

import timber.log.Timber;

public abstract class RtsAppCompatActivity extends AppCompatActivity {

    protected AnalyticsProxy analytics;

    protected MenuItem mediaRouteMenuItem;
    /**
     * Subclasses set this to allow the intro overlay. It is checked before the show is scheduled
     * and again when the delayed show runs.
     */
    protected boolean canShowIntroOverlay = false;

    private SRGActivityUtils srgActivityUtils;
    private SystemUiHelper uiHelper;

    // Cast Module
    public CastContext castContext;
    private CastStateListener castStateListener;
    private IntroductoryOverlay introductoryOverlay;

    public RtsAppCompatActivity() {
        super();
    }

    public RtsAppCompatActivity(@LayoutRes int layoutId) {
        super(layoutId);
    }

    public abstract WebViewInterface.ActionHandler getWebInterfaceActionHandler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        srgActivityUtils = new SRGActivityUtils(this);
        uiHelper = new SystemUiHelper(this, 3, 2);

        if (shouldInitCastSession()) {
            // If the shared instance cannot be obtained, castContext stays null and onResume and
            // onPause skip listener registration.
            try {
                // GMS for Cast integration
                castContext = CastContext.getSharedInstance(this);
            } catch (Throwable t) {
                t.printStackTrace();
            }
            castStateListener = state -> {
                // Any state other than no devices available triggers an attempt to show the
                // overlay.
                if (state != CastState.NO_DEVICES_AVAILABLE) {
                    showIntroductoryOverlay();
                }
            };
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (shouldInitCastSession() && castContext != null)
            castContext.addCastStateListener(castStateListener);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // This removal mirrors the add in onResume, so the listener is attached only between
        // resume and pause.
        if (shouldInitCastSession() && castContext != null)
            castContext.removeCastStateListener(castStateListener);
    }

    public void inflateMediaRouteItem(Menu menu) {
        if (!shouldInitCastSession()) return;

        try {
            // An earlier overlay is anchored to the old menu item, so it is removed before the
            // cast button is set up on the new menu.
            if (introductoryOverlay != null) {
                introductoryOverlay.remove();
                introductoryOverlay = null;
            }

            mediaRouteMenuItem = CastButtonFactory.setUpMediaRouteButton(getApplicationContext(),
                    menu,
                    R.id.media_route_menu_item);
        } catch (Exception e) {
            Timber.e("onCreateOptionsMenu: this activity doesn't support cast: %s", e.getLocalizedMessage());
        }
    }

    private void showIntroductoryOverlay() {
        if (!shouldInitCastSession()) return;

        // Returns early when an overlay already exists, when there is no visible cast button, or
        // when the activity has not allowed the overlay.
        if (introductoryOverlay != null || mediaRouteMenuItem == null || !mediaRouteMenuItem.isVisible() || !canShowIntroOverlay)
            return;

        try {
            IntroductoryOverlay.Builder builder = new IntroductoryOverlay.Builder(this, mediaRouteMenuItem)
                    .setTitleText(R.string.INTRODUCING_CAST)
                    .setOverlayColor(R.color.srg_red)
                    .setSingleTime()
                    .setOnOverlayDismissedListener(() -> introductoryOverlay = null);

            Handler handler = new Handler();
            // The flag is read again after 2.5 seconds, so if the overlay was disallowed in the
            // meantime, none is shown.
            handler.postDelayed(() -> {
                if (canShowIntroOverlay) {
                    introductoryOverlay = builder.build();
                    introductoryOverlay.show();
                } else introductoryOverlay = null;
            }, 2500);

        } catch (Exception e) {
            Timber.e(e, "Exception showing cast introductory overlay");
        }
    }

    public SRGActivityUtils getSrgActivityUtils() {
        return srgActivityUtils;
    }

    public SystemUiHelper getUiHelper() {
        return uiHelper;
    }

    public abstract void persistAppVersion();

    /**
     * Returns true here; a subclass can return false to skip cast setup, listener registration and
     * button inflation.
     */
    protected boolean shouldInitCastSession() {
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cached analytics data is cleared only when this destruction is not part of a
        // configuration change.
        if (!isChangingConfigurations() && analytics != null) {
            analytics.clearCachedData();
        }
    }
}
