/*
 * Sends app page views, raw hit maps and audio-playback hits to Google Analytics through two
 * trackers built from separate XML configurations: one for pages and events, one for media. The
 * constructor gives both trackers the same application id, name and version label. The static
 * helpers turn a chain of model objects or strings into a slash-separated path. playingMedia uses
 * that path as the media page, together with custom dimensions read from radio, broadcast and
 * sequence objects. MediaEvent builds event hits in a fixed category, and callers send them
 * themselves.
 */
package ch.rts.rtskit.analytics;

import android.text.TextUtils;

import ch.rts.rtskit.BuildConfig;
import ch.rts.rtskit.R;
import ch.rts.rtskit.model.RtsObject;
import ch.rts.rtskit.model.Section;
import ch.rts.rtskit.model.radio.Broadcast;
import ch.rts.rtskit.model.radio.Radio;
import ch.rts.rtskit.model.radio.Sequence;
import ch.rts.rtskit.util.GlobalApplication;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * General purpose Google Analytics tracker instance.
 *
 */
public class GoogleAnalyticsTracker {

    /**
     * Used both to replace dots in the first path segment and to join later segments.
     */
    private static final char GA_SEP = '/';

    private Tracker pageAndEventTracker;

    private Tracker mediaTracker;

    private GoogleAnalytics googleAnalytics;

    /**
     * Both trackers are created here, so every hit method can use them right away. The version
     * label is the app name, a space, then VERSION_NAME.
     */
    public GoogleAnalyticsTracker() {

        googleAnalytics = GoogleAnalytics.getInstance(GlobalApplication.getContext());

        String appName = GlobalApplication.getContext().getResources().getString(R.string.app_name);

        pageAndEventTracker = googleAnalytics.newTracker(R.xml.google_analytics_app_mobile);

        pageAndEventTracker.setAppId(BuildConfig.APPLICATION_ID);

        pageAndEventTracker.setAppName(appName);

        pageAndEventTracker.setAppVersion(appName + " " + BuildConfig.VERSION_NAME);

        mediaTracker = googleAnalytics.newTracker(R.xml.google_analytics_app_mobile_media);

        mediaTracker.setAppId(BuildConfig.APPLICATION_ID);

        mediaTracker.setAppName(appName);

        mediaTracker.setAppVersion(appName + " " + BuildConfig.VERSION_NAME);

    }

    /**
     * Turns one path element into text: null gives an empty string, a Section gives its tracking
     * path, any other RtsObject gives its title, and anything else goes through String.valueOf.
     * Section is tested before RtsObject, so a Section always yields its tracking path.
     */
    public static final String valueOfObject(Object obj) {

        if (obj == null) {
            return "";
        }

        if (obj instanceof Section) {
            return ((Section)obj).getTrackingPath();
        }

        if (obj instanceof RtsObject) {
            return ((RtsObject) obj).title;
        }

        return String.valueOf(obj);

    }

    /**
     * Converts each object with valueOfObject, then passes a String array on. Java picks the
     * String overload because String[] is the more specific varargs match.
     */
    public static String normalizeForGoogleAnalytics(Object ... objs) {
        List<String> strs = new ArrayList<String>();
        for (Object o : objs) {
            strs.add(valueOfObject(o));
        }
        return normalizeForGoogleAnalytics(strs.toArray(new String[strs.size()]));
    }

    /**
     * Only the first segment keeps its text, with dots turned into slashes. Each later non-empty
     * segment goes through RTSTracker.normalize, and empty ones are skipped without a doubled
     * separator. For ("news.world", "", "Sport") the result is "news/world/" followed by the
     * normalized "Sport".
     */
    public static String normalizeForGoogleAnalytics(String ... strings) {

        if (strings.length == 0) {
            return "";
        }

        String res = !TextUtils.isEmpty(strings[0]) ? strings[0] : "";
        res = res.replace('.', GA_SEP);

        for (int i = 1; i < strings.length; i++) {
            if (!TextUtils.isEmpty(strings[i])) {
                // No leading slash is added when the first segment was empty, so ("", "a") yields
                // just the normalized "a".
                if (!TextUtils.isEmpty(res)) {
                    res += GA_SEP;
                }
                res += RTSTracker.normalize(strings[i]);
            }
        }

        return res;
    }

    public void pageView(String path) {

        // The screen name stays set on the tracker and applies to its later hits until it is
        // changed again.
        pageAndEventTracker.setScreenName(path);

        pageAndEventTracker.send(new HitBuilders.AppViewBuilder().build());
    }

    public void send(Map<String, String> params) {

        pageAndEventTracker.send(params);

    }

