/*
 * Stand-in for the maker's media player library (not served by any registry), written from the app's
 * calls: plain working behaviour (state and events), no media decoding, no network.
 */
package ch.srg.mediaplayer;

/** Why a media could not be played. */
public class SRGMediaPlayerException extends Exception {

    public enum Reason { DATASOURCE }

    private final Reason reason;

    public SRGMediaPlayerException(String message, Throwable cause, Reason reason) {
        super(message, cause);
        this.reason = reason;
    }
}
