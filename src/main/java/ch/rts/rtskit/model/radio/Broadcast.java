/*
 * Models one radio broadcast built from a parsed item. The constructor turns each child item into
 * a Sequence, marks as chronicles those whose program differs from the broadcast's, and fills
 * three collections: all sequences, a displayable list, and a single full sequence. Those three
 * are written to and read from a Parcel in the same order, so writeToParcel and the Parcel
 * constructor must change together. The end time is publication plus duration, computed on first
 * use. getPlayable prefers the full sequence, and the label getters fall back to it.
 */
package ch.rts.rtskit.model.radio;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import ch.rts.rtskit.R;
import ch.rts.rtskit.json.rts.item;
import ch.rts.rtskit.model.Article;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class Broadcast extends Article {
    public static final Parcelable.Creator<Broadcast> CREATOR = new Parcelable.Creator<Broadcast>() {
        @Override
        public Broadcast createFromParcel(Parcel in) {
            return new Broadcast(in);
        }

        @Override
        public Broadcast[] newArray(int size) {
            return new Broadcast[size];
        }
    };
    private static final SimpleDateFormat toStringSdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    private List<Sequence> sequences = new ArrayList<>();
    private List<Sequence> displayableSequences = new ArrayList<>();
    private Sequence fullSequence = null;
    /**
     * Long.MIN_VALUE means not yet computed. It is not parcelled, so a restored object recomputes
     * it on first use.
     */
    private long endTime = Long.MIN_VALUE;

    /**
     * Reads in the exact order writeToParcel writes: parent fields, all sequences, displayable
     * sequences, then the full sequence, which may be null.
     */
    protected Broadcast(Parcel in) {
        super(in);
        in.readTypedList(sequences, Sequence.CREATOR);
        in.readTypedList(displayableSequences, Sequence.CREATOR);
        fullSequence = in.readParcelable(Sequence.class.getClassLoader());
    }

    public Broadcast(item broadcastItem, boolean replaceProgramImages) {
        super(broadcastItem);
        // For this one program id, image replacement is off whatever the caller passed, which
        // changes both the Sequence objects built below and the fallback test after the loop.
        if (programId == 2031524L) {
            replaceProgramImages = false;
        }
        if (broadcastItem.items != null) {
            for (item seqItem : broadcastItem.items) {
                // Children of the same program take the broadcast's program id before their
                // Sequence is built. This test is case-sensitive, while the chronicle test below
                // ignores case.
                if (broadcastItem.program.equals(seqItem.program)) {
                    seqItem.programId = broadcastItem.programId;
                }
                Sequence seq = new Sequence(seqItem, replaceProgramImages);
                // Example: a child with program "News" under a broadcast "news" is not a
                // chronicle.
                if (!seqItem.program.toLowerCase().equals(broadcastItem.program.toLowerCase())) {
                    seq.setChronicle(true);
                } else {
                    seq.setChronicle(false);
                }
                sequences.add(seq);
                // Standard-audio and bonus sequences are displayed; otherwise a full sequence
                // becomes fullSequence, and a later full one replaces an earlier one.
                if (seq.isStandardAudio() || seq.isBonus()) {
                    displayableSequences.add(seq);
                } else if (seq.isFull()) {
                    fullSequence = seq;
                }
            }
        }
        if (displayableSequences.isEmpty() && fullSequence != null) {
            // The full sequence is the fallback unless image replacement is on and its title
            // equals its program name, ignoring case.
            if (!replaceProgramImages || String.CASE_INSENSITIVE_ORDER.compare(fullSequence.title, fullSequence.getProgram()) != 0) {
                // Fall back to the full sequence when nothing else is displayable
                displayableSequences.add(fullSequence);
            }
        }
        // A broadcast whose only sequence is a program image shows no sequences, even after the
        // fallback above.
        if (sequences.size() == 1 && sequences.get(0).isProgramImage) {
            displayableSequences.clear();
        }
    }

    public Broadcast(item item) {
        this(item, false);
    }

    /**
     * Returns the first sequence of media type 1 whose image URI equals the given one's, ignoring
     * case, or null.
     */
    public Sequence getVideoSequence(Sequence seq) {
        for (Sequence seq1 : sequences) {
            if (seq1.getMediaType() == 1 && String.CASE_INSENSITIVE_ORDER.compare(seq1.imageUri.toString(), seq.imageUri.toString()) == 0) {
                return seq1;
            }
        }
        return null;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeTypedList(sequences);
        dest.writeTypedList(displayableSequences);
        dest.writeParcelable(fullSequence, flags);
    }

    /**
     * The parent's labels win. The playable sequence's labels are used only when those are null or
     * empty.
     */
    @Override
    public HashMap<String, String> getSsPlaylistLabels() {
        HashMap<String, String> res = super.getSsPlaylistLabels();
        if ((res == null || res.isEmpty()) && getPlayable() != null) {
            res = getPlayable().getSsPlaylistLabels();
        }
        return res;
    }

    @Override
    public HashMap<String, String> getSsClipLabels() {
        HashMap<String, String> res = super.getSsClipLabels();
        if ((res == null || res.isEmpty()) && getPlayable() != null) {
            res = getPlayable().getSsClipLabels();
        }
        return res;
    }

    /**
     * Returns the time at which this broadcast ends
     */
    public long getEndTime() {
        // Example: publication 1000 and duration 500 give 1500, which is then reused on every
        // later call.
        if (endTime == Long.MIN_VALUE) {
            endTime = publication + duration;
        }
        return endTime;
    }

    /**
     * Returns true if this broadcast is expected to be live RIGHT NOW.
     */
    public boolean isCurrentlyLive() {
        return isLiveAt(System.currentTimeMillis());
    }

    /**
     * Returns true if this broadcast will be live at some given time.
     */
    public boolean isLiveAt(long atTime) {
        // Half-open interval: live at the publication instant, no longer live at exactly the end
        // time.
        return publication <= atTime && atTime < getEndTime();
    }

    /**
     * Returns true if this broadcast has been published at some given time.
     */
    public boolean isPublishedAt(long time) {
        return time >= publication;
    }

    public List<Sequence> getDisplayableSequences() {
        return displayableSequences;
    }

    public List<Sequence> getSequences() {
        return sequences;
    }

    /**
     * Scans the whole list and keeps the last match, so with duplicate ids the last one wins.
     * Returns null when nothing matches.
     */
    public Sequence getDisplayableSequenceById(Long seqId) {
        Sequence sequence = null;
        for (int i = 0; i < displayableSequences.size(); i++) {
            Sequence seq = displayableSequences.get(i);
            if (seq.id == seqId) {
                sequence = seq;
            }
        }
        return sequence;
    }

    /**
     * Unlike the lookup above, this returns the first matching index, or -1.
     */
    public int getDisplayableSequenceIndexById(Long seqId) {
        for (int i = 0; i < displayableSequences.size(); i++) {
            Sequence seq = displayableSequences.get(i);
            if (seq.id == seqId) {
                return i;
            }
        }
        return -1;
    }

    public Sequence getPlayable() {
        // Full sequence first, else the first of all sequences, else null.
        return fullSequence != null ? fullSequence : !sequences.isEmpty() ? sequences.get(0) : null;
    }

    @Override
    public String toString() {
        return toStringSdf.format(new Date(publication)) + " -> " + toStringSdf.format(new Date(getEndTime())) + " : " + title;
    }

    /**
     * Builds a localized from/to text with minutes rounded down to five-minute steps. The end is
     * taken from publication plus duration directly, not from getEndTime.
     */
    public String getIntelligentTimeFromTo(Context context) {
        String timeLive = "";
        int endH, endM, startH, startM;
        Date startDate = new Date(publication);
        Date endDate = new Date(publication + duration);
        Calendar cal = Calendar.getInstance();
        cal.setTime(startDate);
        startH = cal.get(Calendar.HOUR_OF_DAY);
        startM = cal.get(Calendar.MINUTE);

        cal.setTime(endDate);
        endH = cal.get(Calendar.HOUR_OF_DAY);
        endM = cal.get(Calendar.MINUTE);

        // Round the minutes down to a multiple of 5

        startM = (startM / 5) * 5;
        // Slots shorter than five minutes get five minutes added to the end minute, wrapping past
        // the hour and midnight. Example: 10:57 to 10:59 gives 10:55 to 11:00 instead of 10:55 to
        // 10:55.
        if (duration < 300000) {
            endM += 5;
            if (endM >= 60) {
                endM = 0;
                endH++;
                if (endH >= 24) {
                    endH = 0;
                }
            }
        }
        endM = (endM / 5) * 5;

        // A nonzero minute is appended after a colon. A zero minute is replaced by the hours
        // resource string.
        timeLive += context.getString(R.string.from) + " " + formatIntegerByColumn(startH, 1);
        if (startM > 0)
            timeLive += ":" + formatIntegerByColumn(startM, 2);
        else timeLive += context.getString(R.string.hours_1l) + " ";
        timeLive += " " + context.getString(R.string.to) + " " + formatIntegerByColumn(endH, 1);
        if (endM > 0)
            timeLive += ":" + formatIntegerByColumn(endM, 2);
        else timeLive += context.getString(R.string.hours_1l);

        return timeLive;
    }
}
