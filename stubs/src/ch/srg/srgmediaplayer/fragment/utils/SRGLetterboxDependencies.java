/*
 * Stand-in for the maker's letterbox media player library (not served by any registry), written from the
 * app's calls: plain working behaviour (state, listeners, callbacks), no media decoding, no network.
 */
package ch.srg.srgmediaplayer.fragment.utils;

import android.app.Activity;
import android.app.Application;
import android.app.PendingIntent;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

import ch.srg.dataProvider.integrationlayer.SRGConfig;
import ch.srg.srgmediaplayer.fragment.SRGLetterboxController;

/** The letterbox's shared objects, made once by initialize(Application, SRGConfig). */
public final class SRGLetterboxDependencies {

    /** The audio focus behaviour a player uses by default (the app's own "on" value, 2; 0 is none). */
    public static final int defaultAudioFocusBehaviorFlag = 2;

    private static SRGLetterboxDependencies instance;

    private final SRGConfig config;
    private final ControllerRepository srgLetterboxControllerRepository;
    private final SRGChromeCastManager chromeCastManager = new SRGChromeCastManager();
    private final LetterboxComponent letterboxComponent = new LetterboxComponent();
    private final ServiceDataProvider serviceDataProvider = new ServiceDataProvider();
    private volatile SRGMediaPlayerDataProvider offlineDataProvider;

    private SRGLetterboxDependencies(Application application, SRGConfig config) {
        this.config = config;
        this.srgLetterboxControllerRepository = new ControllerRepository(application);
    }

    /** Makes the shared objects; a second call keeps the first ones. */
    public static synchronized void initialize(Application application, SRGConfig config) {
        if (instance == null) {
            instance = new SRGLetterboxDependencies(application, config);
        }
    }

    public static synchronized SRGLetterboxDependencies getInstance() {
        if (instance == null) {
            throw new IllegalStateException("SRGLetterboxDependencies.initialize(application, config) was not called");
        }
        return instance;
    }

    public SRGConfig getConfig() {
        return config;
    }

    public ControllerRepository getSrgLetterboxControllerRepository() {
        return srgLetterboxControllerRepository;
    }

    public SRGChromeCastManager getChromeCastManager() {
        return chromeCastManager;
    }

    public LetterboxComponent getLetterboxComponent() {
        return letterboxComponent;
    }

    public ServiceDataProvider getServiceDataProvider() {
        return serviceDataProvider;
    }

    /** The provider of downloaded media, asked first when a controller loads a URN. */
    public SRGMediaPlayerDataProvider getOfflineDataProvider() {
        return offlineDataProvider;
    }

    public void setOfflineDataProvider(SRGMediaPlayerDataProvider provider) {
        this.offlineDataProvider = provider;
    }

    /** The app's controllers: the main one and one per id. */
    public static final class ControllerRepository {
        private final Application application;
        private final Map<Integer, SRGLetterboxController> controllers = new HashMap<>();
        private SRGLetterboxController mainController;

        ControllerRepository(Application application) {
            this.application = application;
        }

        public synchronized SRGLetterboxController getMainController() {
            if (mainController == null) {
                mainController = new SRGLetterboxController(application);
            }
            return mainController;
        }

        public synchronized SRGLetterboxController getOrCreateController(int id) {
            SRGLetterboxController controller = controllers.get(id);
            if (controller == null) {
                controller = new SRGLetterboxController(application);
                controllers.put(id, controller);
            }
            return controller;
        }
    }

    public static final class LetterboxComponent {
        private final UserInteractionManager letterboxUserInteractionManager = new UserInteractionManager();

        LetterboxComponent() {
        }

        public UserInteractionManager getLetterboxUserInteractionManager() {
            return letterboxUserInteractionManager;
        }
    }

    /**
     * Which activities the user is interacting with, and whether media stops when the app's task is
     * removed.
     */
    public static final class UserInteractionManager {
        private final Set<Activity> activities = Collections.newSetFromMap(new WeakHashMap<>());
        private boolean stopMediaWhenTaskRemoved;

        UserInteractionManager() {
        }

        public UserInteractionManager setStopMediaWhenTaskRemoved(boolean stop) {
            this.stopMediaWhenTaskRemoved = stop;
            return this;
        }

        public void addUserInteraction(Activity activity) {
            activities.add(activity);
        }

        public void removeUserInteraction(Activity activity) {
            activities.remove(activity);
        }
    }

    /** What the playback notification opens. */
    public static final class ServiceDataProvider {
        private PendingIntent defaultNotificationPendingIntent;

        ServiceDataProvider() {
        }

        public void setDefaultNotificationPendingIntent(PendingIntent pendingIntent) {
            this.defaultNotificationPendingIntent = pendingIntent;
        }
    }
}
