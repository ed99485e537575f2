package ch.rts.rtskit.analytics;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import ch.rts.rtskit.R;
import ch.rts.rtskit.model.Article;
import ch.rts.rtskit.util.AppUtils;
import ch.rts.rtskit.util.GlobalApplication;

import com.comscore.analytics.comScore;
import com.comscore.streaming.StreamSense;
import com.comscore.utils.TransmissionMode;

import java.util.HashMap;
import java.util.Map;

/**
 * Class containing all calls to comscore tracking system.
 * <p>
 * Use this class if the building blocks you need are not available in
 * {@link ch.rts.rtskit.analytics.RTSTracker}.
 * </p>
 * 
 */
class ComScore extends comScore {
    private static final String TAG = "RtsKitStat";

    /**
     * These stay empty until init() sets them, and fillStreamSenseLabels sends whatever they hold
     * at that time.
     */
    static private String streamsense_ns_vsite = "";
    static private String ns_site = "";
    static private String srgUnit = "";

    /**
     * initialize comscore with all constants and values from res/values/strings.xml.
     * @return true if the ComScore lib has been correctly initialized
     */
    static boolean init() {
        boolean result = false;
        Context context = GlobalApplication.getContext();
        setAppContext(GlobalApplication.getContext());
        String publisherSecret = context.getString(R.string.comscore_publisher_secret);
        String customerC2 = context.getString(R.string.comscore_customer_c2);

        // Both values are required; if either is empty nothing is configured and false is
        // returned.
        if (!TextUtils.isEmpty(publisherSecret) && !TextUtils.isEmpty(customerC2)) {
            setPublisherSecret(publisherSecret);
            setCustomerC2(customerC2);

            ns_site = context.getString(R.string.comscore_ns_site);
            String ns_ap_an = context.getString(R.string.comscore_ns_ap_an);
            String ns_vsite = context.getString(R.string.comscore_ns_vsite);
            srgUnit = context.getString(R.string.comscore_srg_unit);

            // If this check fails, the publisher secret and C2 are already set and ns_site and
            // srgUnit stay cached. streamsense_ns_vsite stays empty and init returns false.
            if (!TextUtils.isEmpty(ns_vsite) && !TextUtils.isEmpty(ns_ap_an)
                    && !TextUtils.isEmpty(publisherSecret) && !TextUtils.isEmpty(customerC2)
                    && !TextUtils.isEmpty(srgUnit) && !TextUtils.isEmpty(ns_site)) {
                HashMap<String, String> labels = new HashMap<>();
                String appVersion = AppUtils.getApplicationVersion();

                labels.put("ns_site", ns_site);
                labels.put("ns_vsite", ns_vsite);
                labels.put("ns_ap_an", ns_ap_an);
                labels.put("ns_ap_ver", appVersion);
                labels.put("srg_unit", srgUnit);

                setLabels(labels);

                allowLiveTransmission(TransmissionMode.DEFAULT);
                allowOfflineTransmission(TransmissionMode.DISABLED);

                setKeepAliveEnabled(false);

                streamsense_ns_vsite = context.getString(R.string.comscore_streamsense_ns_vsite);

                result = true;
            } else {
                Log.v(TAG, "Missing field for ComScore, not initializing.");
            }

        } else {
            Log.v(TAG, "Missing field comScore ClientID");
        }

        return result;
    }

    /**
     * Track specific page name
     * @param pageName The page name to be tracked
     * @param labels Any other labels to be sent (if necessary) with the event. Can be null.
     */
    final static void trackPageName(String pageName, HashMap<String, String> labels) {
        // A null map is replaced by a new one; a non-null map is changed in place, so the caller's
        // map gains the name entry.
        if (labels == null) {
            labels = new HashMap<>();
        }

        ch.rts.rtskit.util.Log.d("tracking page " + pageName);
        // Overwrites any name label the caller passed.
        labels.put("name", pageName);
        comScore.view(labels);
    }

    /**
     * Sets the persistent, playlist and clip labels of a StreamSense instance.
     * @param strSense the StreamSense instance to fill
     * @param articleWithLabels article providing playlist and clip labels, can be null
     * @param additionalPersistentlabels extra persistent labels, can be null
     * @param additionalCliplabels extra clip labels, can be null
     */
    static void fillStreamSenseLabels(StreamSense strSense, Article articleWithLabels,
            Map<String, String> additionalPersistentlabels,
            Map<String, String> additionalCliplabels) {
        HashMap<String, String> labels = new HashMap<String, String>();
        HashMap<String, String> playlist = new HashMap<String, String>();
        HashMap<String, String> clip = new HashMap<String, String>();

        // Set first so additionalPersistentlabels can override it. The ns_vsite, ns_site and
        // srg_unit put at the end always win over caller values.
        labels.put("srg_ptype", "RTSkit_Player");

        if (additionalPersistentlabels != null) {
            labels.putAll(additionalPersistentlabels);
        }
        if (additionalCliplabels != null) {
            // Article clip labels are merged after these, so they replace caller clip labels that
            // have the same key.
            clip.putAll(additionalCliplabels);
        }

        if (articleWithLabels != null) {

            if (articleWithLabels.getSsPlaylistLabels() != null) {
                playlist.putAll(articleWithLabels.getSsPlaylistLabels());
            }

            if (articleWithLabels.getSsClipLabels() != null) {
                clip.putAll(articleWithLabels.getSsClipLabels());
            }
        }

        labels.put("ns_vsite", streamsense_ns_vsite);
        labels.put("ns_site", ns_site);
        labels.put("srg_unit", srgUnit);

        strSense.setLabels(labels);
        strSense.setPlaylist(playlist);
        strSense.setClip(clip);
    }

}