    /**
     * An empty hierarchy returns before any hit is built. This also keeps the last-element lookup
     * below from reading index -1.
     */
    public void playingMedia(Long listeningTime, Object ... hierarchy) {

        if (hierarchy.length == 0) {
            return;
        }

        HitBuilders.AppViewBuilder avb = new HitBuilders.AppViewBuilder();

        if (listeningTime != null) {
            // Integer division by 1000, so 61500 is sent as 61.
            avb.setCustomMetric(MediaCustomMetrics.RTS_Media_Consult_Duration.index, listeningTime / 1000);
        }

        avb.setCustomDimension(MediaCustomDimension.RTS_Media_Type.index, "audio");

        // Objects are read in order, so a later Broadcast or Sequence overwrites the program and
        // media dimensions set by an earlier one.
        for (Object o : hierarchy) {
            if (o instanceof Radio) {
                Radio radio = (Radio) o;
                avb.setCustomDimension(MediaCustomDimension.RTS_Radio.index, radio.source);
                avb.setCustomDimension(MediaCustomDimension.RTS_Section_ID.index, ""+radio.id);
                avb.setCustomDimension(MediaCustomDimension.RTS_Section_Title.index, radio.title);
            }
            if (o instanceof Broadcast) {
                Broadcast broadcast = (Broadcast) o;
                avb.setCustomDimension(MediaCustomDimension.RTS_Program_ID.index, ""+broadcast.programId);
                avb.setCustomDimension(MediaCustomDimension.RTS_Program_Title.index, broadcast.getProgram());
                avb.setCustomDimension(MediaCustomDimension.RTS_Media_Title.index, broadcast.title);
                avb.setCustomDimension(MediaCustomDimension.RTS_Media_ID.index, ""+broadcast.id);
            }
            else if (o instanceof Sequence) {
                Sequence sequence = (Sequence) o;
                avb.setCustomDimension(MediaCustomDimension.RTS_Program_ID.index, ""+sequence.programId);
                avb.setCustomDimension(MediaCustomDimension.RTS_Program_Title.index, sequence.getProgram());
                avb.setCustomDimension(MediaCustomDimension.RTS_Media_Title.index, sequence.title);
                avb.setCustomDimension(MediaCustomDimension.RTS_Media_ID.index, ""+sequence.id);
            }
        }


        // If the last element is not an RtsObject, the media tracker keeps whatever screen name an
        // earlier call left on it.
        if (hierarchy[hierarchy.length-1] instanceof RtsObject) {
            mediaTracker.setScreenName(((RtsObject) hierarchy[hierarchy.length-1]).title);
        }

        // The whole hierarchy becomes the page path, with each object converted through
        // valueOfObject.
        mediaTracker.setPage(normalizeForGoogleAnalytics(hierarchy));

        mediaTracker.send(avb.build());

    }

    enum MediaCustomDimension {
        // Index of each custom dimension in Google Analytics
        RTS_Media_Title(1),
        RTS_Media_ID(2),
        RTS_Media_Type(3),
        RTS_Radio(4),
        RTS_Program_Title(5),
        RTS_Program_ID(6),
        RTS_Section_Title(7),
        RTS_Section_ID(8);

        public final int index;

        MediaCustomDimension(int index) {
            this.index = index;
        }
    }

    enum MediaCustomMetrics {
        // Index of each custom metric in Google Analytics
        RTS_Media_Consult_Duration(1);

        public final int index;

        MediaCustomMetrics(int index) {
            this.index = index;
        }
    }

    /**
     * Every event shares the category "AudioControl" and differs only by its action text. build
     * only prepares the hit; nothing is sent here.
     */
    enum MediaEvent {
        PLAY_SEQUENCE_FROM_CARD("Joue séquence depuis carte"),
        PLAY_SEQUENCE_FROM_BUTTON("Joue séquence depuis boutton"),
        PAUSE_SEQUENCE_FROM_BUTTON("Pause séquence depuis boutton"),

        PLAY_FULL_FROM_HEADER("Joue intégral depuis titre d'émission"),
        PLAY_FULL_FROM_("Joue intégral"),
        PAUSE_FULL_FROM_HEADER("Pause intégral depuis titre d'émission"),

        PLAY_TIMESHIFT("Joue timeshift"),

        PLAY_AOD_SCRUBBED("AOD Scrubbing"),
        PLAY_LIVEZ_SCRUBBED("Direct Scrubbing");

        final String category;
        final String action;

        MediaEvent(String action) {
            this.category = "AudioControl";
            this.action = action;
        }

        public HitBuilders.EventBuilder build(String label) {
            HitBuilders.EventBuilder eb = new HitBuilders.EventBuilder(category, action);
            eb.setLabel(label);
            return eb;
        }

        public HitBuilders.EventBuilder build(String label, Long value) {
            HitBuilders.EventBuilder eb = new HitBuilders.EventBuilder(category, action);
            eb.setLabel(label);
            eb.setValue(value);
            return eb;
        }
    }

}
