/*
 * Stand-in for the maker's letterbox media player library (not served by any registry), written from the
 * app's calls: plain working behaviour (state, listeners, callbacks), no media decoding, no network.
 */
package ch.srg.srgmediaplayer.fragment.playlist;

import java.util.ArrayList;
import java.util.List;

/** A playlist over a fixed list of media, starting at the first one. */
public class ArrayPlaylist implements PlaylistDelegate {

    private final List<PlaylistMedia> items;
    private int currentPosition;

    public ArrayPlaylist(List<PlaylistMedia> items) {
        this.items = new ArrayList<>(items);
    }

    @Override
    public int count() {
        return items.size();
    }

    @Override
    public PlaylistMedia getItem(int position) {
        return items.get(position);
    }

    @Override
    public PlaylistMedia getCurrentItem() {
        return currentPosition < items.size() ? items.get(currentPosition) : null;
    }

    @Override
    public int getCurrentPosition() {
        return currentPosition;
    }

    @Override
    public void setCurrentPosition(int position) {
        if (position < 0 || position >= items.size()) {
            throw new IndexOutOfBoundsException("position " + position + " of " + items.size());
        }
        if (position != currentPosition) {
            currentPosition = position;
            onCurrentPositionChanged();
        }
    }

    /** Called after the current position changed. */
    public void onCurrentPositionChanged() {
    }
}
