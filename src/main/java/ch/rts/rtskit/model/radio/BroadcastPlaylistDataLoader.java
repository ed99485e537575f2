/*
 * Loads a playlist's broadcasts one page per load in the background. Each load builds a paged list
 * query from the playlist's content URI and parses the JSON search result. It keeps items of
 * broadcast content type and appends them to the shared playlist, which re-sorts everything. The
 * page counter and page total persist across loads, and each result is a new list holding every
 * broadcast gathered so far. A reset drops the playlist reference; the next start restores the one
 * passed to the constructor.
 */
package ch.rts.rtskit.model.radio;

import android.content.AsyncTaskLoader;
import android.content.Context;
import android.net.Uri;

import ch.rts.rtskit.json.rts.item;
import ch.rts.rtskit.json.rts.search;
import ch.rts.rtskit.util.JSON;
import ch.rts.rtskit.util.RDF;

import java.util.ArrayList;
import java.util.List;

public class BroadcastPlaylistDataLoader extends AsyncTaskLoader<List<Broadcast>> {
    /**
     * Items requested per page, and the divisor for the page total.
     */
    public static final int PAGE_LIMIT = 20;
    private BroadcastPlaylist broadcastPlaylist;
    private final BroadcastPlaylist mInitialPlaylist;
    private int mCurrentPage;
    private int mTotalPages;
    private int mTotalItems;

    public BroadcastPlaylistDataLoader(Context context, BroadcastPlaylist broadcastPlaylist) {
        super(context);
        this.broadcastPlaylist = broadcastPlaylist;
        this.mInitialPlaylist = broadcastPlaylist;
    }

    @Override
    public List<Broadcast> loadInBackground() {
        // Both counters start at 0, so the first load fetches page 1. Example: 45 items give a
        // total of 2, so pages 1, 2 and 3 are fetched before this test fails. After that, loads
        // only copy the current list.
        if (mCurrentPage <= mTotalPages) {
            Uri uri = broadcastPlaylist.contentUri;
            Uri.Builder newUriBuilder = uri.buildUpon();
            newUriBuilder.clearQuery();
            // The existing query is cleared and the new one is appended as an encoded path. The
            // page counter is incremented before use.
            newUriBuilder.appendEncodedPath("?f=json/list&v=1.1&type=broadcast&limit=" + PAGE_LIMIT + "&p=" + ++mCurrentPage);
            uri = newUriBuilder.build();

            search searchO;
            ArrayList<item> itemsList = new ArrayList<>();
            if ((searchO = JSON.getAndParseJSON(getContext(), RDF.commonURL(uri.toString()), search.class, false)) != null) {
                mTotalItems = searchO.count;
                mTotalPages = searchO.count / PAGE_LIMIT;
                if (searchO.list != null) {
                    for (item item : searchO.list) {
                        if (item.contentType.equals("broadcast")) {
                            itemsList.add(item);
                        }
                    }
                }
            }
            // Runs even when parsing returned null. The empty list then adds nothing but still
            // re-sorts the playlist.
            broadcastPlaylist.initializeDataItems(itemsList);
        }
        return new ArrayList<>(broadcastPlaylist.getBroadcasts());
    }

    @Override
    public void deliverResult(List<Broadcast> data) {
        if (isReset()) {
            releaseResources(data);
            return;
        }

        // The old data is the playlist's own list. Loads return copies, so it differs from data
        // and is passed to releaseResources.
        List<Broadcast> oldData = broadcastPlaylist.getBroadcasts();

        if (isStarted()) {
            super.deliverResult(data);
        }

        if (oldData != null && oldData != data) {
            releaseResources(oldData);
        }
    }

    @Override
    protected void onStartLoading() {
        if (broadcastPlaylist == null) {
            broadcastPlaylist = mInitialPlaylist;
        }
        // Loads when content changed, when no playlist is held, or when it has no broadcasts.
        // Otherwise nothing is delivered here.
        if (takeContentChanged() || broadcastPlaylist == null || broadcastPlaylist.getBroadcasts().isEmpty()) {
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
        onStopLoading();

        // Forgets the playlist after releasing its list. onStartLoading then falls back to the
        // initial playlist, the same object.
        if (broadcastPlaylist != null) {
            releaseResources(broadcastPlaylist.getBroadcasts());
            broadcastPlaylist = null;
        }
    }

    @Override
    public void onCanceled(List<Broadcast> broadcasts) {
        super.onCanceled(broadcasts);
        releaseResources(broadcasts);
    }

    private void releaseResources(List<Broadcast> broadcasts) {

    }
}
