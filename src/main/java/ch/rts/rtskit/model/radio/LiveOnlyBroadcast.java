/*
 * Represents a radio's live stream as a Broadcast that is always live and published and never
 * ends. It exposes no sequences and no playable sequence. It is built from a default-constructed
 * item whose title and program are both the radio's title. Parcelling reuses the parent format
 * unchanged.
 */
package ch.rts.rtskit.model.radio;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import ch.rts.rtskit.json.rts.item;

import java.util.ArrayList;
import java.util.List;

/**
 * This class represent a live stream using the Broadcast API.
 */
public class LiveOnlyBroadcast extends Broadcast {
    public static final Parcelable.Creator<LiveOnlyBroadcast> CREATOR = new Parcelable.Creator<LiveOnlyBroadcast>() {
        @Override
        public LiveOnlyBroadcast createFromParcel(Parcel in) {
            return new LiveOnlyBroadcast(in);
        }

        @Override
        public LiveOnlyBroadcast[] newArray(int size) {
            return new LiveOnlyBroadcast[size];
        }
    };
    /**
     * One empty list returned by both sequence getters, whatever the parent constructor filled.
     */
    private final List<Sequence> emptySequences = new ArrayList<>();

    protected LiveOnlyBroadcast(Parcel in) {
        super(in);
    }

    private LiveOnlyBroadcast(item item, boolean replaceProgramImages) {
        super(item, replaceProgramImages);
    }

    public static final LiveOnlyBroadcast build(Radio radio) {
        item item = new item();
        item.title = radio.title;
        item.program = radio.title;
        return new LiveOnlyBroadcast(item, radio.replaceProgramImages);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
    }

    @Override
    public long getEndTime() {
        // Comparators that read end times see this broadcast as ending after any finite one. The
        // cached end time in the parent is never used.
        return Long.MAX_VALUE;
    }

    @Override
    public boolean isCurrentlyLive() {
        return true;
    }

    @Override
    public boolean isLiveAt(long atTime) {
        return true;
    }

    @Override
    public boolean isPublishedAt(long time) {
        return true;
    }

    @Override
    public List<Sequence> getDisplayableSequences() {
        return emptySequences;
    }

    @Override
    public List<Sequence> getSequences() {
        return emptySequences;
    }

    @Override
    public Sequence getPlayable() {
        // With no playable sequence, BroadcastPlaylist's initialize methods skip this broadcast,
        // and the label getters return only the parent's labels.
        return null;
    }

    @Override
    public String getIntelligentTimeFromTo(Context context) {
        return "";
    }
}
