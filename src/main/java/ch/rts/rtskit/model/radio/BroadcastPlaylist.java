/*
 * Holds a section's broadcasts together with the source and image-replacement options read from
 * the item's options. The two initialize methods add only broadcasts whose playable sequence
 * reports isAodPlayable, then re-sort the whole list by start and end time. The list is parcelled
 * after the parent fields, the source and a flag byte.
 */
package ch.rts.rtskit.model.radio;

import android.os.Parcel;
import android.os.Parcelable;

import ch.rts.rtskit.json.rts.item;
import ch.rts.rtskit.model.Section;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class BroadcastPlaylist extends Section {
    public static final Parcelable.Creator<BroadcastPlaylist> CREATOR = new Parcelable.Creator<BroadcastPlaylist>() {
        @Override
        public BroadcastPlaylist createFromParcel(Parcel in) {
            return new BroadcastPlaylist(in);
        }

        @Override
        public BroadcastPlaylist[] newArray(int size) {
            return new BroadcastPlaylist[size];
        }
    };
    /**
     * Formats a publication instant as weekday, day, month and year in the default locale.
     */
    private static final SimpleDateFormat pageTitleSdf = new SimpleDateFormat("EEE d MMM yyyy");
    protected final ArrayList<Broadcast> mBroadcasts = new ArrayList<>();
    public final String source;
    public final boolean replaceProgramImages;

    /**
     * Reads in the order writeToParcel writes: parent fields, source, flag byte, broadcasts.
     */
    protected BroadcastPlaylist(Parcel in) {
        super(in);
        source = in.readString();
        replaceProgramImages = (in.readByte() != 0);
        in.readTypedList(mBroadcasts, Broadcast.CREATOR);
    }

    public BroadcastPlaylist(item playlistItem, long parentSectionId) {
        super(playlistItem, parentSectionId);
        // Without options, the source is null and replacement is off. Any text other than "true"
        // (ignoring case) also turns replacement off.
        source = playlistItem.options != null ? playlistItem.options.source : null;
        replaceProgramImages = playlistItem.options != null ? Boolean.parseBoolean(playlistItem.options.replaceProgramImages) : false;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(source);
        dest.writeByte((byte) (replaceProgramImages ? 1 : 0));
        dest.writeTypedList(mBroadcasts);
    }

    public ArrayList<Broadcast> getBroadcasts() {
        return mBroadcasts;
    }

    public List<Broadcast> getDisplayableBroadcasts() {
        return mBroadcasts;
    }

    public String getPageTitleOf(Broadcast broadcast) {
        return pageTitleSdf.format(broadcast.publication);
    }

    public boolean hasLiveBroadcast() {
        return getLiveBroadcast() != null;
    }

    /**
     * Returns null in this class, so hasLiveBroadcast is false and getLiveBroadcastIndex yields 0.
     */
    public Broadcast getLiveBroadcast() {
        return null;
    }

    public int getLiveBroadcastIndex() {
        // Falls back to 0 when there is no live broadcast.
        return hasLiveBroadcast() && mBroadcasts != null && getLiveBroadcast() != null ? mBroadcasts.indexOf(getLiveBroadcast()) : 0;
    }

    /**
     * Appends without clearing, so repeated calls accumulate pages. The list is re-sorted after
     * every batch.
     */
    public void initializeDataItems(ArrayList<item> items) {
        for (item playlistItem : items) {
            Broadcast broadcast = new Broadcast(playlistItem, replaceProgramImages);
            if (broadcast.getPlayable() != null) {
                if (broadcast.getPlayable().isAodPlayable()) {
                    mBroadcasts.add(broadcast);
                }
            }
        }
        Collections.sort(mBroadcasts, new BroadcastPublicationTimeComparator());
    }

    public synchronized void initializeDataBroadcasts(ArrayList<Broadcast> broadcasts) {
        for (Broadcast broadcast : broadcasts) {
            if (broadcast.getPlayable() != null) {
                if (broadcast.getPlayable().isAodPlayable()) {
                    mBroadcasts.add(broadcast);
                }
            }
        }
        Collections.sort(mBroadcasts, new BroadcastPublicationTimeComparator());
    }

    /**
     * Returns -1 for a null id or when no broadcast matches.
     */
    public int getBroadcastIndexById(Long id) {
        if (id != null) {
            for (int i = 0; i < mBroadcasts.size(); i++) {
                if (mBroadcasts.get(i).id == id) {
                    return i;
                }
            }
            return -1;
        } else {
            return -1;
        }
    }
}
