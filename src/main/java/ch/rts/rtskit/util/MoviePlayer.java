/*
 * Plays one video in a view with an overlay controller and keeps playback, controller state and
 * analytics in step. playVideo starts CheckUriTask, which tests the URL on a background thread
 * and, for redirected streams, reads the real URL from the response body. Its onPostExecute either
 * shows an error or calls openVideo, which sets the URI, starts playback and starts tracking. A
 * shared Handler runs progressChecker once per second and, below API 17, playingChecker to detect
 * the start of playback; it also runs the delayed background removal. The host must forward
 * onPause, onResume, onDestroy, onSaveInstanceState and the key events. A cut, given as a start
 * offset and a length in ms, makes the controller show times relative to the cut and stops
 * playback at its end.
 */
package ch.rts.rtskit.util;

import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import ch.rts.rtskit.R;
import ch.rts.rtskit.analytics.RTSTracker;
import ch.rts.rtskit.analytics.StreamTracker;
import ch.rts.rtskit.model.Article;
import ch.rts.rtskit.model.Section;
import ch.rts.rtskit.ui.player.ControllerOverlay;
import ch.rts.rtskit.ui.player.MovieControllerOverlay;

import com.comscore.streaming.StreamSenseVideoView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

//-------------------------------------------------------------------------------------------------

