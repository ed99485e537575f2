package ch.rts.rtskit.ui.broadcast;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import ch.rts.rtskit.analytics.RTSTracker;
import ch.rts.rtskit.model.radio.Broadcast;
import ch.rts.rtskit.model.radio.BroadcastPlaylist;
import ch.rts.rtskit.service.audio.AudioServiceState;
import ch.rts.rtskit.util.cache.image.ImageFetcher;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Adapter used to instantiate BroadcastViews inside the PageView
 *
 */
class BroadcastPagerAdapter extends PagerAdapter {


    /**
     * Position of the currently selected broadcast view
     */
    private int currentPosition;

    /**
     * Position whose view was last animated and tracked in finishUpdate. It keeps that work from
     * repeating on every pager update pass for the same page.
     */
    private int displayedPosition = -1;
    /**
     * Position of the broadcastview visible before current one was selected
     */
    private int oldPosition = -1;

    /**
     * Indicates whether the last page is being displayed
     */
    private boolean displayingLastPage = true;

    /**
     * List of broadcast views contained in the adapter
     */
    private HashMap<Integer, BroadcastView> viewsAt = new HashMap<>();

    /**
     * Broadcast list-holding object
     */
    private BroadcastPlaylist broadcastPlaylist;

    /**
     * Local list of the broadcast -- must correspond to the broadcastPlaylist broadcasts
     *
     * Since there is no easy way handling broadcast duplication and modification during
     *   broadcastPlaylist refreshes in alignment with the internal stack of PagerWidget
     *   defining active pages, we are using this to easily handle modification in list on one hand
     *   and equality to ensure that the expected position is the one being requested it on the other
     */
    private List<Broadcast> mLocalDisplayableBroadcasts;

    /**
     * Image fetcher used for getting the bitmap of the broadcast
     */
    private ImageFetcher mImageFetcher;

    /**
     * The last received audio service state
     */
    private AudioServiceState mLastAudioServiceState;

    /**
     * The amount of height available for displaying the broadcast image
     * The used image display is a scrolling imageview which amount of real image displayed
     * is oversized by an extra 10% compared to this value for scrolling purpose.
     */
    private int mAvailableImageHeight;

    /**
     * Instantiate adapter with a reference to the object hosting the broadcasts
     * @param broadcastPlaylist
     */
    public BroadcastPagerAdapter(BroadcastPlaylist broadcastPlaylist, ImageFetcher imageFetcher,
            int availableImageHeight) {
        this.broadcastPlaylist = broadcastPlaylist;
        // The list is copied so pager positions stay stable between refreshes, even if the
        // playlist's own list changes. Only notifyDataSetChanged takes a new snapshot.
        mLocalDisplayableBroadcasts = new ArrayList<>(broadcastPlaylist.getDisplayableBroadcasts());
        mImageFetcher = imageFetcher;
        mAvailableImageHeight = availableImageHeight;
    }

    /**
     * Overriding method to ensure that the local list of broadcast is updated whenever there
     *   is a change in the data set
     */
    @Override
    public void notifyDataSetChanged() {
        // The snapshot is replaced before the super call because the pager then checks getCount
        // and getItemPosition against the new list.
        mLocalDisplayableBroadcasts = new ArrayList<>(broadcastPlaylist.getDisplayableBroadcasts());
        HashMap<Integer, BroadcastView> movedViews = new HashMap<>();
        for (BroadcastView view : viewsAt.values()) {
            int index = mLocalDisplayableBroadcasts.indexOf(view.getBroadcast());
            if (index >= 0) {
                movedViews.put(index, view);
            }
        }
        viewsAt = movedViews;
        super.notifyDataSetChanged();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        BroadcastView broadcastView = new BroadcastView(container.getContext(),
                                                        broadcastPlaylist,
                                                        mLocalDisplayableBroadcasts.get(position),
                                                        mImageFetcher,
                                                        mAvailableImageHeight);
        container.addView(broadcastView);
        // Views are keyed by position and destroyItem removes the view. Only pages the pager
        // currently holds are reachable through this map.
        viewsAt.put(position, broadcastView);
        return broadcastView;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }


