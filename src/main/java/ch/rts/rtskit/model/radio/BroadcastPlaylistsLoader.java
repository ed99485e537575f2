/*
 * Loads the archive playlists of one radio. The background step requests the section JSON for the
 * radio's content URI. When the configuration's root group matches, it turns each item of every
 * area named "default" into a BroadcastPlaylist. Before conversion, each item receives the radio's
 * color, source and image-replacement flag as options. Each playlist is then registered in the
 * radio's archives map and given the radio's tracking path. The last delivered list is cached,
 * redelivered on start, and reloaded only when empty, missing or marked changed.
 */
package ch.rts.rtskit.model.radio;

import android.content.AsyncTaskLoader;
import android.content.Context;
import android.net.Uri;

import ch.rts.rtskit.json.rts.area;
import ch.rts.rtskit.json.rts.configuration;
import ch.rts.rtskit.json.rts.item;
import ch.rts.rtskit.json.rts.options;
import ch.rts.rtskit.util.JSON;
import ch.rts.rtskit.util.Log;
import ch.rts.rtskit.util.RDF;

import java.util.ArrayList;
import java.util.List;

public class BroadcastPlaylistsLoader extends AsyncTaskLoader<List<BroadcastPlaylist>> {
    /**
     * The background load adds to this radio's archives map keyed by playlist id, so a repeated id
     * replaces the earlier entry.
     */
    private final Radio radio;
    /**
     * Set only in deliverResult and cleared in onReset.
     */
    private List<BroadcastPlaylist> mBroadcastPlaylists;

    public BroadcastPlaylistsLoader(Context context, Radio radio) {
        super(context);
        this.radio = radio;
    }

    @Override
    public List<BroadcastPlaylist> loadInBackground() {
        // The list is built locally and only deliverResult stores it in the field, on the main
        // thread.
        List<BroadcastPlaylist> broadcastPlaylists = new ArrayList<>();

        Uri uri = radio.contentUri;
        Log.d("fetching BroadcastPlaylist list from " + uri);
        Uri.Builder newUriBuilder = uri.buildUpon();
        newUriBuilder.clearQuery();
        newUriBuilder.appendEncodedPath("?f=json/section&v=1.1");
        uri = newUriBuilder.build();
        configuration cfg;
        // A null parse result or a different root group yields an empty list, so the next start
        // loads again.
        if ((cfg = JSON.getAndParseJSON(getContext(), RDF.commonURL(uri.toString()), configuration.class, false)) != null) {
            if (cfg.isRootGroup("rsr-programmes")) {
                List<area> areas = cfg.getRootAreas();
                for (area area : areas) {
                    if (area.isNamed("default")) {
                        for (item playlistItem : area.items) {
                            // Radio info

                            if (playlistItem.options == null) {
                                // Options are created when absent because the radio values below
                                // are stored on the parsed item itself.
                                playlistItem.options = new options();
                            }
                            // Masks the color to its low 24 bits and prints six uppercase hex
                            // digits. Example: 0xFF3366CC becomes "#3366CC".
                            playlistItem.options.color = String.format("#%06X", (0xFFFFFF & radio.color));
                            playlistItem.options.source = radio.source;
                            // Stored as text because BroadcastPlaylist reads it back with
                            // Boolean.parseBoolean.
                            playlistItem.options.replaceProgramImages = "" + radio.replaceProgramImages;

                            BroadcastPlaylist broadcastPlaylist = new BroadcastPlaylist(playlistItem, radio.id);
                            radio.archives.put(broadcastPlaylist.id, broadcastPlaylist);
                            broadcastPlaylist.setTrackingPath(radio.getTrackingPath());
                            broadcastPlaylists.add(broadcastPlaylist);
                        }
                    }
                }
            }
        }
        return broadcastPlaylists;
    }

    @Override
    public void deliverResult(List<BroadcastPlaylist> data) {
        if (isReset()) {
            releaseResources(data);
            return;
        }

        List<BroadcastPlaylist> oldData = mBroadcastPlaylists;
        // The new list replaces the cache before delivery. The previous list is released only when
        // it is a different object.
        mBroadcastPlaylists = data;

        if (isStarted()) {
            super.deliverResult(mBroadcastPlaylists);
        }

        if (oldData != null && oldData != mBroadcastPlaylists) {
            releaseResources(oldData);
        }
    }

    @Override
    protected void onStartLoading() {
        // A cached non-empty list is delivered at once. A changed flag still forces a reload after
        // that delivery.
        if (mBroadcastPlaylists != null && !mBroadcastPlaylists.isEmpty()) {
            deliverResult(mBroadcastPlaylists);
        }
        if (takeContentChanged() || mBroadcastPlaylists == null || mBroadcastPlaylists.isEmpty()) {
            forceLoad();
        }
    }

    @Override
    protected void onStopLoading() {
        // Attempt to cancel the current load task if possible.
        cancelLoad();
    }

    @Override
    protected void onReset() {
        // Cancels any running load before dropping the cache, so a later start fetches again.
        onStopLoading();

        if (mBroadcastPlaylists != null) {
            releaseResources(mBroadcastPlaylists);
            mBroadcastPlaylists = null;
        }
    }

    @Override
    public void onCanceled(List<BroadcastPlaylist> broadcastPlaylists) {
        super.onCanceled(broadcastPlaylists);
        releaseResources(broadcastPlaylists);
    }

    private void releaseResources(List<BroadcastPlaylist> broadcastPlaylists) {

    }
}
