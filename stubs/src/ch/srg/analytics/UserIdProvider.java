/*
 * Stand-in for the maker's analytics library (not served by any registry), written from the app's
 * calls: plain working behaviour; events are written to the log, nothing is sent (no network).
 */
package ch.srg.analytics;

/** Gives the signed-in user's id for the events, null when nobody is signed in. */
public interface UserIdProvider {
    String getUserId();
}