    @Override
    public int getItemPosition(Object object) {
        int index;
        if (object instanceof BroadcastView) {
            BroadcastView v = ((BroadcastView) object);
            // This relies on Broadcast equality. A broadcast still in the list reports its new
            // index, so the pager moves the existing view. Otherwise POSITION_NONE makes the pager
            // destroy the view and instantiate a fresh one.
            index = mLocalDisplayableBroadcasts.indexOf(v.getBroadcast());
            if (index < 0) {
                index = POSITION_NONE;
            }
        }
        else {
            index = POSITION_NONE;
        }
        return index;
    }

    public void updateBroadcasts(AudioServiceState audioServiceState) {
        mLastAudioServiceState = audioServiceState;
        updateBroadcasts();
    }

    public void updateBroadcasts() {
        // Nothing is pushed until a state has been received at least once. The stored state is
        // also given to the view that becomes current in finishUpdate.
        if (mLastAudioServiceState != null) {
            for (BroadcastView broadcastView : viewsAt.values()) {
                if (broadcastView.getBroadcast() != null) {
                    broadcastView.updateAudioServiceState(mLastAudioServiceState);
                }
            }
        }
    }

    @Override
    public CharSequence getPageTitle(int position) {
        final String title = broadcastPlaylist
                .getPageTitleOf(mLocalDisplayableBroadcasts.get(position));
        return title != null ? title : "";
    }

    public void snapCurrentBroadcastViewToPlayingBroadcast() {
        final BroadcastView actualBroadcastView = viewsAt.get(currentPosition);
        if (actualBroadcastView != null) {
            actualBroadcastView.snapToPlayingBroadcast();
        }
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        if (object instanceof BroadcastView) {
            BroadcastView v = ((BroadcastView) object);
            v.stopAnimation(false);
            viewsAt.values().remove(v);
            container.removeView(v);
        }
    }

    @Override
    public int getCount() {
        return broadcastPlaylist == null
                || mLocalDisplayableBroadcasts == null
                ? 0
                : mLocalDisplayableBroadcasts.size();
    }


    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);
    }

    public void setCurrentPosition(int position) {
        if (position != currentPosition) {
            oldPosition = currentPosition;
            currentPosition = position;
        }

        // This is recomputed even when the position is unchanged, since getCount can differ after
        // a refresh.
        this.displayingLastPage = position == getCount() - 1;
    }

    /**
     *
     * @return Whether the last page is being displayed
     */
    public boolean isDisplayingLastPage() {
        return this.displayingLastPage;
    }

    @Override
    public void startUpdate(ViewGroup container) {
        // oldPosition stays -1 until the first page change, so nothing is stopped before then.
        if (oldPosition > - 1 && oldPosition != currentPosition) {
            stopAnimation(oldPosition);
        }
        super.startUpdate(container);
    }

    @Override
    public void finishUpdate(ViewGroup container) {

        // This runs once per page change. displayedPosition is set afterwards, so later update
        // passes on the same page neither restart the animation nor track the view again.
        if (oldPosition != currentPosition
                && currentPosition != displayedPosition) {
            startAnimation(currentPosition);
            final BroadcastView actualBroadcastView = viewsAt.get(currentPosition);
            if (actualBroadcastView != null) {
                actualBroadcastView.updateAudioServiceState(mLastAudioServiceState);
                RTSTracker.getInstance().trackArticleView(broadcastPlaylist,
                        actualBroadcastView.getBroadcast(), null);
            }
            displayedPosition = currentPosition;
        }
        super.finishUpdate(container);
    }

    private void stopAnimation(int position) {

        BroadcastView broadcastView = viewsAt.get(position);
        if (broadcastView != null) {
            broadcastView.stopAnimation(false);
        }

    }

    private void startAnimation(int position) {

        BroadcastView broadcastView = viewsAt.get(position);
        if (broadcastView != null) {
            broadcastView.startAnimation();
        }

    }
}
