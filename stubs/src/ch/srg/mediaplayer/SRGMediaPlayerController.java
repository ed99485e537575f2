/*
 * Stand-in for the maker's media player library (not served by any registry), written from the app's
 * calls: plain working behaviour (state and events), no media decoding, no network.
 */
package ch.srg.mediaplayer;

/** The player behind a letterbox controller, for one media; events report its state. */
public class SRGMediaPlayerController {

    public enum State { IDLE, PREPARING, READY, RELEASED }

    /** A change of the player, as sent to SRGLetterboxController.Listener. */
    public static class Event {

        public enum Type {
            DID_BIND_TO_PLAYER_VIEW,
            LOADING_STATE_CHANGED,
            FIRST_FRAME_RENDERED,
            MEDIA_READY_TO_PLAY,
            PLAYING_STATE_CHANGED,
            MEDIA_COMPLETED,
            MEDIA_STOPPED
        }

        public final Type type;
        public final State state;
        public final boolean mediaPlaying;

        public Event(Type type, State state, boolean mediaPlaying) {
            this.type = type;
            this.state = state;
            this.mediaPlaying = mediaPlaying;
        }
    }

    private final boolean live;

    public SRGMediaPlayerController(boolean live) {
        this.live = live;
    }

    public boolean isLive() {
        return live;
    }
}
