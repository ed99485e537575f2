/*
 * Stand-in for the maker's letterbox media player library (not served by any registry), written from the
 * app's calls: plain working behaviour (state, listeners, callbacks), no media decoding, no network.
 */
package ch.srg.srgmediaplayer.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

import ch.srg.srgmediaplayer.fragment.controllers.FullScreenButtonState;

/**
 * The player screen of a letterbox controller: a plain black view (nothing is decoded); playback goes
 * through the controller set on it.
 */
public class SRGLetterbox extends Fragment {

    public interface Listener {
        void onFullScreenClick(SRGLetterbox letterbox, boolean fullscreen);

        /** controlType 0: the controls are hidden; 1: they are shown. */
        void onControlVisibilityChanged(int controlType);
    }

    public enum IntegrationMode { FILL }

    private Listener listener;
    private SRGLetterboxController letterboxController;
    private FullScreenButtonState fullscreenButtonState = FullScreenButtonState.BUTTON_ORIENTATION;
    private IntegrationMode integrationMode = IntegrationMode.FILL;
    private boolean segmentsEnabled = true;
    private boolean userInterfaceShown = true;

    public SRGLetterbox() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout view = new FrameLayout(inflater.getContext());
        view.setBackgroundColor(Color.BLACK);
        return view;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public FullScreenButtonState getFullscreenButtonState() {
        return fullscreenButtonState;
    }

    public void setFullscreenButtonState(FullScreenButtonState state) {
        this.fullscreenButtonState = state;
    }

    public SRGLetterboxController getLetterboxController() {
        return letterboxController;
    }

    public void setLetterboxController(SRGLetterboxController controller) {
        this.letterboxController = controller;
    }

    public IntegrationMode getIntegrationMode() {
        return integrationMode;
    }

    public void setIntegrationMode(IntegrationMode mode) {
        this.integrationMode = mode;
    }

    public boolean getSegmentsEnabled() {
        return segmentsEnabled;
    }

    public void setSegmentsEnabled(boolean enabled) {
        this.segmentsEnabled = enabled;
    }

    public void setUserInterface(boolean shown) {
        setUserInterface(shown, true);
    }

    /** Shows or hides the player controls; the listener hears of a change. */
    public void setUserInterface(boolean shown, boolean animated) {
        if (shown != userInterfaceShown) {
            userInterfaceShown = shown;
            if (listener != null) {
                listener.onControlVisibilityChanged(shown ? 1 : 0);
            }
        }
    }

    public void play(String urn, Long position, SRGLetterboxController.PlaybackSettings settings) {
        if (letterboxController != null) {
            letterboxController.play(urn, position, settings);
        }
    }

    public void release() {
        if (letterboxController != null) {
            letterboxController.release();
        }
    }

    /** The URN the controller has loaded, null without a controller or media. */
    public String getUrn() {
        return letterboxController != null ? letterboxController.getUrn() : null;
    }
}
