/*
 * Plays HLS streams on an Android SurfaceView by handing downloaded segments to a native media
 * engine. A play request resets per-stream state and resolves the server address on a background
 * thread. Once the surface has a size, it checks the license, creates the native player and loads
 * the master playlist on an AsyncTask, then starts HlsClient at the index chosen by
 * BitrateSelector. HlsClient calls processBuffer for each segment; that method enqueues the data,
 * moves from waiting to playing on the first accepted buffer, and schedules bitrate switches or
 * delayed seeks on a one-shot Timer. Seek and switch state is shared by the caller's thread,
 * download callbacks and timer threads. Numeric events go to listeners and, for some codes, to
 * AnalyticsPlugin.
 */
package com.akamai.media;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.akamai.android.analytics.AnalyticsPlugin;
import com.akamai.android.analytics.EndReasonCodes;
import com.akamai.android.analytics.ErrorCodes;
import com.akamai.android.analytics.PluginCallBacks;
import com.akamai.media.hls.BandwidthManager;
import com.akamai.media.hls.HlsClient;
import com.akamai.media.hls.MemoryBufferProcessor;
import com.akamai.media.hls.PlayingSegmentInfo;
import com.akamai.media.hls.PositionResult;
import com.akamai.media.hls.SeekResult;
import com.akamai.media.hls.VariantItem;
import com.akamai.utils.LicenseManager;
import com.akamai.utils.LogManager;
import com.akamai.utils.Utils;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class VideoPlayerViewHardwareAdvanced extends SurfaceView implements SurfaceHolder.Callback,
        MemoryBufferProcessor, VideoPlayerView, NativeMediaPlayerHelper.onStreamPropertiesChange,
        AMPFeedLoader.AMPFeedLoaderListener {


    private static final String TAG = "VideoPlayerViewHardwareAdvanced";

    /**
     * Native engine wrapper created once in initialize. It receives the surface, the segment
     * buffers and the play/pause state; stop(true) releases its player and detach or destroy shuts
     * the engine down.
     */
    private NativeMediaPlayerHelper mNativeMediaPlayer = null;
    /**
     * Listeners are notified in registration order. Adding the same listener twice makes it
     * receive every event twice.
     */
    private ArrayList<IPlayerEventsListener> mListeners = new ArrayList<IPlayerEventsListener>();
    private boolean mPaused = false;
    /**
     * Records whether createStreamingMediaPlayer succeeded; a failure is only logged and the
     * playlist load still goes ahead.
     */
    private boolean mMediaPlayerCreated = false;
    /**
     * Set when the first buffer is accepted in the waiting state and cleared by stop or by the
     * native finish callback. It gates the 500 ms progress loop and isPlaying.
     */
    private boolean mMediaPlaybackStarted = false;
    private String mStreamUrl;
    /**
     * Stays empty until the background DNS lookup in loadServerParameters succeeds; the analytics
     * serverIP callback reports an empty string while it is empty.
     */
    private String mServerIp = "";
    /**
     * Port from the stream URL, or the scheme's default port when the URL names none (getPort
     * returns -1).
     */
    private int mServerPort = 80;
    /**
     * Surface size from surfaceChanged. While either value is zero, requestPlaybackStart parks the
     * play request in mPendingPlay instead of posting it.
     */
    private int mWidth = 0;
    private int mHeight = 0;
    /**
     * Mode 2 makes onMeasure aspect-fit the video and mode 1 sizes the view to the video's pixels;
     * isFullScreen is true for any mode other than 1.
     */
    private int mFullscreenMode = 2;
    private int mVideoWidth = 0;
    private int mVideoHeight = 0;
    private int mVideoFrameRate = 0;
    /**
     * Set when play was requested before the surface had a size; surfaceChanged consumes it and
     * posts the play task.
     */
    private boolean mPendingPlay = false;
    /**
     * Lets the anonymous analytics callbacks reach this view's methods.
     */
    private VideoPlayerViewHardwareAdvanced mThis;

    /**
     * Set on detach so that already-posted play and resize runnables do nothing.
     */
    private boolean mQuit = false;
    private SurfaceHolder mVideoSurfaceHolder;
    /**
     * Variants of the master playlist in playlist order; BitrateSelector and the index-based
     * getters use positions in this array. Null until the first playlist load.
     */
    private VariantItem mAvailableBandwidths[];
    private HlsClient mHlsClient;
    private BandwidthManager mBandwidthManager;
    private final Lock mProcessingLock = new ReentrantLock();
    /**
     * True while processBuffer is between enqueuing a segment and deciding on a switch; seek()
     * stores its target for later instead of seeking while this is set.
     */
    private boolean mIsSegmentProcessing = false;
    private LicenseManager mLicenseManager;

    private int mMaxBitrate = 2000000; // Default max bitrate is set to 2Mbps.
    /**
     * Starting-bitrate mode handed to each new BitrateSelector; setHLSStartingAlgorithm changes it
     * for the next playlist load only.
     */
    private int mInitialBitrateSelection = 1;
    /**
     * Counts buffers enqueued since the last play or seek, stopping at 10.
     */
    private int mSamplesInCache = 0;
    private int mNetsessionMode;
    /**
     * Lifecycle: IS_WAITING_FOR_START after a usable playlist, IS_PLAYING after the first accepted
     * buffer, IS_STOPPED on stop or load failure. processBuffer refuses data in any state other
     * than waiting or playing.
     */
    private ServerState mServerState = ServerState.IS_INITIALIZED;
    /**
     * Non-null from seekInternal until the first segment after the seek is processed (or pause
     * clears it); isSeeking reports exactly this.
     */
    private SeekResult mLastSeekOperation = null;
    /**
     * Integer.MIN_VALUE means no delayed seek. Any other value, negatives included, is a target
     * that the next scheduled timer run will seek to.
     */
    private int mDelayedSeekPos = Integer.MIN_VALUE;
    private BitrateSelector mBitrateSelector = null;
    private final Lock mBitrateSwitchLock = new ReentrantLock();
    /**
     * Moves NO_SWITCH to SWITCH_REQUESTED when processBuffer schedules a switch, then to
     * SWITCH_PROCESSED when the timer applies it. The next processBuffer flags that buffer as a
     * bitrate switch and resets the state to NO_SWITCH.
     */
    private BitrateSwitchState mBitrateSwitchState = BitrateSwitchState.NO_SWITCH;
    private int mMaxScreenWidth = 0;
    private int mMaxScreenHeight = 0;
    /**
     * Screen size and density read once in initialize, used only by isBitrateResolutionSupported.
     */
    private int mScreenDensity = 0;
    private boolean mAudioMode = false;
    private Context mContext = null;
    private AnalyticsPlugin mAnalyticsPlugin = null;
    private String mLicense = "";
    /**
     * Result of the latest license check, made by setLicense and again at every playInternal;
     * isLicenseExpired returns its negation.
     */
    private boolean mIsLicenseValid = false;
    /**
     * Start position handed to HlsClient.start; -1 when play was called without one.
     */
    private int mStartPosition = -1;
    /**
     * Live-only position data, written by calculateLivePosition on the progress loop and read by
     * the getters.
     */
    private int mPositionInDVR = 0;
    private Date mPositionAsDate = null;
    /**
     * -1 until the first live progress tick records the position and wall-clock time at that
     * moment.
     */
    private int mInitialLiveTime = -1;
    private Date mInitialLiveDate = null;
    /**
     * Kept so that a BitrateSelector created by a later playlist load starts with the same
     * manual-switching setting.
     */
    private boolean mManualBitrateSwitching = false;
    private boolean mFinished = false;
    /**
     * A seek on a paused player resumes it so the seek segment can flow. processBuffer pauses
     * again after that segment and clears this flag.
     */
    private boolean mWasPausedBeforeSeeking = false;
    /**
     * Bitrate captured when a switch is scheduled; -1 means none is being watched. The progress
     * handler fires event 7 once the current bitrate differs from it.
     */
    private long mBitrateBeforeSwitch = -1;
    /**
     * Set when a listener vetoes event 13 on play; resume() then starts the load instead of
     * unpausing.
     */
    private boolean mLoadWasInterruptedByPlugin = false;

    private Boolean mDebuggingActive = false;
    private String mDebugUrl;
    /**
     * HTTP status and derived error code from the last failure. Both are cleared on each new play
     * and read by getLastHttpErrorCode and getLastErrorCode.
     */
    private int mLastHttpErrorCode = 0;
    private int mLastErrorCode = 0;

    private static final int MSG_PROGRESS = 1;
    /**
     * Reset to -1 on each play so the first VOD progress tick reports a position that differs from
     * it.
     */
    private int mLastReportedPosition;
    /**
     * Smoothed bandwidth estimate in bits per second from BandwidthManager, refreshed on every
     * processed segment.
     */
    private int mLastReportedBandwidth;

    /**
     * Guarded by mBitrateSwitchLock because the timer thread and segment callbacks both read and
     * write it.
     */
    private enum BitrateSwitchState {
        NO_SWITCH,
        SWITCH_REQUESTED,
        SWITCH_PROCESSED
    }

    private enum ServerState {
        IS_INITIALIZED,
        IS_STOPPED,
        IS_MAIN_PLAY_LIST_OBTAINED,
        IS_WAITING_FOR_START,
        IS_PLAYING
    }

    /**
     * Posted on mPlayHandler after a short delay; it uses whatever surface size and URL are
     * current when it runs, not when it was posted.
     */
    private Runnable mPlayTask = new Runnable() {
        @Override
        public void run() {
            if (!mQuit) {
                LogManager.log(TAG, "Playing!!!");
                playInternal(mWidth, mHeight, mStreamUrl);
            }
        }
    };

    /**
     * Posted from the native video-properties callback so that setFixedSize runs on the looper
     * mPlayHandler was bound to at construction.
     */
    private Runnable mVideoSize = new Runnable() {
        @Override
        public void run() {
            if (!mQuit) {
                LogManager.log(TAG, "setting Video size!!!");
                LogManager.log(TAG, "Setting size of the video surface");
                mVideoSurfaceHolder.setFixedSize(mVideoWidth, mVideoHeight);
            }
        }
    };

    private Handler mPlayHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_PROGRESS:
                    // The loop reposts itself every 500 ms only while playback runs. Once stop or
                    // the finish callback clears mMediaPlaybackStarted the loop ends, and the next
                    // transition to IS_PLAYING starts a new one.
                    if (mMediaPlaybackStarted) {
                        if (isLive()) {
                            calculateLivePosition();
                        } else {
                            // Position in VOD
                            if (mLastReportedPosition != getTimePosition()) {
                                // VOD fires event 0 only when the whole-second position changes,
                                // so a 500 ms tick inside the same second is silent.
                                mLastReportedPosition = getTimePosition();
                                fireEvent(0);
                            }
                        }
                        sendMessageDelayed(obtainMessage(MSG_PROGRESS), 500);
                    }

                    // Check if the bitrate is different
                    if (mBitrateBeforeSwitch != -1 && mBitrateBeforeSwitch != getCurrentBitrate()) {
                        // Cleared before the event fires, so one switch produces exactly one event
                        // 7 from this check.
                        mBitrateBeforeSwitch = -1;
                        fireEvent(7);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    // Values reported to the analytics plugin
    private PluginCallBacks mMediaAnalyticsCallbacks = new PluginCallBacks() {
        public String viewSize() {
            return mThis.getWidth() + "x" + mThis.getHeight();
        }

        public String videoSize() {
            return mThis.getVideoWidth() + "x" + mThis.getVideoHeight();
        }

        public String streamURL() {
            return mStreamUrl;
        }

        // Durations and positions are in seconds here and scaled to milliseconds for the plugin;
        // live streams report a length of 0.
        public float streamLength() {
            return mThis.getDuration() * 1000.0F;
        }

        public float streamHeadPosition() {
            return mThis.getTimePosition() * 1000.0F;
        }

        public String serverIP() {
            String serverIp = mThis.getServerIp();
            // Gives "ip:port" once the address is resolved and an empty string before that.
            return !"".equals(serverIp) ? serverIp + ":" + mThis.getServerPort() : "";
        }

        public float playBackRate() {
            return mThis.getCurrentBitrate();
        }

        public boolean isLive() {
            return mThis.isLive();
        }

        public float getFps() {
            // Fixed values; frames are not measured here.
            return 25.0F;
        }

        public int droppedFrames() {
            return 0;
        }

        public long bytesLoaded() {
            return mThis.getBytesLoaded();
        }

        public boolean isPlaying() {
            return mThis.isPlaying();
        }
    };


    /**
     * Both constructors run the same setup, so XML inflation and code creation behave alike.
     */
    public VideoPlayerViewHardwareAdvanced(Context context) {
        super(context);
        initialize(context);
    }

    public VideoPlayerViewHardwareAdvanced(Context context, AttributeSet attrs) { //Constructor
        super(context, attrs);
        initialize(context);
    }

    /**
     * The surface callback is registered before the native engine is created, so surface events
     * reach this view from the start. The native helper's callbacks are wired before its engine
     * starts, and HlsClient receives this object as the MemoryBufferProcessor it pushes segments
     * into. Display size and density are read once here.
     */
    private void initialize(Context context) {
        mContext = context;
        mThis = this;
        this.mLastSeekOperation = null;
        mPaused = false;
        mMediaPlaybackStarted = false;
        mAudioMode = false;
        mWasPausedBeforeSeeking = false;

        mVideoSurfaceHolder = getHolder();
        mVideoSurfaceHolder.addCallback(this);

        mNativeMediaPlayer = new NativeMediaPlayerHelper();
        mNativeMediaPlayer.initEventCallbacks();
        mNativeMediaPlayer.initNativeEngine();
        mNativeMediaPlayer.setOnStreamPropertiesChange(this);

        mLicenseManager = new LicenseManager(mContext);

        mBandwidthManager = new BandwidthManager();

        // Creating requester
        mHlsClient = new HlsClient(this);

        // Get the screen max size used when calling isBitrateSupported()
        WindowManager wndManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (wndManager != null) {
            Display display = wndManager.getDefaultDisplay();
            if (display != null) {
                mMaxScreenWidth = display.getWidth();
                mMaxScreenHeight = display.getHeight();
                DisplayMetrics metrics = new DisplayMetrics();
                display.getMetrics(metrics);
                mScreenDensity = metrics.densityDpi;
            }

            LogManager.log(TAG, "Display dimensions " + mMaxScreenWidth + "x" + mMaxScreenHeight);
        }
    }

    /**
     * Every play variant goes through playInternalUrl; -1 means no start position, and the audio
     * variants skip attaching the surface.
     */
    @Override
    public void playUrl(String sInUrl) { //Function To Play
        playInternalUrl(sInUrl, false, -1);
    }

    @Override
    public void playUrl(String sInUrl, int startPosition){ // Function To Play
        playInternalUrl(sInUrl, false, startPosition);
    }

    @Override
    public void playAudioUrl(String sInUrl) { //Function To Play
        playInternalUrl(sInUrl, true, -1);
    }

    @Override
    public void playAudioUrl(String sInUrl, int startPosition){ // Function To Play
        playInternalUrl(sInUrl, true, startPosition);
    }

    /**
     * AMPFeedLoader runs asynchronously and reports back through feedLoaded.
     */
    @Override
    public void playFeedFromUrl(String sInUrl) {
        AMPFeedLoader feedLoader = new AMPFeedLoader(this);
        feedLoader.execute(sInUrl);
    }

    @Override
    public void feedLoaded(AMPFeed feed) {
        // A null feed records error code 4 and fires the error event. A feed without a stream URL
        // does nothing and fires no event.
        if (feed == null) {
            mLastErrorCode = 4;
            fireEvent(3);
        } else if (feed.getStreamUrl() != null) {
            playUrl(feed.getStreamUrl());
        }
    }

    /**
     * Parses the JSON on the calling thread; unlike feedLoaded, a missing URL produces no error
     * event.
     */
    @Override
    public void playFeedFromJson(String sJsonData) {
        AMPFeed feed = new AMPFeed();
        feed.loadFeedFromString(sJsonData);
        if (feed.getStreamUrl() != null) {
            playUrl(feed.getStreamUrl());
        }
    }

    /**
     * Any active session is first torn down with stop(true), which does not fire the completion
     * event that the public stop() fires. All per-stream fields are reset before event 13 goes to
     * the listeners. If any listener returns false, the load waits until resume() is called.
     */
    public void playInternalUrl(String sInUrl, boolean bInOnlyAudio, int startPosition) { //Function To Play

        if (this.mServerState != ServerState.IS_INITIALIZED && this.mServerState != ServerState.IS_STOPPED) {
            LogManager.log(TAG, "playInternalUrl: Invalid service state: " + mServerState);
            stop(true);
        }

        mFinished = false;
        mPaused = false;
        mStreamUrl = sInUrl;
        mAudioMode = bInOnlyAudio;

        mLastHttpErrorCode = 0;
        mLastErrorCode = 0;
        mAudioMode = bInOnlyAudio;
        mInitialLiveTime = -1;
        mInitialLiveDate = null;
        mMediaPlaybackStarted = false;
        mSamplesInCache = 0;
        mVideoWidth = 0;
        mVideoHeight = 0;
        mVideoFrameRate = 0;
        mLastReportedPosition = -1;
        mLastReportedBandwidth = 0;
        mWasPausedBeforeSeeking = false;
        this.mDelayedSeekPos = Integer.MIN_VALUE;
        mStartPosition = startPosition;
        mLoadWasInterruptedByPlugin = !fireEvent(13);

        if (!mLoadWasInterruptedByPlugin) {
            requestPlaybackStart();
        }
    }

    /**
     * The bandwidth history is reset so the previous stream's estimates do not steer the new one.
     * The size check and mPendingPlay share the monitor with surfaceChanged, so a size that
     * arrives concurrently either sees the pending flag or lets this method post the task itself.
     */
    private void requestPlaybackStart() {

        mBandwidthManager.reset(); // Resetting bandwidth manager
        fireEvent(8);

        // Trying to obtain the ip and port of the server.
        loadServerParameters();

        // Start playback after a short delay, or once the surface has a size
        synchronized(this) {
            if (mWidth != 0 && mHeight != 0) {
                mPendingPlay = false;
                mPlayHandler.postDelayed(mPlayTask, 50);
            } else {
                mPendingPlay = true;
            }
        }
    }

    /**
     * The license is rechecked on every play; an invalid one fires the error event and leaves
     * mServerState unchanged. In audio mode no surface is attached. The playlist loads on an
     * AsyncTask, so loadMainPlaylist and its events run off this thread.
     */
    private void playInternal(int iWidth, int iHeight, String sInUrl) { //Function To Play

        LogManager.log(TAG, "playInternal");

        mIsLicenseValid = mLicenseManager.checkLicense(mLicense);
        if (!mIsLicenseValid) {
            LogManager.error("AkamaiPlayer", "There was an error while checking the license");
            fireEvent(3);
        } else {

            // Set the surface if we're not in audio mode
            if (!mAudioMode) {
                Surface s = mVideoSurfaceHolder.getSurface();
                if (s != null) {
                    mNativeMediaPlayer.setSurface(s);
                }
            }

            mMediaPlayerCreated = mNativeMediaPlayer.createStreamingMediaPlayer();
            if (mMediaPlayerCreated == false) {
                LogManager.error(TAG, "Error while creating the native media player");
            }

            // Loading the master play list
            MainPlaylistLoader mPlaylistloader = new MainPlaylistLoader(this);
            mPlaylistloader.execute(new String[]{sInUrl});
        }
    }

    /**
     * Runs on the AsyncTask's background thread. An empty or failed playlist, or a negative
     * starting index from a new BitrateSelector, sets IS_STOPPED and fires the error event.
     * Otherwise HlsClient starts downloading at the chosen index and later calls processBuffer.
     * The selector is built fresh each load from the current max bitrate, starting mode and manual
     * flag.
     */
    private void loadMainPlaylist(String url) {

        LogManager.log(TAG, "Loading the master playlist");

        mAvailableBandwidths = mHlsClient.loadMainPlaylist(url);

        if (mAvailableBandwidths != null) {
            for (VariantItem bt : mAvailableBandwidths) {
                LogManager.log(TAG, "Bitrate: " + bt.getBitrate());
            }
        }

        if (mAvailableBandwidths == null || mAvailableBandwidths.length == 0) {
            LogManager.error(TAG, "There was an error while trying to load the master playlists or the playlist was empty");
            this.mServerState = ServerState.IS_STOPPED;
            fireEvent(3);
        } else {
            this.mServerState = ServerState.IS_MAIN_PLAY_LIST_OBTAINED;

            this.mBitrateSelector = new BitrateSelector(mHlsClient, mAvailableBandwidths, mMaxBitrate, mInitialBitrateSelection);
            this.mBitrateSelector.setManualBitrateSwitching(mManualBitrateSwitching);
            int startingBitrate = this.mBitrateSelector.getStartingBitrate();

            if (startingBitrate < 0) {
                LogManager.error(TAG, "There was an error while trying to set the starting bitrate");
                this.mServerState = ServerState.IS_STOPPED;
                fireEvent(3);
            } else {
                LogManager.log(TAG, "Starting playing bitrate: " + startingBitrate);
                this.mServerState = ServerState.IS_WAITING_FOR_START;
                this.mHlsClient.start(startingBitrate, -1, -1, mStartPosition, true);
            }
        }
    }

    /**
     * InetAddress.getByName can block on DNS, so it runs on its own thread. An unknown host or
     * malformed URL is only printed and leaves the previous IP and port in place.
     */
    private void loadServerParameters() {

        // Resolve the server address in a background thread
        Thread t = new Thread() {
            @Override
            public void run() {

                try {
                    URL url = new URL(mStreamUrl);
                    String host = url.getHost();
                    InetAddress address = InetAddress.getByName(host);
                    mServerIp = address.getHostAddress();
                    int port = url.getPort();
                    mServerPort = port != -1 ? port : url.getDefaultPort();
                } catch (UnknownHostException e) {
                    e.printStackTrace();
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                }
            }
        };

        t.start();
    }

    /**
     * Pausing also drops any delayed seek and any seek still waiting for its segment, so the next
     * segment is treated as ordinary data.
     */
    public void pause() {
        this.mPaused = true;
        mNativeMediaPlayer.setPlayingPauseState(false);
        this.mDelayedSeekPos = Integer.MIN_VALUE;
        this.mLastSeekOperation = null;

        if (mAnalyticsPlugin != null)
            mAnalyticsPlugin.handlePause();
    }

    /**
     * Plays two roles: after a plugin veto during play it starts the deferred load, and otherwise
     * it unpauses the native player and tells the analytics plugin.
     */
    public void resume() {

        if (mLoadWasInterruptedByPlugin) {
            LogManager.log(TAG, "Calling resume after plugin paused load request. Intializing playback...");
            mLoadWasInterruptedByPlugin = false;
            requestPlaybackStart();
        } else {
            this.mPaused = false;
            mNativeMediaPlayer.setPlayingPauseState(true);

            if (mAnalyticsPlugin != null)
                mAnalyticsPlugin.handleResume(false);
        }
    }

    /**
     * Guarded by mServerState, so repeated calls fire event 1 once. stop(true) reports an
     * application-close end to the plugin, and event 1 then reports play end. The debug report is
     * posted only when debugging was enabled.
     */
    public void stop() {
        if (this.mServerState != ServerState.IS_STOPPED) {
            mServerState = ServerState.IS_STOPPED;
            stop(true);
            this.mDelayedSeekPos = Integer.MIN_VALUE;
            this.mLastSeekOperation = null;
            mServerState = ServerState.IS_STOPPED;

            if (mDebuggingActive) {
                postDebugData();
            }

            mFinished = true;
            fireEvent(1);
        }
    }

    /**
     * The native player is paused before HlsClient stops, and released only when freeResources is
     * true. Clearing mMediaPlaybackStarted ends the progress loop at its next tick.
     */
    private void stop(boolean freeResources) {

        LogManager.log(TAG, "Stopping player (" + freeResources + ")");

        mNativeMediaPlayer.setPlayingPauseState(false);
        mHlsClient.stop(freeResources);

        if (freeResources) {
            mNativeMediaPlayer.releasePlayer();
        }

        mMediaPlaybackStarted = false;

        if (mAnalyticsPlugin != null)
            mAnalyticsPlugin.handlePlayEnd(EndReasonCodes.Application_Close.toString());
    }

    /**
     * Shares the monitor with requestPlaybackStart. A play parked because the surface had no size
     * is posted here with a 200 ms delay; otherwise a size change only updates the stored
     * dimensions.
     */
    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

        LogManager.log(TAG, "surfaceChanged" + " format=" + format + ", width=" + width + ", height=" + height);
        synchronized (this) {

            if (mWidth != width || mHeight != height) {
                mWidth = width;
                mHeight = height;
            }

            if(mPendingPlay) {
                mPendingPlay = false;
                mPlayHandler.postDelayed(mPlayTask, 200);
            }
        }
    }

    /**
     * Attaches each new surface to the native player; playInternal also sets it when a play starts
     * in video mode.
     */
    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        mNativeMediaPlayer.setSurface(holder.getSurface());
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        Log.v(TAG, "surfaceDestroyed");
    }

    /**
     * Called by HlsClient for each downloaded segment. It returns false when the state is not
     * waiting or playing, when the native queue refuses the buffer, or when a bitrate switch has
     * just been scheduled with no seek pending. An ignored post-seek segment returns true.
     */
    public boolean processBuffer(String url, byte[] data, int bitrate, boolean lastSegment, boolean forceDiscontinuity) {
        boolean res = false;

        if (this.mServerState == ServerState.IS_PLAYING || this.mServerState == ServerState.IS_WAITING_FOR_START) {

            int seekOffset = 0;
            boolean isSeeking = false;
            boolean bitrateSwitchRequested = false;

            // Are’t we processing the last seek yet?
            if (mLastSeekOperation != null) {

                // Check if we should ignore this first segment received
                // after the seek because from the algorithms that calculate
                // the segments to be downloaded it doesn't correspond
                // to the one that should be downloaded and the data can be inconsistent!!!
                // Only if the stream is vod!!!
                if (!(this.isLive()) && !this.mLastSeekOperation.SegmentUrl.equalsIgnoreCase(url)
                        && this.mLastSeekOperation.ignoredSegments == 0) {

                    // For VOD, one segment whose URL differs from the seek target is dropped
                    // (ignoredSegments goes 0 to 1). The next segment is accepted whatever its
                    // URL; live streams never drop one.
                    this.mLastSeekOperation.ignoredSegments++;
                    Log.d(TAG, "Ignoring " + url);
                    Log.d(TAG, "Expecting " + this.mLastSeekOperation.SegmentUrl);
                    return true; // We simply return indicating other data can be processed.
                } else {
                    // We got the first segment after the seek

                    if (!mPaused)
                        mNativeMediaPlayer.setPlayingPauseState(true);

                    // The seek completes here. Its offset is kept for the seek-end event and the
                    // pending operation is cleared, so isSeeking turns false.
                    isSeeking = true;
                    seekOffset = mLastSeekOperation.Offset;
                    mLastSeekOperation = null;
                }
            }

            setIsSegmentProcessing(true);

            // A switch applied by the timer since the last segment marks this buffer as the first
            // one at the new bitrate; consuming the state here means only one buffer carries that
            // flag.
            if (this.getBitrateSwitchState() == BitrateSwitchState.SWITCH_PROCESSED) {
                bitrateSwitchRequested = true;
                setBitrateSwitchState(BitrateSwitchState.NO_SWITCH);
            }

            boolean sendContinuityFlag = false;

            // The first segment after a seek is sent as discontinuous unless it is also the first
            // one after a switch. Example: seek plus applied switch gives continuity false and
            // switch true, while a plain seek gives continuity true and switch false.
            if (isSeeking && !bitrateSwitchRequested) {
                sendContinuityFlag = true;
            }

            if (forceDiscontinuity) {
                sendContinuityFlag = true;
            }

            LogManager.log(this.TAG, "Buffer - Processing. Url: "
                    + url);

            // The native queue gets the discontinuity and switch flags together with the segment's
            // bitrate and last-segment marker; its boolean result becomes this method's default
            // return value.
            res = mNativeMediaPlayer.enqueueBuffer(url, data, sendContinuityFlag,
                    bitrateSwitchRequested, bitrate, lastSegment);

            LogManager.log(this.TAG, "Buffer - Processed. Url: "
                    + url + ". Result: " + res);

            if (mSamplesInCache < 10) {
                mSamplesInCache++;
            }

            // Seek completion is reported as end of buffering plus extended event 10 carrying the
            // offset. A player that was paused before the seek is paused again only after its
            // first segment is queued.
            if (isSeeking) {
                fireEvent(5);
                fireExtendedEvent(10, seekOffset, 0);
                if (this.mWasPausedBeforeSeeking) {
                    this.mWasPausedBeforeSeeking = false;
                    this.pause();
                }
            }

            // Only the first accepted buffer in IS_WAITING_FOR_START starts playback, fires event
            // 2 and sends the first progress message, so one progress loop starts per play.
            if (res == true && this.mServerState == ServerState.IS_WAITING_FOR_START) {
                // Starting the playback!
                LogManager.log(TAG, "Starting playback");
                mNativeMediaPlayer.setPlayingPauseState(true);

                this.mServerState = ServerState.IS_PLAYING;
                mMediaPlaybackStarted = true;
                fireEvent(2);

                // Enqueuing message for processing progress
                Message msg = mPlayHandler.obtainMessage(MSG_PROGRESS);
                mPlayHandler.sendMessage(msg);
            }

            // Let’s check if we need to switch the bitrate
            // Changing from kbps to bits per second
            int currentBandwidth = mHlsClient.getClientBandwidth() * 1000;

            // The client reports kbps and the value is scaled to bits per second, e.g. 1500
            // becomes 1,500,000. The smoothed estimate and its best-fitting variant index go out
            // as extended event 9, while the switch decision below uses the raw sample.
            Log.d(TAG, "processBuffer: Current bandwidth: " + currentBandwidth);
            mBandwidthManager.addMeasurement(currentBandwidth);
            mLastReportedBandwidth = mBandwidthManager.getEstimatedBandwidth();
            int recommendedBitrateIndex = calculateBestBitrate(mLastReportedBandwidth);
            fireExtendedEvent(9, mLastReportedBandwidth, recommendedBitrateIndex);

            // BitrateSelector decides from the segment just processed and the raw measured
            // bandwidth.
            boolean switchBitrate = this.mBitrateSelector.isBitrateSwitchNeeded(url, currentBandwidth);

            LogManager.log(TAG, "Bitrate switch needed: " + switchBitrate);

            // A pending seek also goes through the timer, so a seek delayed during a switch or
            // segment processing runs about 200 ms later on the timer thread.
            if (switchBitrate || this.mDelayedSeekPos != Integer.MIN_VALUE) {

                // We will not process next segments until the new playlist is downloaded
                // and its bitrate is in use. To do so we are going to use a Timer and
                // a TimerTask to wait a short time before activating the new bitrate or doing
                // a pending seek
                final String segmentUrl = url;
                // A separate Timer per switch; cancelling from inside its own task lets its thread
                // end after this single run.
                final Timer switchTimer = new Timer();
                switchTimer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        // One-shot timer: let its thread end after this run
                        switchTimer.cancel();

                        // A delayed seek takes priority: the selector's switch is cancelled, the
                        // state returns to NO_SWITCH, and the seek clears mDelayedSeekPos.
                        if (mDelayedSeekPos != Integer.MIN_VALUE) {
                            LogManager.log(TAG, "Cancelling bitrate switching and doing a seek");
                            mBitrateSelector.cancelBitrateSwitch();
                            setBitrateSwitchState(BitrateSwitchState.NO_SWITCH);
                            seekInternal(mDelayedSeekPos);
                        } else {
                            // The state is set to processed before the selector switches, so the
                            // next processBuffer flags its buffer as the switch point.
                            setBitrateSwitchState(BitrateSwitchState.SWITCH_PROCESSED);
                            mBitrateSelector.doSwitchBitrate(segmentUrl);
                        }
                    }
                }, 200);

                // Activate the bitrate switch
                this.mBitrateBeforeSwitch = this.getCurrentBitrate();
                // Setting SWITCH_REQUESTED fires event 6 to the listeners; the bitrate captured
                // just before lets the progress loop detect when the change takes effect.
                setBitrateSwitchState(BitrateSwitchState.SWITCH_REQUESTED);

                setIsSegmentProcessing(false);
                LogManager.log(this.TAG, "Process Buffer returning. Bitrate: " + switchBitrate);

                // With a pending seek the caller may keep sending (true); with only a switch it
                // gets false.
                if (switchBitrate && this.mDelayedSeekPos == Integer.MIN_VALUE)
                    res = false;
                else
                    res = true;
            } else {
                setIsSegmentProcessing(false);
            }

        } else {
            // Buffers arriving while stopped or before the playlist is ready are refused.
            LogManager.log(this.TAG, "Process Buffer returning. State: "
                    + this.mServerState);
            res = false;
        }

        return res;
    }

    @Override
    public int getBuffersInQueue() {
        // Count of buffers waiting in the native queue.
        return mNativeMediaPlayer.getBufferInQueue();
    }

    @Override
    public boolean forceBufferProcessing() {
        return false;
    }

    public int getNetsessionMode() {
        return mNetsessionMode;
    }


    /**
     * Listeners are appended; no method here removes one.
     */
    public void setEventsListener(IPlayerEventsListener player) {
        mListeners.add(player);
    }

    /**
     * Only events 1 to 5 and 7 reach the analytics plugin. Events such as 0, 6, 8, 11, 12 and 13
     * go to the listeners only. With no listeners the result is true, so an empty list never
     * vetoes a play.
     */
    private boolean fireEvent(int iEventType) {

        if (mAnalyticsPlugin != null) {
            switch (iEventType) {
                case 1: // playback complete
                    mAnalyticsPlugin.handlePlayEnd(EndReasonCodes.Play_End_Detected.toString());
                    break;

                case 2: // playback started
                    // The delivery type is chosen from isLive at the moment playback starts.
                    mAnalyticsPlugin.setData("deliveryType", (this.isLive() ? "O" : "L"));
                    mAnalyticsPlugin.handlePlay();
                    break;

                case 3: // error
                    mAnalyticsPlugin.handleError(ErrorCodes.Stream_Not_Found.toString());
                    break;

                case 4: // buffering started
                    mAnalyticsPlugin.handleBufferStart();
                    break;

                case 5: // buffering finished
                    mAnalyticsPlugin.handleBufferEnd();
                    break;

                case 7: // bitrate changed
                    mAnalyticsPlugin.handleSwitchedTo((int)this.getCurrentBitrate());
                    break;

                default:
                    break;
            }
        }

        // Once a listener returns false, the remaining listeners are not notified
        boolean bRes = true;
        for (int i = 0; i < mListeners.size(); i++)
            bRes = bRes && mListeners.get(i).onPlayerEvent(iEventType);

        return bRes;

    }

    /**
     * Only event 10 (seek end) reaches the analytics plugin, with its first argument scaled by
     * 1000; the rest go only to the listeners. The result follows the same veto rule as fireEvent.
     */
    private boolean fireExtendedEvent(int iEventType, int arg1, int arg2) {
        boolean bRes;

        Log.d("Android SDK", "Fire extended event: " + iEventType);

        if (iEventType == 10) {
            if (mAnalyticsPlugin != null)
                mAnalyticsPlugin.handleSeekEnd((float)arg1 * 1000);
        }

        // Once a listener returns false, the remaining listeners are not notified
        bRes = true;
        for (int i = 0; i < mListeners.size(); i++) {
            bRes = bRes && mListeners.get(i).onPlayerExtendedEvent(iEventType, arg1, arg2);
        }

        return bRes;

    }

    /**
     * Calls the surface's release method through reflection; any reflective failure is printed and
     * ignored. Used only by onDestroy.
     */
    private void releaseSurface() {
        if (mVideoSurfaceHolder != null) {

            Surface s = this.mVideoSurfaceHolder.getSurface();

            if (s != null) {
                try {
                    Method m = s.getClass().getDeclaredMethod("release");
                    m.invoke(s);
                } catch (SecurityException e) {
                    e.printStackTrace();
                } catch (NoSuchMethodException e) {
                    e.printStackTrace();
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                } catch (InvocationTargetException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * mQuit is set before stopping so queued play and resize runnables do nothing. The engine is
     * shut down before the view is detached from its superclass.
     */
    @Override
    protected void onDetachedFromWindow() { //close
        LogManager.log(TAG, "View Detached");
        mQuit = true;
        stop();
        mNativeMediaPlayer.shutdownNativeMediaEngine();
        super.onDetachedFromWindow();
    }

    /**
     * Called from seek() on the caller's thread or from the switch timer's thread. Event 4
     * announces buffering, and the native queue is flushed before HlsClient picks the target
     * segment. A null seek result is only logged and leaves no seek pending; the delayed target is
     * always cleared.
     */
    private void seekInternal(int iInNewPos) {
        // Let’s flush the buffer queue in the C++ ndk of android.

        this.fireEvent(4);

        mNativeMediaPlayer.clearBuffer();
        mSamplesInCache = 0;
        // Getting the url of the segment that we should start download at.
        // N.B.: The calculation of this segment can be different than the one that
        // will be downloaded at the end of the process. So the variable
        // ignoredSegments is also used do let us know if we have received more
        // than on segment.
        this.mLastSeekOperation = this.mHlsClient.seekTo(iInNewPos);

        if (this.mLastSeekOperation != null) {
            LogManager.log(TAG, "Seek result. Offset: "
                    + this.mLastSeekOperation.Offset + ". Url: "
                    + this.mLastSeekOperation.SegmentUrl);

        } else {
            LogManager.log(TAG, "Seek operating not valid");
        }

        mDelayedSeekPos = Integer.MIN_VALUE;
    }

    /**
     * A seek that arrives during an applied switch or while a segment is being processed only
     * stores its target, and a later one overwrites it; the timer in processBuffer performs it. A
     * seek that arrives while another awaits its segment is dropped. A paused player is resumed
     * first so segments flow. iInRelPos is not read.
     */
    public void seek(int iInNewPos, int iInRelPos) {

        LogManager.log(TAG, "Seek operation received: " + iInNewPos);

        // Are we in the middle of a bitrate switch?
        if (this.getBitrateSwitchState() == BitrateSwitchState.SWITCH_PROCESSED || isSegmentProcessing()) {

            // We wait until the next segment is downloaded so we can know
            // if we have switched the playlist.
            LogManager.log(TAG, "Delaying the seek: " + iInNewPos);
            mDelayedSeekPos = iInNewPos;
        } else {
            if (this.mLastSeekOperation != null) {
                LogManager.log(TAG, "Seek operation ignored: processing a previous seek");
            } else {

                if (isPaused()) {
                    mWasPausedBeforeSeeking = true;
                    resume();
                }

                LogManager.log(TAG, "Doing the seek: " + iInNewPos);
                seekInternal(iInNewPos);
                if (mAnalyticsPlugin != null)
                    mAnalyticsPlugin.handleSeekStart(iInNewPos * 1000.0F);
            }
        }
    }

    /**
     * Seeking to the DVR length targets the live edge; the long length is cast to int for seek.
     */
    public void seekToLive() {
        if (isLive()) {
            this.seek((int) this.getDVRLength(), 0);
        }
    }

    public void switchBitrateUp() {
        // Before the first playlist load there is no selector, so the call does nothing.
        if (this.mBitrateSelector != null) {
            this.mBitrateSelector.switchBitrateUp();
        }
    }

    public void switchBitrateDown() {
        if (this.mBitrateSelector != null) {
            this.mBitrateSelector.switchBitrateDown();
        }
    }

    /**
     * Stored so that the selector created by the next playlist load also uses it.
     */
    public void setMaxBitrate(int iMaxBitrate) {
        if (this.mBitrateSelector != null) {
            this.mBitrateSelector.setMaxBitrate(iMaxBitrate);
        }
        this.mMaxBitrate = iMaxBitrate;
    }

    /**
     * Both mAvailableBandwidths and mBitrateSelector are dereferenced, so this needs a loaded
     * playlist.
     */
    public void setBitrateToPlay(int bitrateIndex) {
        for ( VariantItem bitrate : this.mAvailableBandwidths) {
            Log.d(TAG, "Bitrate:" + bitrate);
        }

        this.mBitrateSelector.setBitrateToPlay(bitrateIndex);
    }

    @Override
    public void setStartingBitrateIndex(int iIndex) {
                                        }

    /**
     * 0 before any playlist load or after a failed one.
     */
    public int getBitratesCount() {
        int iRes;
        if (this.mAvailableBandwidths != null)
            iRes = this.mAvailableBandwidths.length;
        else
            iRes = 0;

        return iRes;
    }

    /**
     * Returns 0 before a playlist is loaded; after that the index must be within the variant
     * array.
     */
    public int getBitrateByIndex(int index) {
        int iRes = 0;

        if (mAvailableBandwidths != null) {
            iRes = mAvailableBandwidths[index].getBitrate();
        }
        return iRes;
    }

    /**
     * Gives the last index whose variant bitrate is at or below the given value, or 0 if none
     * qualifies. Example: variants 500k, 1M and 2M with 1.5M give index 1.
     */
    public int getIndexByBitrate(int bitrate) {
        int res = 0;
        if (mAvailableBandwidths != null) {
            for (int i = 0; i < mAvailableBandwidths.length; i++) {
                if (bitrate >= mAvailableBandwidths[i].getBitrate()) {
                    res = i;
                }
            }
        }

        return res;
    }

    public boolean isPlaying() { //Function To Detect is The player is Playing or not
        return mMediaPlaybackStarted && !mPaused;
    }

    @Override
    public boolean isPaused() {
        return mPaused;
    }

    @Override
    public boolean isError() {
        return false;
    }

    @Override
    public boolean isFinished() {
        return mFinished;
    }

    /**
     * True from seekInternal until the first segment after the seek is processed, or until pause
     * clears it.
     */
    @Override
    public boolean isSeeking() {
        return (this.mLastSeekOperation != null);
    }

    @Override
    public boolean isAudioOnly() {
        return false;
    }

    @Override
    public boolean isFullScreen() {
        return (this.mFullscreenMode != 1);
    }

    @Override
    public boolean isLive() {
        return mHlsClient.isLive();
    }

    /**
     * The native value is in milliseconds. It is cast to int and then divided, so 12,345 ms gives
     * 12. The result is -1 unless the state is IS_PLAYING.
     */
    @Override
    public int getTimePosition() {
        int timePosition = -1;

        if (mServerState == ServerState.IS_PLAYING) {
            timePosition = (int)mNativeMediaPlayer.getTimePosition() / 1000;
        }

        return timePosition;
    }

    // for live stream, the date of the current position
    public Date getTimePositionAsDate() {
        // Updated only by calculateLivePosition; null before the first live progress tick.
        return mPositionAsDate;
    }

    // for live stream, Indicates the seconds that you can seek
    public int getPositionInDVR() {
        // Written by calculateLivePosition on each live tick that moves the position or the
        // second.
        return mPositionInDVR;
    }


    // for live stream,Indicates the DVR window of the current live stream
    public long getDVRLength() {    //get the DVR lenght from the live stream
        return mHlsClient.getDVRLength();
    }

    @Override
    public void setAdjustTimestamps(boolean adjust) {}


    @Override
    public void setDisableDynamicAudioFeature(boolean disable) {}

    @Override
    public void setDropWrongTimestampPacketsMode(int iInMode) {
    }

    @Override
    public void onResume() {}

    @Override
    public void onPause() {}

    /**
     * Unlike onDetachedFromWindow, this leaves mQuit unset; it also releases the surface.
     */
    @Override
    public void onDestroy() {
        stop();
        mNativeMediaPlayer.shutdownNativeMediaEngine();
        releaseSurface();
    }


    /**
     * One "Bandwidth: <bitrate> Kbps; " entry per variant in playlist order; empty before a load.
     * Also sent in the debug report.
     */
    @Override
    public String getStreamsInfo() {
        String res = "";

        if (this.mAvailableBandwidths != null) {
            for (int i = 0; i < this.mAvailableBandwidths.length; i++) {
                res = res + "Bandwidth: " + this.mAvailableBandwidths[i].getBitrate() + " Kbps; ";
            }
        }

        return res;
    }

    @Override
    public int getVideoWidth() {
        return this.mVideoWidth;
    }

    @Override
    public int getVideoHeight() {
        return this.mVideoHeight;
    }

    public int getDuration() {
        return this.isLive() ? 0 : this.mHlsClient.getDuration();
    }

    /**
     * Bitrate of the last segment pushed to the native queue, which may be ahead of what is
     * currently being rendered.
     */
    public long getCurrentBitrate() {
        return mNativeMediaPlayer.getBitrateOfLastSegmentPushed();
    }

    /**
     * Mode 1 sets the layout to the video's pixel size and any other mode matches the parent; the
     * view needs layout params. onMeasure then applies aspect fitting only in mode 2. Event 11 is
     * fired after the layout change.
     */
    public void setFullScreenMode(int mode) {
        Log.i(TAG, "Calling setFullScreen: " + mode);
        this.mFullscreenMode = mode;

        if (mode == 1) {
            ViewGroup.LayoutParams layout = this.getLayoutParams();
            layout.width = this.mVideoWidth;
            layout.height = this.mVideoHeight;
            setLayoutParams(layout);
        } else {
            ViewGroup.LayoutParams layout = this.getLayoutParams();
            layout.width = ViewGroup.LayoutParams.MATCH_PARENT;
            layout.height = ViewGroup.LayoutParams.MATCH_PARENT;
            setLayoutParams(layout);

        }

        this.fireEvent(11);
    }

    /**
     * true selects mode 3 and false selects mode 1.
     */
    public void setFullScreen(boolean fullscreen) {
        if (fullscreen)
            setFullScreenMode(3);
        else
            setFullScreenMode(1);
    }

    public int getFullScreenMode() {
        return mFullscreenMode;
    }

    public int getBufferingPercentage() {
        return 0;
    }

    public void setRebufferingMode(int iInMode) {}

    public void setRebufferingSize(int iInRebufferSize) {
    }

    public int getBitratesSwitchesUp() {
        return 0;
    }

    public int getBitratesSwitchesDown() {
        return 0;
    }

    public int getRebuffers() {
        return 0;
    }

    public double getRebufferingTime() {
        return 0;
    }

    public long getFPS() {
        return 0;
    }

    public long getAvgFPS() {
        return 0;
    }

    public double getEncodedFPS() {
        // Frame rate last reported by the native video-properties callback; 0 until then.
        return mVideoFrameRate;
    }

    public String getProtocol() { // Get The RTMP or HTTP or HLS protocul
        return "HLS";
    }

    public String getServerIp() { //Get The IP address that the player uses
        return mServerIp;
    }

    @Override
    public int getServerPort() { //Get The port that the player uses
        return mServerPort;
    }

    @Override
    public int getLastHttpErrorCode() {
        return mLastHttpErrorCode;
    }

    @Override
    public void setDropFrames(boolean value) {}

    @Override
    public void setVideoQuality(int iInQuality) {}


    public void setAvoidAudioOnlyStreams(boolean bInValue) {}

    @Override
    public void setUseBufferingWhenStarting(boolean value) {}

    @Override
    public void setHLSStartingAlgorithm(int mode) {
        mInitialBitrateSelection = mode;
    }

    @Override
    public void setNetSessionMode(int mode) {
    }

    @Override
    public void setLogEnabled(boolean value) {
        // Logging is switched globally through LogManager, not per view.
        LogManager.setLogEnabled(value);
    }

    @Override
    public void setUseMultiThread(boolean value) {}

    @Override
    public void setManualSwitching(boolean bInValue) {
        // Applied to the current selector if one exists, and stored for selectors created later.
        if (mBitrateSelector != null)
        {
            mBitrateSelector.setManualBitrateSwitching(bInValue);
        }
        mManualBitrateSwitching = bInValue;
    }

    public long getBytesLoaded() {
        // Counts bytes the HLS client has downloaded.
        return this.mHlsClient.getNumberOfBytesDownloaded();
    }

    @Override
    public String about() {
        return null;
    }

    private void postDebugData()
    {
        // Runs on its own thread, started from stop() when debugging is active. It builds a device
        // and stream report and logs it. If a debug URL is set, it fills the %DEVICE, %TIME (epoch
        // milliseconds) and %ERRORCODE placeholders, then POSTs the report and a logcat dump as
        // one multipart part. Network errors are printed; the stream and connection are closed in
        // finally.
        Thread t = new Thread() {
            @Override
            public void run() {

                URL url;

                //------------------ CLIENT REQUEST
                String sDeviceId = Utils.getDeviceId(mContext);
                String sDevice = Build.DEVICE;
                String sModel = Build.MODEL;
                String sOsVersion = Build.VERSION.RELEASE;
                String sCpuAbi = Build.CPU_ABI;
                String sStreams = getStreamsInfo();
                long lAvgFPS = getAvgFPS();
                String sInfo = String.format("Id: %s\r\nDevice: %s\r\nModel: %s\r\nAndroid Os: %s\r\nCpu Abi: %s\r\nScreen: %dx%d\r\nAvg FPS: %d\r\nUrl: %s\r\nStreams:\r\n%s\r\nError: %d",
                        sDeviceId, sDevice, sModel, sOsVersion, sCpuAbi, getWidth(), getHeight(), lAvgFPS, mStreamUrl, sStreams, getLastHttpErrorCode());

                LogManager.log("Android Player Report", sInfo);

                if (mDebugUrl != null) {
                    HttpURLConnection connection = null;
                    DataOutputStream outputStream = null;
                    try {

                        String lineEnd = "\r\n";
                        String twoHyphens = "--";
                        String boundary =  "*****";

                        // open a URL connection to the debug url

                        String sUrl = mDebugUrl.replace("%DEVICE", sDeviceId);
                        sUrl = sUrl.replace("%TIME", "" + System.currentTimeMillis());
                        sUrl = sUrl.replace("%ERRORCODE", "" + getLastHttpErrorCode());
                        url = new URL(sUrl);

                        // Open a HTTP connection to the URL
                        connection = (HttpURLConnection) url.openConnection();
                        connection.setDoInput(true); // Allow Inputs
                        connection.setDoOutput(true); // Allow Outputs
                        connection.setUseCaches(false); // Don't use a cached Copy
                        connection.setRequestMethod("POST");
                        connection.setRequestProperty("Connection", "Keep-Alive");
                        connection.setRequestProperty("Content-Type", "multipart/form-data;boundary=" + boundary);


                        outputStream = new DataOutputStream(connection.getOutputStream());

                        outputStream.writeBytes(twoHyphens + boundary + lineEnd);
                        outputStream.writeBytes(lineEnd);

                        outputStream.writeBytes(sInfo);
                        outputStream.writeBytes(lineEnd);

                        // ------------------ CLIENT LOG

                        outputStream.writeBytes("\n\n\n********* LOG **********\n");
                        // The log dump is the filtered logcat output from getLogLines.
                        outputStream.writeBytes(getLogLines()); // Write the log...

                        outputStream.writeBytes(twoHyphens + boundary + twoHyphens
                                + lineEnd);


                        // close streams

                        outputStream.flush();

                        // Responses from the server (code and message)

                        LogManager.log("Android Player Report", connection.getResponseMessage());

                        // Reading the response code waits for the server to answer the request.
                        LogManager.log("Android Player Report", connection.getResponseCode() + "");
                        outputStream.close();

                    } catch (MalformedURLException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    } finally {
                        if (outputStream != null) {
                            try {
                                outputStream.close();
                            } catch (IOException e) {
                            }
                        }
                        if (connection != null) {
                            connection.disconnect();
                        }
                    }
                }
            }
        };

        t.start();
    }

    /**
     * Runs logcat with -d so it dumps and exits. The filter keeps AndroidRuntime errors, this
     * player's log tag at verbose, and silences all other tags. An I/O error returns what was read
     * so far, possibly an empty string.
     */
    private String getLogLines()
    {
        Process mLogcatProc = null;
        BufferedReader reader = null;
        StringBuilder log=new StringBuilder();
        try
        {
            mLogcatProc = Runtime.getRuntime().exec(new String[]{ "logcat", "-d",  "AndroidRuntime:E AkamaiPlayer:V *:S"});

            reader = new BufferedReader(new InputStreamReader(mLogcatProc.getInputStream()));

            String line;
            String separator = System.getProperty("line.separator");

            while ((line = reader.readLine()) != null)
            {
                log.append(line);
                log.append(separator);
            }
        }
        catch (IOException e) {
        }
        finally
        {
            if (reader != null)
            {
                try {
                    reader.close();
                } catch (IOException e) {
                }
            }
        }

        return log.toString();
    }

    @Override
    public void setDebugUrl(String value) {
        this.mDebugUrl = value;
    }

    @Override
    public void setDebugingActive(Boolean value) {
        this.mDebuggingActive = value;
    }

    @Override
    public void setLicense(String license) {
        // A null license is ignored and the previous one stays.
        if (license != null) {
            mLicense = license;
            mIsLicenseValid = mLicenseManager.checkLicense(license);
        }
    }

    @Override
    public String getLicensePackageName() {
        return mLicenseManager.getLicensePackageName();
    }

    @Override
    public Date getLicenseExpirationDate() {
        return mLicenseManager.getLicenseExpirationDate();
    }

    @Override
    public boolean isLicenseExpired() {
        // Reports expired until a license check succeeds, because mIsLicenseValid starts false.
        return !mIsLicenseValid;
    }

    @Override
    public String getVersionDescription() {
        return "Java Lib Version: 4.4.2";
    }

    @Override
    public void setDefaultAudioConfig(int sample_rate, int channels) {
    }

    /**
     * Each call creates a new plugin and starts a session with the callbacks above; fireEvent
     * reports to the plugin only after this.
     */
    @Override
    public void setMediaAnalyticsConfigUrl(String configUrl) {

        mAnalyticsPlugin = new AnalyticsPlugin(mContext, configUrl);
        mAnalyticsPlugin.setData("device", "Android-HWADV-SDK");
        mAnalyticsPlugin.setData("os", "Android - " + Build.VERSION.RELEASE);
        mAnalyticsPlugin.setData("contentType", "HLS");
        mAnalyticsPlugin.handleSessionInit(mMediaAnalyticsCallbacks, false);
    }

    @Override
    public void setMediaAnalyticsData(String key, String value) {
        if (mAnalyticsPlugin != null)
            mAnalyticsPlugin.setData(key, value);
    }


    @Override
    public String getStreamUrl() {
        return mStreamUrl;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // In mode 2 the smaller of the two scale ratios wins. Example: video 1280x720 in 1080x1920
        // gives 1280*1920 > 720*1080, so height becomes 1080*720/1280 = 607 and width stays 1080.
        // Mode 1 uses the raw video size; other modes keep the default size. Event 12 fires on
        // every measure.
        int width = getDefaultSize(mVideoWidth, widthMeasureSpec);
        int height = getDefaultSize(mVideoHeight, heightMeasureSpec);
        if (mFullscreenMode == 2) {
            if (mVideoWidth > 0 && mVideoHeight > 0) {
                if (mVideoWidth * height > mVideoHeight * width) {
                    height = width * mVideoHeight / mVideoWidth;
                } else if (mVideoWidth * height < mVideoHeight * width) {
                    width = height * mVideoWidth / mVideoHeight;
                }
            }
        } else if (mFullscreenMode == 1) {
            width = mVideoWidth;
            height = mVideoHeight;
        }

        setMeasuredDimension(width, height);
        fireEvent(12);

        Log.i(TAG, "Setting size: " + width + "x" + height);
    }

    /**
     * Runs from the progress loop for live streams. The first tick with a position above zero
     * records the start time and date. The native player's current segment path and offset are
     * mapped to a DVR position by HlsClient.
     */
    private void calculateLivePosition() {

        PositionResult positionRes = null;

        // A position of 0 or less keeps this branch active, so the start is captured on the first
        // tick with a positive position.
        if (mInitialLiveTime <= 0) {
            mInitialLiveTime = getTimePosition();
            mInitialLiveDate = new Date();

            LogManager.log(TAG, "Time - Initial time position: " + mInitialLiveTime);
            LogManager.log(TAG, "Time - Initial time date: " + mInitialLiveDate);
        }

        if (this.isPlaying()) {
            int positionInDVR;
            Date positionAsDate;

            // Need to calculate where we are segment we are playing
            PlayingSegmentInfo info = new PlayingSegmentInfo();

            if (mNativeMediaPlayer.getCurrentPosition(info) == 0) {
                positionRes = mHlsClient.getPosition(info.path, info.offset);
            }

            if (positionRes != null) { // Simple algorithm. Let's check the info returned by the player

                // Date = current date - ( DVR size - position in DVR)
                positionInDVR = positionRes.getPositionInDVR();
                positionAsDate = new Date();
                // The date is now minus the distance to the live edge in seconds. Example: DVR
                // 3600 and position 3000 give 600 s behind, so 600,000 ms are subtracted.
                positionAsDate.setTime(positionAsDate.getTime() - (mHlsClient.getDVRLength() - positionInDVR) * 1000);

            } else {
                // Without segment info the position is taken to be the live edge at the current
                // time.
                positionInDVR = mHlsClient.getDVRLength();
                positionAsDate = new Date();
            }

            // Comparing the date, as the position in DVR could be the same if
            // getting the last segments. First level check to avoid sending so
            // many date comparation as possible.
            if (positionInDVR != mPositionInDVR
                    || !Utils.equalDatesSecondLevel(positionAsDate, mPositionAsDate)) {

                // Position in DVR is different or the seconds of the date is different
                mPositionInDVR = positionInDVR;
                mPositionAsDate = positionAsDate;

                // Position events are held back while a seek waits for its segment, though the
                // stored values still update.
                if (!isSeeking())
                    fireEvent(0);
            }
        }
    }

    /**
     * The lock covers only the write; event 6 is fired after the lock is released, so listeners
     * run without holding it.
     */
    private void setBitrateSwitchState(BitrateSwitchState state) {
        this.mBitrateSwitchLock.lock();
        this.mBitrateSwitchState = state;
        this.mBitrateSwitchLock.unlock();

        if (state == BitrateSwitchState.SWITCH_REQUESTED) {
            // Notify the listeners before the switch is done
            this.fireEvent(6);
        }

    }

    private BitrateSwitchState getBitrateSwitchState() {
        BitrateSwitchState state;
        this.mBitrateSwitchLock.lock();
        state = this.mBitrateSwitchState;
        this.mBitrateSwitchLock.unlock();

        return state;
    }

    /**
     * Read by seek() on the caller's thread while processBuffer writes it from download callbacks.
     */
    private boolean isSegmentProcessing() {
        boolean res;
        this.mProcessingLock.lock();
        res = this.mIsSegmentProcessing;
        this.mProcessingLock.unlock();

        return res;
    }

    private void setIsSegmentProcessing(boolean res) {
        this.mProcessingLock.lock();
        this.mIsSegmentProcessing = res;
        this.mProcessingLock.unlock();
    }

    /**
     * Moves the playlist download off the calling thread; the events and state changes in
     * loadMainPlaylist happen on the background thread.
     */
    private class MainPlaylistLoader extends AsyncTask<String, Void, String> {

        private VideoPlayerViewHardwareAdvanced mHardwareAdv;

        public MainPlaylistLoader(VideoPlayerViewHardwareAdvanced nativeView) {
            mHardwareAdv = nativeView;
        }

        @Override
        protected String doInBackground(String... params) {
            String url = params[0];
            mHardwareAdv.loadMainPlaylist(url);
            return url;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
        }
    }

    // **********************************
    // Callbacks from native code
    // **********************************
    public int onVideoPropertiesChange(int w, int h, int frameRate, int bitRate) {
        // Called from the native engine with the decoded video size and frame rate; the bit rate
        // argument is not stored. The surface resize is posted to the handler and event 12 is
        // fired at once.
        LogManager.log(TAG, "onVideoPropertiesChange java called!");
        mVideoWidth = w;
        mVideoHeight = h;
        mVideoFrameRate = frameRate;

        mPlayHandler.post(mVideoSize);
        fireEvent(12);

        return 0;
    }

    public int onAudioPropertiesChange(int channels, int sampleRate, int bitRate) {
        // Audio properties are only logged.
        LogManager.log(TAG, "onAudioPropertiesChange java called!");
        return 0;
    }

    public int onStartBuffering() {

        // Native buffering start and end map onto events 4 and 5, which also reach the analytics
        // plugin.
        LogManager.log(TAG, "onStartBuffering java called!");
        // Notify listeners
        fireEvent(4);
        return 0;
    }

    public int onEndBuffering() {

        LogManager.log(TAG, "onEndBuffering java called!");
        // Notify listeners
        fireEvent(5);
        return 0;
    }

    public int onPlaybackFinished() {
        // mServerState is left as it was, so a later stop() still tears the session down; clearing
        // the started flag ends the progress loop.
        LogManager.log(TAG, "onPlaybackFinished java called!");
        // Notify player is finished
        mMediaPlaybackStarted = false;
        mFinished = true;
        fireEvent(1);
        return 0;
    }

    /**
     * The index must lie within the loaded variants, and both the resolution and the codec checks
     * must pass. This needs mAvailableBandwidths to be loaded.
     */
    @Override
    public Boolean isBitrateSupported(int iBitrateIndex) {
        Boolean res;
        if (iBitrateIndex >= 0 && iBitrateIndex < mAvailableBandwidths.length)
        {
           VariantItem variant = mAvailableBandwidths[iBitrateIndex];

            if (this.isBitrateResolutionSupported(variant)
                    && this.isBitrateVideoCodecSupported(variant)) {
                res = true;
            } else {
                res = false;
            }
        }
        else
        {
            res = false;
        }

        return res;
    }

    /**
     * Compares the current decoded video size with the screen. Unknown density or size passes, as
     * does density 240 or a video within 800x600. Otherwise the video must fit the screen's long
     * and short sides. Example: screen 720x1280 and video 1920x1080 give long 1280 and short 720,
     * so 1920 > 1280 fails.
     */
    private Boolean isBitrateResolutionSupported(VariantItem bitrate) {
        int val1;
        int val2;
        Boolean res;

        if (mScreenDensity == 0 || mVideoHeight == 0 || mVideoWidth == 0) {
            res = true;
        } else if (mScreenDensity == 240 || (mVideoWidth <= 800 && mVideoHeight <= 600)) {
            res = true;
        } else {
            if (mMaxScreenWidth > mMaxScreenHeight) {
                val1 = mMaxScreenWidth;
                val2 = mMaxScreenHeight;
            } else {
                val1 = mMaxScreenHeight;
                val2 = mMaxScreenWidth;
            }

            if (mVideoWidth <= val1 && mVideoHeight <= val2) {
                res = true;
            } else {
                res = false;
            }
        }

        return res;
    }

    private Boolean isBitrateVideoCodecSupported(VariantItem bitrate) {
        // Accepts an empty profile or exactly "Baseline", case-sensitive.
        return (bitrate.getVideoProfile().length() == 0 || "Baseline".equals(bitrate.getVideoProfile())) ? true : false;
    }

    @Override
    public int getLastMeasuredBandwidth() {
        return mLastReportedBandwidth;
    }

    @Override
    public void setAvoidIncompatibleVideoProfiles(boolean bInValue) {
    }

    @Override
    public void setAvoidIncompatibleVideoResolutions(boolean bInValue) {
    }

    @Override
    public void setMediaAnalyticsViewerDiagnosticsId(String viewerId) {
        AnalyticsPlugin.setViewerDiagnosticsId(viewerId);
    }

    @Override
    public void setMediaAnalyticsViewerId(String viewerId) {
        AnalyticsPlugin.setViewerId(viewerId);
    }

    @Override
    public int getLastErrorCode() {
        return mLastErrorCode;
    }

    @Override
    public void clearRenderBuffer() {
    }

    @Override
    public void setLastErrorCode(int errorCode, int httpErrorCode) {

        // An errorCode of -1 maps to code 4. Otherwise the code comes from the HTTP status, and
        // the error event fires either way.
        this.mLastHttpErrorCode = httpErrorCode;

        if (errorCode == -1)
            mLastErrorCode = 4;
        else
            mLastErrorCode = getErrorCode(mLastHttpErrorCode);

        fireEvent(3);
    }

    private int getErrorCode(int httpErrorCode) {
        int errorCode;

        // 403 maps to 3, any other 4xx or 5xx to 2, and everything else, including 0 or 200, to 1.
        // Example: 404 gives 2.
        if (httpErrorCode == 403)
            errorCode = 3;
        else if (httpErrorCode >= 400 && httpErrorCode < 600)
            errorCode = 2;
        else
            errorCode = 1;

        return errorCode;
    }

    @Override
    public long getTimePositionMS() {
        // Milliseconds straight from the native player; -1 unless the state is IS_PLAYING.
        long timePosition = -1;

        if (mServerState == ServerState.IS_PLAYING) {
            timePosition = mNativeMediaPlayer.getTimePosition();
        }

        return timePosition;
    }

    @Override
    public int getBandwidth() {

        // Uses the selector's current index, or its starting index while the current one is
        // negative. An index past the variant array returns 0. Example: index 2 of three variants
        // returns the third variant's bitrate.
        if (mAvailableBandwidths != null && this.mBitrateSelector != null) {
            int iBitrate = this.mBitrateSelector.getCurrentBitrate();
            if (iBitrate < 0) {
                iBitrate = this.mBitrateSelector.getStartingBitrate();
            }
            if (iBitrate < mAvailableBandwidths.length) {
                return mAvailableBandwidths[iBitrate].getBitrate();
            } else {
                return 0;
            }
        } else {
            return 0;
        }
    }

    private int calculateBestBitrate(int clientBandwidth) {

        // Reached from processBuffer, which runs only after a non-empty playlist load.
        int iBitrateIndex = 0;

        if (mAvailableBandwidths == null) {
            Log.e(TAG, "calculateBestBitrate - mAvailableBandwidths == null");
        }

        // Walks the variants in order and keeps the last index whose bitrate is strictly below the
        // estimate, stopping at the first one that is not. Example: 400k, 800k and 1.6M with an
        // estimate of 1M give index 1; an estimate of 300k gives 0.
        for (int i = 0; i < mAvailableBandwidths.length; i++) {
            if (mAvailableBandwidths[i].getBitrate() < clientBandwidth) {
                iBitrateIndex = i;
            } else {
                break;
            }
        }

        return iBitrateIndex;
    }

    @Override
    public int[] getLocationOnScreen() {
        // A new array is filled on each call, holding x then y in screen coordinates.
        int[] videoLocation = new int[2];
        super.getLocationOnScreen(videoLocation);
        return videoLocation;
    }

	@Override
	public void setInitialSeekingPosition(int iInNewPos) {
	}

	@Override
	public long getLastPTS() {
		return 0L;
	}
}