public class MoviePlayer implements
        MediaPlayer.OnErrorListener, MediaPlayer.OnCompletionListener, ControllerOverlay.Listener,
        MediaPlayer.OnInfoListener {

    /**
     * Delay in ms before the video view is made visible after construction.
     */
    private static final long BLACK_TIMEOUT = 500;
    private static final String KEY_VIDEO_POSITION = "video-position";
    private static final String KEY_RESUMEABLE_TIME = "resumeable-timeout";
    /**
     * 180000 ms: if onResume comes later than this after onPause, the video resumes paused.
     */
    private static final long RESUMEABLE_TIMEOUT = 3*60*1000; // 3 mins

    private final View rootView;
    private final Context context;
    private final StreamSenseVideoView videoView;
    private final MovieControllerOverlay controller;
    private final AudioBecomingNoisyReceiver audioBecomingNoisyReceiver;
    private Article article;
    private Section section;
    private StreamTracker streamTracker;

    private final Handler handler = new Handler();

    private Uri uri;
    /**
     * Long.MAX_VALUE means onResume never auto-pauses until onPause has set a real deadline.
     */
    private long resumeableTime = Long.MAX_VALUE;
    private int videoPosition = 0;
    private boolean hasPaused = false;
    /**
     * True between onSeekStart and onSeekEnd. While set, setProgress does not overwrite the times
     * the user is dragging.
     */
    private boolean dragging;
    /**
     * Cut offset in ms; every seek from the controller adds it, and startVideo seeks to it.
     */
    private int cutIn;
    /**
     * Cut length in ms; 0 means no cut and the full duration is shown.
     */
    private int cutDuration;
    /**
     * Previous system UI flags, XORed with new ones to find the flags that changed.
     */
    private int lastSystemUiVis = 0;

    //---------------------------------------------------------------------------------------------

    public MoviePlayer(View rootView, Context context, Bundle savedInstance, boolean canReplay) {
        this.rootView = rootView;
        this.context = context;
        // rootView must hold a view with this id of this type, and must itself be a ViewGroup
        // because the controller view is added to it.
        videoView = (StreamSenseVideoView) rootView.findViewById(R.id.surface_view);
        controller = new MovieControllerOverlay(context);
        ((ViewGroup) this.rootView).addView(controller.getView());
        controller.setListener(this);
        controller.setCanReplay(canReplay);
        videoView.setOnErrorListener(this);
        videoView.setOnCompletionListener(this);
        // The info listener is attached only on API 17 and up through Reflection. Below that,
        // startVideo polls with playingChecker instead.
        Reflection setOnInfoListener = new Reflection(17, videoView, "setOnInfoListener", MediaPlayer.OnInfoListener.class);
        setOnInfoListener.doMethod(this);

        videoView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Any touch on the video shows the controller; the touch is consumed.
                controller.show();
                return true;
            }
        });

        videoView.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The view becomes visible only after BLACK_TIMEOUT ms.
                videoView.setVisibility(View.VISIBLE);
            }
        }, BLACK_TIMEOUT);

        videoView.setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
            @Override
            public void onSystemUiVisibilityChange(int visibility) {
                // Example: last value HIDE_NAVIGATION and new value 0 gives diff HIDE_NAVIGATION
                // with the flag now clear. That means the navigation bar just reappeared, so the
                // controller is shown and the background goes black.
                int diff = lastSystemUiVis ^ visibility;
                lastSystemUiVis = visibility;
                if ((diff & View.SYSTEM_UI_FLAG_HIDE_NAVIGATION) != 0
                        && (visibility & View.SYSTEM_UI_FLAG_HIDE_NAVIGATION) == 0) {
                    controller.show();
                    handler.removeCallbacks(removeBackground);
                    MoviePlayer.this.rootView.setBackgroundColor(Color.BLACK);
                }
                else {
                    // Any other change restarts the one-second countdown to clearing the
                    // background.
                    handler.removeCallbacks(removeBackground);
                    handler.postDelayed(removeBackground, 1000);
                }
            }
        });

        audioBecomingNoisyReceiver = new AudioBecomingNoisyReceiver();
        // Registered here and unregistered only in onDestroy.
        audioBecomingNoisyReceiver.register();

        StopMusic.stop(context);

        if (savedInstance == null) {
            if (uri != null) startVideo();
        }
        else {
            // Restores the saved position and deadline. start followed by suspend, with hasPaused
            // set, lets the next onResume seek and resume as after a normal pause.
            videoPosition = savedInstance.getInt(KEY_VIDEO_POSITION, 0);
            resumeableTime = savedInstance.getLong(KEY_RESUMEABLE_TIME, Long.MAX_VALUE);
            videoView.start();
            videoView.suspend();
            hasPaused = true;
        }
    }

    //---------------------------------------------------------------------------------------------

    public void setCuts(int cutIn, int cutDuration) {
        // These values are read by startVideo, setProgress and the seek callbacks. They must be
        // set before playback starts for the initial seek to cutIn to happen.
        this.cutIn = cutIn;
        this.cutDuration = cutDuration;
        Log.d("cutIn: " + this.cutIn + ", cutDuration: " + this.cutDuration);
    }

    //---------------------------------------------------------------------------------------------

    public void playVideo(Uri uri, Section section, Article article) {
        playVideo(uri, section, article, false);
    }

    //---------------------------------------------------------------------------------------------

    public void playVideo(Uri uri, Section section, Article article, boolean isRedirectedStream) {
        // Stored before the asynchronous check so openVideo and the completion tracking see them
        // later.
        this.article = article;
        this.section = section;
        // Opening the video happens in onPostExecute on the UI thread, after the URL check
        // finishes.
        new CheckUriTask(context, isRedirectedStream).execute(uri);
    }

    //---------------------------------------------------------------------------------------------

    private void openVideo(Uri uri, Section section, Article article, boolean isRedirectedStream) {

        if (uri != null) {
            // Any URI whose text contains ".m3u8" gets the query parameter "__a__=off" appended
            // before playing.
            if (uri.toString().contains(".m3u8")){
                Uri.Builder builder = uri.buildUpon();
                builder.appendQueryParameter("__a__", "off");
                uri = builder.build();
            }

            Log.d("set video URI to " + uri.toString());
            this.uri = uri;

            HashMap<String, String> headers = new HashMap<>();
            // The header-taking setVideoURI overload is used only from API 21 on; older devices
            // get the plain call without headers.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                headers.put("Cache-Control", "no-cache");
                videoView.setVideoURI(this.uri, headers);
            }else{
                videoView.setVideoURI(this.uri);
            }
            startVideo();

            Map<String,String> labels = new HashMap<>();

            // A redirected stream's resolved URI is also passed to analytics under the label
            // "ns_st_cu".
            if (isRedirectedStream) {
                labels.put("ns_st_cu", this.uri.toString());
            }
            // Tracking is set up after startVideo has been called on the newly set URI.
            RTSTracker.getInstance().enableStreamSenseVideoView(videoView, section, article, labels);
            streamTracker = RTSTracker.getInstance().buildStreamTracker(true, article, section, article);
            RTSTracker.getInstance().trackMediaStart(section, article);
        }
    }

    //---------------------------------------------------------------------------------------------


    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void showSystemUi(boolean visible) {
        // On API 16 and up the layout flags keep content laid out full screen so it does not shift
        // when bars toggle. Hiding adds the hide-navigation, fullscreen and low-profile flags.
        int flag = 0;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            flag |= View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        }
        if (!visible) {
            flag |= View.SYSTEM_UI_FLAG_HIDE_NAVIGATION |
                    View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_LOW_PROFILE;
        }
        videoView.setSystemUiVisibility(flag);
    }

    //---------------------------------------------------------------------------------------------

    public void onSaveInstanceState(Bundle outState) {
        // The constructor reads these keys back when given a saved Bundle.
        outState.putInt(KEY_VIDEO_POSITION, videoPosition);
        outState.putLong(KEY_RESUMEABLE_TIME, resumeableTime);
    }

    private void trackPlayed() {
        if (streamTracker != null) {
            streamTracker.streamPlayed();
        }
    }

    private void trackPaused() {
        if (streamTracker != null) {
            streamTracker.streamPaused();
        }
    }

    private void trackPlaying() {
        if (streamTracker != null) {
            // Resumption reports the same played event as a fresh start.
            streamTracker.streamPlayed();
        }
    }

    private void trackEnded() {
        if (streamTracker != null) {
            streamTracker.streamEnded();
        }
    }

    private void trackSeeked(int seekTo) {
        if (streamTracker != null) {
            streamTracker.streamSeeked(seekTo);
        }
    }

    //---------------------------------------------------------------------------------------------

    public void onPause() {
        // All Handler callbacks are dropped so no progress, polling or background task runs while
        // paused.
        hasPaused = true;
        handler.removeCallbacksAndMessages(null);
        // The position is read before suspend, for onResume to seek to it.
        videoPosition = videoView.getCurrentPosition();
        videoView.suspend();
        trackPaused();
        // Example: a pause at time T with a resume after T+180000 ms leaves the video paused.
        resumeableTime = System.currentTimeMillis() + RESUMEABLE_TIMEOUT;
    }

    //---------------------------------------------------------------------------------------------

    public void onResume() {
        if (hasPaused) {
            // Runs only after a pause or a restore. It seeks to the saved position, resumes and
            // reports playing, then pauses if the deadline has passed.
            videoView.seekTo(videoPosition);
            videoView.resume();
            trackPlaying();

            // Past the resumable time, stay paused.
            if (System.currentTimeMillis() > resumeableTime) {
                pauseVideo();
            }
        }
        // Restarts the one-second progress loop that onPause cancelled.
        handler.post(progressChecker);
    }

    //---------------------------------------------------------------------------------------------

    public void onDestroy() {
        videoView.stopPlayback();
        audioBecomingNoisyReceiver.unregister();
    }

    //---------------------------------------------------------------------------------------------

    private final Runnable playingChecker = new Runnable() {
        @Override
        public void run() {
            // Polls every 250 ms until the video is playing with a position above 0, then shows
            // the playing state once and stops polling.
            if (videoView.isPlaying() && videoView.getCurrentPosition() > 0) {
                controller.showPlaying();
            }
            else {
                handler.postDelayed(playingChecker, 250);
            }
        }
    };

    //---------------------------------------------------------------------------------------------

    private final Runnable removeBackground = new Runnable() {
        @Override
        public void run() {
            // Clears the black background through Reflection, only on API 16 and up; below that it
            // does nothing.
            Reflection setBackground =
                    new Reflection(16, rootView, "setBackground", Drawable.class);
            setBackground.doMethod((Object) null);
        }
    };

    //---------------------------------------------------------------------------------------------

    private final Runnable progressChecker = new Runnable() {
        @Override
        public void run() {
            // setProgress returns 0 while dragging and after a cut end, which gives a full 1000 ms
            // delay.
            int pos = setProgress();
            handler.postDelayed(progressChecker, 1000 - (pos % 1000));
            // i.e. delay until the next full second of the position.
            // e.g.:
            // pos = 1415, next delay = 1000 - 415 = 585
            // pos = 2000, next delay = 1000 - 0   = 1000
        }
    };

    //---------------------------------------------------------------------------------------------

    private int setProgress() {

        // Returns the raw player position used for scheduling, or 0 when nothing was updated.
        int currentPos = 0;
        if (!dragging) {

            currentPos = videoView.getCurrentPosition();
            int totalDuration = videoView.getDuration();

            if (cutDuration > 0) {

                // Example: cutIn 10000 and position 25000 show 15000 of cutDuration. A position of
                // 8000 before the cut shows 0 because of the clamp.
                int zeroPosition = Math.max(0, currentPos - cutIn);
                int zeroDuration = cutDuration;

                controller.setTimes(zeroPosition, zeroDuration);

                // Detect the stop of the video using the cut duration.
                // The video view will continue to play for a while
                // after the specified duration, but we want the video to stop
                // where the user expects it.
                if (zeroPosition >= zeroDuration && videoView.isPlaying()) {
                    Log.d("end of video reached, zeroDuration: " + zeroDuration + " > duration: " + totalDuration);
                    videoView.pause();
                    controller.showEnded();
                    // Reset so the next progress check waits a full second.
                    currentPos = 0;
                    onCompletion();
                }
            }
            else {
                // Without a cut the controller shows raw position and duration.
                controller.setTimes(currentPos, totalDuration);
            }
        }
        return currentPos;
    }

    //---------------------------------------------------------------------------------------------

    private void startVideo() {

        // Show the loading indicator until playback has started.
        controller.showLoading();

        // Below API 17 we use this instead of
        // onInfo() to detect when streaming media has started.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
            // Removing before posting keeps at most one polling loop running after a replay.
            handler.removeCallbacks(playingChecker);
            handler.postDelayed(playingChecker, 250);
        }
        videoView.start();
        trackPlayed();

        // The seek happens only when both cut values are positive; cutIn 0 already starts at the
        // beginning.
        if (cutDuration > 0 && cutIn > 0) {
            Log.d("has a cutDuration and cutIn, seeking to " + cutIn);
            videoView.seekTo(cutIn);
        }
        // Gives the controller initial times right away instead of waiting for the first tick.
        setProgress();

    }

    //---------------------------------------------------------------------------------------------

    private void playVideo() {
        // Resumes at the current position without the loading state or a seek; used by the
        // play/pause toggles.
        Log.d("playing video");
        videoView.start();
        trackPlayed();
        controller.showPlaying();
        setProgress();
    }

    //---------------------------------------------------------------------------------------------

    private void pauseVideo() {
        videoView.pause();
        trackPaused();
        controller.showPaused();
    }

    //---------------------------------------------------------------------------------------------

    private void showError(String message) {
        controller.showErrorMessage(message);
    }

    //---------------------------------------------------------------------------------------------

    @Override
    public boolean onError(MediaPlayer player, int arg1, int arg2) {
        // Stops every Handler task so progress updates and polling end on error.
        handler.removeCallbacksAndMessages(null);
        String message = null;
        switch (arg1) {
            case MediaPlayer.MEDIA_ERROR_SERVER_DIED:
                message = "Impossible de lancer la vidéo. Cet appareil n'est pas compatible...";
                break;
            case MediaPlayer.MEDIA_ERROR_UNKNOWN:
                // The extra code picks among the messages for the unknown error code.
                if (arg2 == Integer.MIN_VALUE) {
                    message = context.getString(R.string.media_video_error);
                }
                else if (arg2 == -1007) {
                    // Samsung device specific
                    message = context.getString(R.string.media_error_samsung_codecs);
                }
                else {
                    message = context.getString(R.string.media_error_unknown);
                }
                break;
            case MediaPlayer.MEDIA_ERROR_MALFORMED:
                message = context.getString(R.string.media_error_malformed);
                break;
            case MediaPlayer.MEDIA_ERROR_IO:
                message = context.getString(R.string.media_error_bad_connection);
                break;
            // Raw codes are matched as well as named constants, each mapped to a message resource.
            case -1010:
                message = context.getString(R.string.media_error_codecs);
                break;
            case -110:
                message = context.getString(R.string.media_error_bad_connection);
                break;
            case MediaPlayer.MEDIA_ERROR_NOT_VALID_FOR_PROGRESSIVE_PLAYBACK:
                message = context.getString(R.string.media_error_malformed);
                break;
        }
        Log.d("Video error: " + arg1 + ", (extra: " + arg2 + ")");
        // Code, extra and chosen message are also sent to the remote log.
        Log.hockeyApp("MoviePlayer : CODE=" + arg1 + ", (extra: " + arg2 + ") MESSAGE=" + message);
        // Returning false for unmapped codes leaves handling to the media framework, which then
        // calls the completion listener.
        if (message != null) {
            controller.showErrorMessage(message);
            return true;
        }
        else {
            return false;
        }
    }

    //---------------------------------------------------------------------------------------------

    @Override
    public void onCompletion(MediaPlayer player) {
        // Updates the controller, runs the onCompletion hook, then reports end and stop to
        // analytics.
        controller.showEnded();
        onCompletion();
        trackEnded();
        RTSTracker.getInstance().trackMediaStop(section, article);
    }

    /**
     * Empty hook that subclasses may override. setProgress also calls it when a cut ends.
     */
    public void onCompletion() {}

    //---------------------------------------------------------------------------------------------

    @Override
    public void onPlayPause() {
        // Toggles playback based on the current playing state.
        if (videoView.isPlaying()) {
            pauseVideo();
        }
        else {
            playVideo();
        }
    }

    //---------------------------------------------------------------------------------------------

    @Override
    public void onSeekStart() {
        // Freezes progress updates until onSeekEnd.
        dragging = true;
    }

    //---------------------------------------------------------------------------------------------

    @Override
    public void onSeekMove(int time) {
        // Controller times are relative to the cut. Example: time 5000 with cutIn 10000 seeks to
        // 15000; without a cut cutIn is 0.
        videoView.seekTo(cutIn + time);
    }

    //---------------------------------------------------------------------------------------------

    @Override
    public void onSeekEnd(int time) {
        dragging = false;
        // The absolute position, including cutIn, is what gets reported to analytics.
        int seekTo = cutIn + time;
        videoView.seekTo(seekTo);
        trackSeeked(seekTo);
        setProgress();
    }

    //---------------------------------------------------------------------------------------------

    @Override
    public void onShown() {
        // Refreshes the times at once and shows the system bars; onHidden hides them, which
        // triggers the visibility listener.
        setProgress();
        showSystemUi(true);
    }

    @Override
    public void onHidden() {
        showSystemUi(false);
    }

    //---------------------------------------------------------------------------------------------

    @Override
    public void onReplay() {
        // Restarts through startVideo, so a cut replays from cutIn.
        startVideo();
    }

    //---------------------------------------------------------------------------------------------

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Repeated presses of media keys are consumed without acting.
        if (event.getRepeatCount() > 0) {
            return isMediaKey(keyCode);
        }
        switch (keyCode) {
            // Play/pause and headset hook toggle playback; play and pause only act when the state
            // differs.
            case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
            case KeyEvent.KEYCODE_HEADSETHOOK:
                if (videoView.isPlaying()) {
                    pauseVideo();
                }
                else {
                    playVideo();
                }
                return true;
            case KeyEvent.KEYCODE_MEDIA_PLAY: {
                if (!videoView.isPlaying()) {
                    playVideo();
                }
                return true;
            }
            case KeyEvent.KEYCODE_MEDIA_PAUSE: {
                if (videoView.isPlaying()) {
                    pauseVideo();
                }
                return true;
            }
            case KeyEvent.KEYCODE_MEDIA_NEXT:
            case KeyEvent.KEYCODE_MEDIA_PREVIOUS:
                // Next / previous are consumed without action
                return true;
        }
        return false;
    }

    //---------------------------------------------------------------------------------------------

    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Consumes key-up for the same media keys that onKeyDown handles.
        return isMediaKey(keyCode);
    }

    //---------------------------------------------------------------------------------------------

    private static boolean isMediaKey(int keyCode) {
        return keyCode == KeyEvent.KEYCODE_HEADSETHOOK
                || keyCode == KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE
                || keyCode == KeyEvent.KEYCODE_MEDIA_NEXT
                || keyCode == KeyEvent.KEYCODE_MEDIA_PREVIOUS
                || keyCode == KeyEvent.KEYCODE_MEDIA_PAUSE
                || keyCode == KeyEvent.KEYCODE_MEDIA_PLAY;
    }

    //---------------------------------------------------------------------------------------------

    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        Log.d("got info: " + what + " (extra: " + extra + ")");
        // Buffering start shows the buffering state; buffering end and rendering start show
        // playing. Returns false, so the event is never marked as handled.
        switch (what) {
            case MediaPlayer.MEDIA_INFO_BUFFERING_START:
                controller.showBuffering();
                break;
            case MediaPlayer.MEDIA_INFO_BUFFERING_END:
                controller.showPlaying();
                break;
            case MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START:
                controller.showPlaying();
                break;
        }
        return false;
    }

    //---------------------------------------------------------------------------------------------

    class CheckUriTask extends AsyncTask<Uri, Void, Integer> {

        /**
         * uri is set only when a redirected stream body yields an address; strUri is the address
         * passed in.
         */
        private Context context;
        private Uri uri;
        private String strUri;
        private boolean isRedirectedStream;

        CheckUriTask(Context context) {
            this.context = context;
            isRedirectedStream = false;
        }

        CheckUriTask(Context context, boolean isRedirectedStream) {
            this.context = context;
            this.isRedirectedStream = isRedirectedStream;
        }

        @Override
        protected Integer doInBackground(Uri... uris) {
            // Stays -1 when any exception occurs, which onPostExecute shows as an unknown error.
            int responseCode = -1;
            try {
                strUri = uris[0].toString();
                // Parsing only sets uri; the response code checked below is still that of strUri.
                if (isRedirectedStream) {
                    parseRedirectedStream();
                }
                URL url = new URL(strUri);
                HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
                // 15-second connect and read timeouts.
                urlConnection.setConnectTimeout(15 * 1000);
                urlConnection.setReadTimeout(15 * 1000);
                responseCode = urlConnection.getResponseCode();
                urlConnection.disconnect();
            } catch (Exception e) {
                Log.e("CheckUriTask error: " + e.getMessage());
                Log.hockeyApp(e);
            }

            return responseCode;
        }

        private void parseRedirectedStream() {
            Log.d("this is a redirected stream");
            HttpURLConnection urlConnection = null;
            try {
                URL url = new URL(strUri);
                urlConnection = (HttpURLConnection) url.openConnection();
                urlConnection.setConnectTimeout(15 * 1000);
                urlConnection.setReadTimeout(15 * 1000);
                int responseCode = urlConnection.getResponseCode();
                if (responseCode == HttpURLConnection.HTTP_OK) {
                    InputStream in = urlConnection.getInputStream();
                    if (in != null) {
                        BufferedReader reader = new BufferedReader(new InputStreamReader(in));
                        try {
                            String line = reader.readLine();
                            // Only a first line longer than 8 characters is used. Example: a line
                            // holding a quoted URL yields that URL without its first and last
                            // characters.
                            if (line.length() > 8) {
                                // Strip first and last character (surrounding quotes)
                                uri = Uri.parse(line.substring(1, line.length() - 1));
                            }
                        } finally {
                            reader.close();
                        }
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
                Log.hockeyApp(e);
            } finally {
                if (urlConnection != null) urlConnection.disconnect();
            }
        }

        @Override
        protected void onPostExecute(Integer integer) {
            Log.d("response code: " + integer);
            // -1 and 403 show errors. Every other code, not only 200, goes on to open the video.
            switch (integer) {
                case -1:
                    showError(context.getString(R.string.error_unkown));
                    break;
                case 403:
                    showError(context.getString(R.string.media_error_geoip));
                    break;
                case 200:
                default:
                    // Prefers the address resolved from the redirect body and falls back to the
                    // original string.
                    if(uri == null) uri = Uri.parse(strUri);
                    Log.d("Playing = " + uri.toString());
                    openVideo(uri, section, article, isRedirectedStream);
                    break;
            }
        }
    }

    //---------------------------------------------------------------------------------------------

    private class AudioBecomingNoisyReceiver extends BroadcastReceiver {

        public void register() {
            // Listens for the system broadcast sent when audio is about to move to the device
            // speaker, such as when headphones are unplugged.
            context.registerReceiver(this, new IntentFilter(AudioManager.ACTION_AUDIO_BECOMING_NOISY));
        }

        public void unregister() {
            // Must follow a matching register call; onDestroy pairs the two.
            context.unregisterReceiver(this);
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // Only pauses a video that is playing; a video already paused is left as is.
            if (videoView.isPlaying()) pauseVideo();
        }
    }
}
