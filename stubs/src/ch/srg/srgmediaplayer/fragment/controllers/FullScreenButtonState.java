/*
 * Stand-in for the maker's letterbox media player library (not served by any registry), written from the
 * app's calls: plain working behaviour (state, listeners, callbacks), no media decoding, no network.
 */
package ch.srg.srgmediaplayer.fragment.controllers;

/** What the letterbox full-screen button does: maximize the player or turn the screen. */
public enum FullScreenButtonState { BUTTON_MAXIMIZE, BUTTON_ORIENTATION }
