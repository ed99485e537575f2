/*
 * Stand-in for comScore's Android SDK (legacy 2.x API, not served here): the stream measurement object. Keeps the
 * persistent, playlist and clip labels, the player it is engaged to and the events it is notified of; sends nothing.
 */
package com.comscore.streaming;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StreamSense {
    /** The labels of the clip being measured. */
    public static class Clip {
        private final HashMap<String, String> labels = new HashMap<>();

        public void setLabel(String name, String value) {
            labels.put(name, value);
        }

        public String getLabel(String name) {
            return labels.get(name);
        }
    }

    private final HashMap<String, String> labels = new HashMap<>();
    private final HashMap<String, String> playlist = new HashMap<>();
    private Clip clip;
    private Object player;
    private final List<StreamSenseEventType> events = new ArrayList<>();
    private long position;

    public void setLabels(Map<String, String> newLabels) {
        labels.putAll(newLabels);
    }

    public void setPlaylist(Map<String, String> playlistLabels) {
        playlist.clear();
        playlist.putAll(playlistLabels);
    }

    public void setClip(Map<String, String> clipLabels) {
        clip = new Clip();
        for (Map.Entry<String, String> e : clipLabels.entrySet()) {
            clip.setLabel(e.getKey(), e.getValue());
        }
    }

    public Clip getClip() {
        return clip;
    }

    public void engageTo(StreamSenseVideoView videoView) {
        player = videoView;
    }

    public void engageTo(StreamSenseMediaPlayer mediaPlayer) {
        player = mediaPlayer;
    }

    public void notify(StreamSenseEventType type, long position) {
        events.add(type);
        this.position = position;
    }
}
