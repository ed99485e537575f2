/*
 * Plays a stream URL through Android's MediaPlayer inside a SurfaceView and turns player callbacks
 * into integer events for registered listeners and an optional analytics plugin. A play request
 * checks the license, resets the session counters and lets listeners veto the load. It then
 * resolves the server address on a worker thread and posts a task that sets the data source and
 * prepares asynchronously once the surface has a size. onPrepared starts playback, and a handler
 * ticking every 500 ms reports position changes and decides when a seek or rebuffer stall has
 * ended. Most state lives in fields shared by main-thread callbacks, that handler and two worker
 * threads; stop() releases the player, and the next play request creates a new one.
 */
package com.akamai.media;

import android.annotation.SuppressLint;
import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.akamai.android.analytics.AnalyticsPlugin;
import com.akamai.android.analytics.EndReasonCodes;
import com.akamai.android.analytics.ErrorCodes;
import com.akamai.android.analytics.PluginCallBacks;
import com.akamai.media.hls.VariantItem;
import com.akamai.utils.LicenseManager;
import com.akamai.utils.LogManager;
import com.akamai.utils.Utils;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Date;

public class VideoPlayerViewNativeBasic extends SurfaceView implements
		VideoPlayerView, SurfaceHolder.Callback, MediaPlayer.OnPreparedListener,
		MediaPlayer.OnVideoSizeChangedListener, MediaPlayer.OnInfoListener, MediaPlayer.OnErrorListener,
		MediaPlayer.OnCompletionListener, MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnSeekCompleteListener, AMPFeedLoader.AMPFeedLoaderListener  {

	private static final String TAG = "Android SDK Native Basic - VideoPlayerView";
	private static final int MSG_PROGRESS = 1;
	/**
	 * Lets the anonymous callback and handler objects below call this view's public getters.
	 */
	private VideoPlayerViewNativeBasic mThis;
	private int mWidth = 0;
	private int mHeight = 0;
	private int mVideoWidth = 0;
	private int mVideoHeight = 0;
	private int mMaxScreenWidth = 0;
	private int mMaxScreenHeight = 0;
	private MediaPlayer mMediaPlayer;
	private SurfaceHolder mVideoSurfaceHolder;
	/**
	 * Set when a play request arrives before the surface has a size; surfaceChanged consumes it.
	 * It is read and written only inside synchronized(this).
	 */
	private boolean mPendingPlay = false;
	private boolean mIsVideoSizeKnown = false;
	private boolean mIsLiveStream = false;
	/**
	 * Mode 2 makes onMeasure fit the video's aspect ratio, mode 1 uses the video's pixel size, and
	 * any mode other than 1 counts as fullscreen in isFullScreen.
	 */
	private int mFullscreenMode = 2;
	private String mStreamUrl = "";
	private int mLastReportedBandwidth;
	/**
	 * Last whole-second position sent as event 0; set to -1 at each play so the first tick always
	 * reports.
	 */
	private int mLastReportedPosition;
	private String mServerIp = "";
	private int mServerPort = 80;
	private int mCurrentBitrate = 0;
	private int mCurrentBufferingProgress = 0;
	private boolean mQuit = false;
	private int mDuration = 0;
	private int mDVRLength = 0;
	private boolean mRebuffering = false;
	private int mRebuffersCount;
	/**
	 * Total stall time in seconds, summed by the progress handler from mLastRebufferEvent.
	 */
	private double mRebufferingTime = 0;
	private Date mLastRebufferEvent;
	private boolean mErrors = false;
	private int mLastHttpErrorCode = 0;
	private Context mContext = null;
	private ArrayList<IPlayerEventsListener> mListeners = new ArrayList<IPlayerEventsListener>();
	private boolean mIsSeeking = false;
	private boolean mIsSwitchingBitrate = false;
	private int mPositionInDVR = 0;
	private Date mPositionAsDate = null;
	private long mBytesDownloaded = 0;
	private boolean mPlaybackFinished = false;
	/**
	 * Start offset in seconds; -1 means start from the beginning. It is applied after start() in
	 * startVideoPlayback.
	 */
	private int mStartPosition = -1;
	private VariantItem[] mAvailableBandwidths;
	private Boolean mDebuggingActive = false;
	private String mDebugUrl;
	private String mLicense = "";
	private boolean mIsLicenseValid = false;
	private boolean mAudioOnlyStream = false;
	
	private LicenseManager mLicenseManager;
	
	private boolean mLoadWasInterruptedByPlugin = false;

	private AnalyticsPlugin mAnalyticsPlugin = null;
	private boolean mPlaybackStartedEventSend = false;

	/**
	 * Position sample, in seconds, used to detect that playback moved after a seek or buffering
	 * start; -1 means no sample has been taken yet.
	 */
	private int mLastSeekingPos;
	
	/**
	 * Gives the analytics plugin live readings on demand. Times are converted from this view's
	 * whole seconds to milliseconds, so a 125 s duration is reported as 125000.0.
	 */
	private PluginCallBacks mMediaAnalyticsCallbacks = new PluginCallBacks() {
		
		@Override
		public String viewSize() {
			return mThis.getWidth() + "x" + mThis.getHeight();
		}
		
		@Override
		public String videoSize() {
			return mThis.getVideoWidth() + "x" + mThis.getVideoHeight(); 
		}
		
		@Override
		public String streamURL() {
			return mStreamUrl;
		}
		
		@Override
		public float streamLength() {
			return mThis.getDuration() * 1000.0F;
		}
		
		@Override
		public float streamHeadPosition() {
			return mThis.getTimePosition() * 1000.0F;
		}
		
		@Override
		public String serverIP() {
			// Values come from the loadServerParameters worker thread, so this reads ":80" with an
			// empty address until the lookup finishes.
			return mThis.getServerIp() + ":" + mThis.getServerPort();
		}
		
		@Override
		public float playBackRate() {
			// The bitrate is looked up from mAvailableBandwidths by index and is 0 while no
			// variant list is set.
			return mThis.getCurrentBitrate();
		}
		
		@Override
		public boolean isPlaying() {
			return mThis.isPlaying();
		}
		
		@Override
		public boolean isLive() {
			return mIsLiveStream;
		}
		
		@Override
		public float getFps() {
			return 25;
		}
		
		@Override
		public int droppedFrames() {
			return 0;
		}
		
		@Override
		public long bytesLoaded() {
			return mThis.getBytesLoaded();
		}
	};


	/**
	 * Drives the progress loop: each MSG_PROGRESS reschedules itself 500 ms later while a player
	 * exists, so stop(), which nulls mMediaPlayer, ends the loop on the next tick.
	 */
	private Handler mPlayHandler = new Handler() {

		@Override
		public void handleMessage(Message msg)
		{
			switch (msg.what)
			{
			case MSG_PROGRESS:
				if (mMediaPlayer != null)
				{

					if (isPlaying()) {
						// Positions are whole seconds, so event 0 fires at most about once per
						// second even though the tick is every 500 ms.
						if (mLastReportedPosition != getTimePosition()) {
							mLastReportedPosition = getTimePosition();
							fireEvent(0);
							LogManager.log(TAG, "Duration: " + mMediaPlayer.getDuration());
						}

						// Buffering after a seek or a stall is considered over once the
						// playback position advances again.
						if (mIsSeeking || mRebuffering)
						{
							// The first tick after a stall begins only records the position; a
							// later tick that sees a different position closes the stall.
							if (mLastSeekingPos == -1) 
							{
								mLastSeekingPos = getTimePosition();
							} else 
							{
								if (mLastSeekingPos != getTimePosition())
								{
									if (mLastRebufferEvent != null) 
									{
										Date mStopEvent = new Date();
										// The millisecond difference is added as fractional
										// seconds, so a 1500 ms stall adds 1.5 and a 900 ms stall
										// adds 0.9.
										mRebufferingTime += (mStopEvent.getTime() - mLastRebufferEvent.getTime()) / 1000.0;
									}
									mRebuffering = false;
									
									// Need to send the playback started event if not sent yet, otherwise report the end of buffering
									if (mPlaybackStartedEventSend)
									{
										// Event 5 is passed to analytics as buffer end by
										// fireEvent.
										fireEvent(5);
									} else
										setPlaybackAsStarted();
									
									mIsSeeking = false;
									mLastSeekingPos = -1;
								}
							}
							LogManager.log(TAG, "Out of rebuffering. Is this ok?");
						}

					}

					sendMessageDelayed(obtainMessage(MSG_PROGRESS), 500);
				}
				break;
			}
		}

	};

	public VideoPlayerViewNativeBasic(Context context, AttributeSet attrs,
			int defStyle)
	{
		super(context, attrs, defStyle);
		initialize(context);
	}

	public VideoPlayerViewNativeBasic(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		initialize(context);
	}

	public VideoPlayerViewNativeBasic(Context context) 
	{
		super(context);
		initialize(context);
	}

	/**
	 * Must run before any play call: it registers the surface callbacks, builds the license
	 * manager used by playUrlInternal and setLicense, and creates the first MediaPlayer.
	 */
	private void initialize(Context context) 
	{
		mContext = context;
		mThis = this;
		mVideoSurfaceHolder = getHolder();
		mVideoSurfaceHolder.addCallback(this);
		// Older Android releases need push buffers for MediaPlayer video output; newer releases
		// set this automatically.
		mVideoSurfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		
		mLicenseManager = new LicenseManager(mContext);

		WindowManager wndManager = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		if (wndManager != null)
		{
			Display defaultDisplay = wndManager.getDefaultDisplay();
			if (defaultDisplay != null)
			{
				mMaxScreenWidth = defaultDisplay.getWidth();
				mMaxScreenHeight = defaultDisplay.getHeight();

				DisplayMetrics metrics = new DisplayMetrics();
				defaultDisplay.getMetrics(metrics);

			}
			LogManager.log(TAG, "Display dimensions " + mMaxScreenWidth + "x"
					+ mMaxScreenHeight);
		}

		setFocusable(true);
		setFocusableInTouchMode(true);
		requestFocus();	
		
		initializeMediaPlayer();
		
	}

	private void initializeMediaPlayer()
	{
		mMediaPlayer = new MediaPlayer();
		mMediaPlayer.setOnPreparedListener(this);
		mMediaPlayer.setOnVideoSizeChangedListener(this);
		mMediaPlayer.setOnErrorListener(this);
		mMediaPlayer.setOnInfoListener(this);
		mMediaPlayer.setOnCompletionListener(this);
		mMediaPlayer.setOnBufferingUpdateListener(this);
		// Together with setKeepScreenOn below, this keeps the display awake during playback.
		mMediaPlayer.setScreenOnWhilePlaying(true);

		setKeepScreenOn(true);
	}

	@Override
	public void playUrl(String sInUrl)
	{
		playUrlInternal(sInUrl, false);
	}

	/**
	 * The position is in seconds; it is stored, and startVideoPlayback seeks to it once the player
	 * has started.
	 */
	@Override
	public void playUrl(String sInUrl, int position) {
		mStartPosition = position;
		playUrlInternal(sInUrl, false);
	}

	@Override
	public void playAudioUrl(String sInUrl) {
		playUrlInternal(sInUrl, true);
	}

	@Override
	public void playAudioUrl(String sInUrl, int position) {
		mStartPosition = position;
		playUrlInternal(sInUrl, true);
	}

	@Override
	public void playFeedFromUrl(String sInUrl) {
		// The loader runs asynchronously and reports back through feedLoaded.
		AMPFeedLoader feedLoader = new AMPFeedLoader(this);
		feedLoader.execute(sInUrl);
	}

	@Override
	public void feedLoaded(AMPFeed feed) {
		// A null feed is reported as event 3, the same event used for playback errors. A feed
		// without a stream URL is ignored without any event.
		if (feed == null) {
			fireEvent(3);
		} else {
			if (feed.getStreamUrl() != null) {
				playUrl(feed.getStreamUrl());
			}
		}
	}

	@Override
	public void playFeedFromJson(String sJsonData) {
		// Parses synchronously on the calling thread; when no stream URL results, nothing is
		// played and no event fires.
		AMPFeed feed = new AMPFeed();
		feed.loadFeedFromString(sJsonData);
		if (feed.getStreamUrl() != null) {
			playUrl(feed.getStreamUrl());
		}
	}

	private void playUrlInternal(String sInUrl, boolean audioOnly)
	{
		Log.d(TAG, "Android SDK 4.4.2. Url: " + sInUrl);
		Log.d(TAG, "Using Native Basic Decoding Module");
		// Clearing logcat at each play keeps the report sent by postDebugData limited to the
		// current session.
		if (mDebuggingActive) {
			resetLog();
		}
		
		// The license is checked again on every play, so the result of setLicense does not alone
		// decide whether playback starts.
		mIsLicenseValid = mLicenseManager.checkLicense(mLicense);
		if (!mIsLicenseValid) {
			LogManager.error("AkamaiPlayer", "There was an error while checking the license");			
			fireEvent(3);
		} else {
			// Below Android 3.1 an .m3u8 url is rewritten to the httplive:// scheme
			// so that it is handled as a HLS stream.
			if (!Utils.isAndroid31rAbove() && sInUrl.contains(".m3u8")) { 
				mStreamUrl = sInUrl.replace("http://", "httplive://"); 
			} else { 
				mStreamUrl = sInUrl; 
			}

			// Getting ready to start a new play session. Resetting all 
			// our internal variables.
			mIsVideoSizeKnown = false;
			// Each of these counters describes one play session, so stale values from the previous
			// URL would leak into getRebuffers, getRebufferingTime and the analytics data.
			mCurrentBufferingProgress = 0;
			mRebuffering = false;
			mRebuffersCount = 0;
			mRebufferingTime = 0;
			mErrors = false;
			
			mIsSeeking = false;
			mIsSwitchingBitrate = false;
			mBytesDownloaded = 0;
			mPlaybackFinished = false;
			mLastReportedBandwidth = 0;
			mLastReportedPosition = -1;
			mPlaybackStartedEventSend = false;
			mLastHttpErrorCode = 0;
			mLastSeekingPos = -1;
			

			// Audio-only playback does not wait for a surface size in requestPlaybackStart.
			mAudioOnlyStream = audioOnly;
			
			// A listener may veto the load by returning false for the start load event.
			mLoadWasInterruptedByPlugin = !fireEvent(13);
			// When vetoed, the player and the surface are left untouched and no further event
			// fires.
			if (!mLoadWasInterruptedByPlugin)
				requestPlaybackStart();
		}
	}

	/**
	 * Fires event 8, starts the server lookup and prepares the player object, then either posts
	 * the play task or defers it until the surface has a size.
	 */
	private void requestPlaybackStart() {
		fireEvent(8);
		loadServerParameters();
		// stop() nulls the player, so a new one is built here; otherwise reset() returns the
		// existing one to the idle state, which setDataSource in mPlayTask requires.
		if (mMediaPlayer == null)
			initializeMediaPlayer();
		else
			mMediaPlayer.reset();
		
		// Synchronized because surfaceChanged reads and clears mPendingPlay under the same lock.
		synchronized (this) {
			// Audio needs no surface. Video waits until surfaceChanged has recorded a non-zero
			// size, and that callback then posts the task instead.
			if (mAudioOnlyStream || (mWidth != 0 && mHeight != 0)) 
			{
				mPendingPlay = false;
				mPlayHandler.postDelayed(mPlayTask, 50);
			} else 
				mPendingPlay = true;
		}
	}

	private void loadServerParameters() {

		// The DNS lookup blocks, so it runs on its own thread. Any failure is only printed and
		// leaves mServerIp and mServerPort at their previous values.
		new Thread() {
			@Override
			public void run() {
				try {
					URL url = new URL(mStreamUrl);
					String host = url.getHost();
					InetAddress address = InetAddress.getByName(host);
					mServerIp = address.getHostAddress();
					// URL.getPort() returns -1 when the URL has no explicit port, so for such URLs
					// the default port of the protocol is used instead.
					mServerPort = url.getPort() != -1 ? url.getPort() : url.getDefaultPort();
				} catch (UnknownHostException e) {
					e.printStackTrace();
				} catch (MalformedURLException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}.start();

	}

	@Override
	public void stop() 
	{
		LogManager.log(TAG, "stop");
		if (mMediaPlayer != null)
		{
			// A released MediaPlayer cannot be reused, so the field is nulled; isPlaying,
			// getTimePosition and the progress handler all treat null as "no player".
			mMediaPlayer.stop();
			mMediaPlayer.release();
		}
		mMediaPlayer = null;
		// The debug report is sent at stop, after the player has been released.
		if (mDebuggingActive)
			postDebugData();
		
		// Analytics sees stop as an application close, which is distinct from the play-end reason
		// sent on completion through event 1.
		if (mAnalyticsPlugin != null)
	    	mAnalyticsPlugin.handlePlayEnd(EndReasonCodes.Application_Close.toString());
	}

	@Override
	public void pause()
	{
		LogManager.log(TAG, "Calling pause");
		// Pausing is ignored while a seek or bitrate switch is in progress, or when nothing is
		// playing.
		if (mMediaPlayer != null && isPlaying() && !mIsSeeking && !mIsSwitchingBitrate)
		{
			mMediaPlayer.pause();
			
			if (mAnalyticsPlugin != null)
		    	mAnalyticsPlugin.handlePause();
		}
	}

	@Override
	public void resume() 
	{
		LogManager.log(TAG, "Calling resume");
		
		// Also starts a player that is only prepared but not yet started, since only isPlaying is
		// checked.
		if (mMediaPlayer != null && !isPlaying())
		{	
			mMediaPlayer.start();
			
			if (mAnalyticsPlugin != null)
		    	mAnalyticsPlugin.handleResume(false);
		}
	}

	@Override
	public void seek(int iInNewPos, int iInRelPos) {

		LogManager.log(TAG, "seek");
		
		// The position is in seconds and MediaPlayer takes milliseconds, so 90 becomes
		// seekTo(90000).
		mMediaPlayer.seekTo(iInNewPos * 1000);
		fireEvent(4);
		// Stamps the start of the stall so the progress handler can add its length to
		// mRebufferingTime once the position moves.
		mLastRebufferEvent = new Date();
		
		if (mAnalyticsPlugin != null)
	    	mAnalyticsPlugin.handleSeekStart(iInNewPos * 1000.0F);
		
		// Both flags are cleared by the progress handler when the position changes; while
		// mIsSeeking is set, pause() does nothing.
		mRebuffering = true;
		mIsSeeking = true;
	}

	/**
	 * Seeks to the end of the current duration: a duration of 3600500 ms becomes seek(3600, 0).
	 */
	@Override
	public void seekToLive() 
	{
		// seek() takes seconds, the duration is in milliseconds
		if (mMediaPlayer != null)
			seek(mMediaPlayer.getDuration() / 1000, 0);
	}

	@Override
	public void switchBitrateUp() throws Exception {
		// NOT IN THIS VERSION

	}

	@Override
	public void switchBitrateDown() throws Exception {
		// NOT IN THIS VERSION		
	}

	@Override
	public void setMaxBitrate(int iMaxBitrate) {
		// NOT IN THIS VERSION		
	}

	@Override
	public void setBitrateToPlay(int bitrateIndex) throws Exception {
		// NOT IN THIS VERSION
	}

	@Override
	public void setStartingBitrateIndex(int iIndex) {
		// NOT IN THIS VERSION		
	}

	@Override
	public int getBitratesCount() {
		return mAvailableBandwidths != null ? mAvailableBandwidths.length : 0;
	}

	@Override
	public int getBitrateByIndex(int index) {
		// With a variant list present, index must be within 0 to getBitratesCount() - 1.
		return mAvailableBandwidths != null ? mAvailableBandwidths[index].getBitrate() : 0;
	}

	@Override
	public int getIndexByBitrate(int bitrate) {
		// Returns the last index whose bitrate does not exceed the argument, or 0 if none does.
		// For bitrates 300, 600 and 1200, asking for 800 gives 1.
		int res = 0;
		if (mAvailableBandwidths != null)
		{
			for (int i = 0; i < mAvailableBandwidths.length; i++)
			{
				if (bitrate >= mAvailableBandwidths[i].getBitrate())
				{
					res = i;
				}
			}
		}
		return res;
	}

	@Override
	public boolean isPlaying() 
	{
		return (mMediaPlayer != null) ? mMediaPlayer.isPlaying() : false;
	}

	@Override
	public boolean isPaused() {
		// This is simply "not playing", so it is also true before start, during preparation and
		// after stop.
		return !isPlaying();
	}

	@Override
	public boolean isError() {
		return mErrors;
	}

	@Override
	public boolean isFinished() {
		// True with no player, after onCompletion, or when the current position equals the
		// duration in milliseconds.
		return mMediaPlayer == null || mPlaybackFinished || (mMediaPlayer.getCurrentPosition() == mMediaPlayer.getDuration()); 
	}

	@Override
	public boolean isSeeking() {
		return mIsSeeking;
	}

	@Override
	public boolean isAudioOnly() {
		return false;
	}

	@Override
	public boolean isFullScreen() {
		return mFullscreenMode != 1;
	}

	@Override
	public boolean isLive() 
	{
		return mIsLiveStream;
	}

	@Override
	public int getTimePosition() 
	{
		int timePosition = -1;
		if (mMediaPlayer != null)
		{
			// Integer division truncates, so 2999 ms reads as 2; the result is -1 when there is no
			// player.
			timePosition = mMediaPlayer.getCurrentPosition() / 1000;
		}
		return timePosition;
	}

	@Override
	public long getTimePositionMS() {
		long timePosition = -1;
		if (mMediaPlayer != null)
		{
			timePosition = mMediaPlayer.getCurrentPosition();
		}
		return timePosition;
	}

	@Override
	public Date getTimePositionAsDate() {
		return mPositionAsDate;
	}

	@Override
	public int getPositionInDVR() {
		return mPositionInDVR;
	}

	@Override
	public long getDVRLength() {
		return mDVRLength;
	}

	@Override
	public void setAdjustTimestamps(boolean adjust) {
		// NOT IN THIS VERSION
	}

	@Override
	public void setDisableDynamicAudioFeature(boolean disable) {
		// NOT IN THIS VERSION
	}

	@Override
	public void setDropWrongTimestampPacketsMode(int mode) {
		// NOT IN THIS VERSION
	}

	@Override
	public void onResume() {
		// NOT IN THIS VERSION
	}

	@Override
	public void onPause() {
		// NOT IN THIS VERSION
	}

	@Override
	public void onDestroy() { 
		// NOT IN THIS VERSION
	}

	@Override
	public String getStreamsInfo() {
		String res = "";
		if (mAvailableBandwidths != null)
		{
			for(int i = 0; i < mAvailableBandwidths.length; i++)
			{
				// Each entry uses the variant's string form, for example "Bandwidth: <item> Kbps;
				// ". The result is empty when there is no list.
				res += "Bandwidth: " + mAvailableBandwidths[i] + " Kbps; ";
			}
		}
		return res;
	}

	@Override
	public int getVideoWidth() {
		return mVideoWidth;
	}

	@Override
	public int getVideoHeight() {
		return mVideoHeight;
	}

	@Override
	public int getDuration() 
	{
		return mDuration;
	}

	@Override
	public long getCurrentBitrate() {
		// mCurrentBitrate holds an index into mAvailableBandwidths rather than a rate; an index
		// out of range yields 0.
		return mAvailableBandwidths != null && mCurrentBitrate < mAvailableBandwidths.length ? mAvailableBandwidths[mCurrentBitrate].getBitrate() : 0;
	}

	@Override
	public void setFullScreenMode(int mode)
	{
		Log.i(TAG, "Calling setFullScreen: " + mode);
		mFullscreenMode = mode;
		// Mode 1 sizes the layout to the video's pixel size, which is 0x0 until the size is known.
		// Every other mode fills the parent, and onMeasure then applies the aspect-ratio fit for
		// mode 2.
		if (mode == 1) { 
			// getLayoutParams is only set once the view has been added to a parent.
			ViewGroup.LayoutParams	layout = getLayoutParams();
			layout.width  = mVideoWidth;
			layout.height = mVideoHeight;
			setLayoutParams(layout);
		}
		else
		{
			ViewGroup.LayoutParams	layout = getLayoutParams();
			layout.width  = ViewGroup.LayoutParams.MATCH_PARENT;
			layout.height = ViewGroup.LayoutParams.MATCH_PARENT;
			setLayoutParams(layout);
		}
		// Event 11 makes fireEvent pass the new fullscreen state to analytics.
		fireEvent(11);
	}

	@Override
	public void setFullScreen(boolean fullscreen) {
		// true selects mode 3 and false selects mode 1, so the default mode 2 is only reached
		// through setFullScreenMode.
		if (fullscreen)
			setFullScreenMode(3);
		else
			setFullScreenMode(1);
	}

	@Override
	public int getFullScreenMode()
	{
		return mFullscreenMode;
	}

	@Override
	public int getBufferingPercentage() 
	{
		return mCurrentBufferingProgress;
	}

	@Override
	public void setRebufferingMode(int iInMode) {
		LogManager.error(TAG, "setRebufferingMode not implemented");
	}

	@Override
	public void setRebufferingSize(int iInRebufferSize) {
		LogManager.error(TAG, "setRebufferingSize not implemented");
	}

	@Override
	public void setEventsListener(IPlayerEventsListener player) {
		// Listeners are appended, duplicates are allowed and none are removed; fireEvent calls
		// them in the order they were added.
		mListeners.add(player);
	}

	// Implement MediaPlayer.OnPreparedListener
	@Override
	public void onPrepared(MediaPlayer mp)
	{
		LogManager.log(TAG, "onPrepared called");
		mVideoWidth = mMediaPlayer.getVideoWidth();
		mVideoHeight = mMediaPlayer.getVideoHeight();
		// Audio-only media reports a 0x0 size, so the surface is resized only when both dimensions
		// are known.
		if (mVideoWidth != 0 && mVideoHeight != 0)
		{
			mVideoSurfaceHolder.setFixedSize(mVideoWidth, mVideoHeight);
		}

		LogManager.log(TAG, "Starting video from onPrepared - " + mIsVideoSizeKnown);
		LogManager.log(TAG, "Duration: " + mMediaPlayer.getDuration());
		startVideoPlayback();
	}

	private void startVideoPlayback()
	{
		Log.v(TAG, "startVideoPlayback");
		mVideoSurfaceHolder.setFixedSize(mVideoWidth, mVideoHeight);
		mMediaPlayer.start();
		
		// The start offset is in seconds and is applied only after start(), so playback begins
		// briefly from the stream's start position.
		if (mStartPosition != -1) {
            mMediaPlayer.seekTo(mStartPosition * 1000);
		}
	}


	private void calculateVideoSize()
	{
		if (mVideoWidth != 0 && mVideoHeight != 0)
			mVideoSurfaceHolder.setFixedSize(mVideoWidth, mVideoHeight);
	}

	@Override
	public void onVideoSizeChanged(MediaPlayer mp, int width, int height)
	{
		LogManager.log(TAG, "onVideoSizeChanged called: width(" + width
				+ "), height(" + height + ")");

		// A zero dimension is ignored and the previous size is kept.
		if (width == 0 || height == 0)
		{
			LogManager.error(TAG, "invalid video width(" + width
					+ ") or height(" + height + ")");
			return;
		}

		Log.i(TAG, "Video Widht: " + width + " Video Height: " + height );

		mIsVideoSizeKnown = true;
		mVideoWidth = width;
		mVideoHeight = height;
		calculateVideoSize();
		
		// Reapplying the current mode lets mode 1 pick up the new pixel size; it also fires event
		// 11.
		setFullScreenMode(mFullscreenMode);

	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Returning false lets touch events pass on to the parent views.
		return false;
	}

	// Implement SurfaceHolder.Callback
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height)
	{
		LogManager.log(TAG, "Surface Change!");

		// Event 12 fires only when the size actually changes, not on every surface callback.
		if (mWidth != width || mHeight != height)
		{
			mWidth = width;
			mHeight = height;
			fireEvent(12);
		}

		synchronized (this)
		{
			// Consumes a play request deferred by requestPlaybackStart; the task then runs 200 ms
			// later.
			if (mPendingPlay)
			{
				mPendingPlay = false;
				mPlayHandler.postDelayed(mPlayTask, 200);
			} else {
				LogManager.log("OnSurfaceChanged", "Updating surface");
			}
		}
	}

	public void surfaceCreated(SurfaceHolder holder) {
	}

	public void surfaceDestroyed(SurfaceHolder holder) {
	}

	// Implement MediaPlayer.OnErrorListener
	@Override
	public boolean onError(MediaPlayer mp, int what, int extra)
	{
		String sInfo = "";
		// The text is used only in the log line below; every error is reported as the same event
		// 3.
		switch (what) 
		{
		case MediaPlayer.MEDIA_ERROR_NOT_VALID_FOR_PROGRESSIVE_PLAYBACK:
			sInfo = "Media not valid for progressive playback";
			break;
		case MediaPlayer.MEDIA_ERROR_UNKNOWN:
			sInfo = "Unknown media error";
			break;
		case MediaPlayer.MEDIA_ERROR_SERVER_DIED:
			sInfo = "Server died";
			break;

		default:
			sInfo = "Unknown";
			break;
		}
		mErrors = true;
		fireEvent(3);
		LogManager.error(TAG, "Error while playing. Error code: " + sInfo);
		// Returning false makes MediaPlayer call onCompletion afterwards, so event 1 follows event
		// 3 and isFinished becomes true.
		return false;
	}

	// Implement MediaPlayer.OnInfoListener
	@Override
	public boolean onInfo(MediaPlayer mp, int what, int extra)
	{
		String sInfo = "";
		switch (what) 
		{
		case MediaPlayer.MEDIA_INFO_UNKNOWN:
			// Unknown info is acknowledged and returns early without logging or firing any event.
			return true;
		case MediaPlayer.MEDIA_INFO_VIDEO_TRACK_LAGGING:
			sInfo = "Video track lagging";
			break;
		case MediaPlayer.MEDIA_INFO_BAD_INTERLEAVING:
			sInfo = "Bad interleaving";
			break;
		case MediaPlayer.MEDIA_INFO_METADATA_UPDATE:
			sInfo = "Metadata update";
			break;
		case MediaPlayer.MEDIA_INFO_NOT_SEEKABLE:
			sInfo = "Media not seekable";
			break;
		case MediaPlayer.MEDIA_INFO_BUFFERING_START:
			LogManager.log(TAG, "Rebuffering start event received");
			// Each buffering start counts as one rebuffer, including the initial buffering if the
			// player reports it.
			mRebuffersCount++;
			mLastRebufferEvent = new Date();
			// Resetting the sample makes the progress handler measure movement from a fresh
			// position after this stall.
			mLastSeekingPos = -1;
			mRebuffering = true;
			fireEvent(4);
			sInfo = "Start Buffering";
			break;
		case MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START:
			sInfo = "Media Info rendering start";
			// setPlaybackAsStarted fires event 2 only once per play session, so later buffering
			// ends produce only event 5.
			fireEvent(5);
			setPlaybackAsStarted();
			break;
		case MediaPlayer.MEDIA_INFO_BUFFERING_END:
			Log.d(TAG, "Android42 no");
			fireEvent(5);
			setPlaybackAsStarted();
			sInfo = "End Buffering";
			break;
		default:
			sInfo = "Unknown";
			break;
		}
		LogManager.error(TAG, "MediaPlayerEvent: " + sInfo + " Code: " + what);
		return false;
	}
	
	// Implement MediaPlayer.OnCompletionListener
	public void onCompletion(MediaPlayer mp)
	{
		mPlaybackFinished = true;
		LogManager.log(TAG, "OnCompletion");
		fireEvent(1);
	}

	/**
	 * Sizes the view from the video dimensions. In mode 2 the view shrinks along one axis to keep
	 * the aspect ratio; in mode 1 it uses the raw video size.
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
	    // getDefaultSize takes the video size when the parent imposes no limit, and the spec size
	    // otherwise.
	    int width = getDefaultSize(mVideoWidth, widthMeasureSpec);
	    int height = getDefaultSize(mVideoHeight, heightMeasureSpec);
	    if (mFullscreenMode == 2)
	    {
		    // Keep the video aspect ratio inside the available space
		    if (mVideoWidth > 0 && mVideoHeight > 0)
		    {
		        // Cross-multiplying compares aspect ratios without division. For a 1280x720 video
		        // in a 1000x1000 space, 1280*1000 > 720*1000, so height becomes 720*1000/1280 =
		        // 562.
		        if ( mVideoWidth * height  > mVideoHeight * width )
		        {
		            height = mVideoHeight * width / mVideoWidth;
		        }
		        else if ( mVideoWidth * height  < mVideoHeight * width )
		        {
		            width = mVideoWidth * height /  mVideoHeight;
		        }
		    }
	    }
	    else if (mFullscreenMode == 1)
	    {
	    	width = mVideoWidth;
	    	height = mVideoHeight;
	    }

	    Log.i("Android SDK Native Basic - VideoPlayerView", "Setting size: " + width + "x" + height);
	    setMeasuredDimension(width, height);
	}

	private Runnable mPlayTask = new Runnable() 
	{
		public void run() 
		{
			// mQuit is set when the view is detached, so a task posted before detaching does
			// nothing.
			if (!mQuit)
			{ 
				try
				{
					// Needs the player in the idle state, which requestPlaybackStart ensures by
					// reset() or a new instance. The exceptions below are printed and reported as
					// an error event.
					mMediaPlayer.setDataSource(mStreamUrl);
					mMediaPlayer.setDisplay(mVideoSurfaceHolder);
					mMediaPlayer.setScreenOnWhilePlaying(true);
			        mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
					mMediaPlayer.prepareAsync();
					// The preparation is treated as a stall, so when the position first advances
					// the progress handler calls setPlaybackAsStarted, which fires event 2 unless
					// a rendering or buffering-end info already did.
					mRebuffering = true;
					// This starts the 500 ms progress loop in mPlayHandler.
					Message msg = mPlayHandler.obtainMessage(MSG_PROGRESS);
					mPlayHandler.sendMessage(msg);					
				}
				catch (IllegalArgumentException e)
				{
					e.printStackTrace();
					mErrors = true;
					fireEvent(3);
				} 
				catch (IllegalStateException e)
				{
					e.printStackTrace();
					mErrors = true;
					fireEvent(3);
				}
				catch (IOException e)
				{
					e.printStackTrace();
					mErrors = true;
					fireEvent(3);
				}
			}
		}
	};

	
	/**
	 * Notifies analytics for the event types it maps, then every listener in turn. It returns
	 * false if any listener refused the event; with no listeners it returns true.
	 */
	private boolean fireEvent(int iEventType) 
	{
		Log.d("Android SDK", "Fire event: " + iEventType);
		
		// Intercepting player events with media analytics
		if (mAnalyticsPlugin != null)
		{
			switch(iEventType) 
			{
				case 11:
					mAnalyticsPlugin.handleFullScreen(isFullScreen());
					break;
				case 1:
					mAnalyticsPlugin.handlePlayEnd(EndReasonCodes.Play_End_Detected.toString());
					break;
				case 2:
					// Event 2 during a seek or bitrate switch does not start a new analytics play,
					// but still reports the fullscreen state.
					if (!mIsSeeking && !mIsSwitchingBitrate)
					{
						mAnalyticsPlugin.setData("deliveryType", isLive() ? "L" : "O");
				    	mAnalyticsPlugin.handlePlay();
					}
					mAnalyticsPlugin.handleFullScreen(isFullScreen());
					break;
				case 3:
					mAnalyticsPlugin.handleError(ErrorCodes.Stream_Not_Found.toString());
					break;
				case 4:
					mAnalyticsPlugin.handleBufferStart();
					break;
				case 5:
					mAnalyticsPlugin.handleBufferEnd();
					break;
				case 7:
					mAnalyticsPlugin.handleSwitchedTo((int)getCurrentBitrate());
					break;
			}	
		}
		
		boolean bRes = true;
		for (int i = 0; i < mListeners.size(); i++)
		{
			// Once one listener returns false, the condition short-circuits and the remaining
			// listeners are not called at all.
			if (!bRes || !mListeners.get(i).onPlayerEvent(iEventType))	
			{
				bRes = false;
			}
		}
		return bRes;
	}
	
	private boolean fireExtendedEvent(int iEventType, int arg1, int arg2) 
	{
		Log.d("Android SDK", "Fire extended event: " + iEventType);
		
		// Seek end is reported to media analytics
		if (iEventType == 10)
		{
			// arg1 is taken as seconds and passed to analytics in milliseconds.
			if (mAnalyticsPlugin != null)
		    	mAnalyticsPlugin.handleSeekEnd(arg1 * 1000.0F);
		}
		
		boolean bRes = true;
		for (int i = 0; i < mListeners.size(); i++)
		{
			if (!bRes || (!mListeners.get(i).onPlayerExtendedEvent(iEventType, arg1, arg2)))	
			{
				bRes = false;
			}
		}
		return bRes;
	}

	@Override
	public void onBufferingUpdate(MediaPlayer mp, int percent)
	{
		LogManager.log(TAG, "MediaPlayerEvent - OnBuffering: " + percent);
		// MediaPlayer reports this as a percentage from 0 to 100 of the content buffered.
		mCurrentBufferingProgress = percent;
	}
	
	private void resetLog() {
		try {
			// "logcat -c" clears the device log buffer; a failure to run it is ignored.
			Runtime.getRuntime().exec(new String[]{"logcat","-c"});
		} catch (IOException e) {
		}
	}

	private void postDebugData() {
		Thread t = new Thread() {
			public void run() 
			{
		    	
				String sDeviceId = Utils.getDeviceId(mContext);
				// The screen entry is this view's size, not the display's, and the FPS entry comes
				// from getAvgFPS, which returns 0.
				String sInfo = String.format("Id: %s\r\nDevice: %s\r\nModel: %s\r\nAndroid Os: %s\r\nCpu Abi: %s\r\nScreen: %dx%d\r\nAvg FPS: %d\r\nUrl: %s\r\nStreams:\r\n%s\r\nError: %d", 
						sDeviceId,
						Build.DEVICE, 
						Build.MODEL, 
						Build.VERSION.RELEASE, 
						Build.CPU_ABI,
						getWidth(),
						getHeight(),
						getAvgFPS(),
						mStreamUrl,
						getStreamsInfo(),
						getLastHttpErrorCode());
				LogManager.log("Android Player Report", sInfo);
				
				if (mDebugUrl != null)
				{
					HttpURLConnection connection = null;
					DataOutputStream outputStream = null;
		    		try
		    		{
			            String lineEnd = "\r\n";
			            String twoHyphens = "--";
			            String boundary =  "*****";
			            // Every %DEVICE, %TIME and %ERRORCODE in mDebugUrl is replaced with the
			            // device id, the current time in epoch milliseconds and the last HTTP
			            // error code.
			            String sUrl = mDebugUrl.replace("%DEVICE", sDeviceId);
			            sUrl = sUrl.replace("%TIME", "" + System.currentTimeMillis());
			            sUrl = sUrl.replace("%ERRORCODE", "" + getLastHttpErrorCode());
			            URL url = new URL(sUrl);
			            connection = (HttpURLConnection) url.openConnection();
			            
			            connection.setDoInput(true);
			            connection.setDoOutput(true);
			            connection.setUseCaches(false);

			            connection.setRequestMethod("POST");

			            connection.setRequestProperty("Connection", "Keep-Alive");
			            // The body is built by hand as one multipart part: an opening boundary
			            // line, a blank line, the report, the log text and the closing boundary.
			            connection.setRequestProperty("Content-Type", "multipart/form-data;boundary=" + boundary);

			            outputStream = new DataOutputStream(connection.getOutputStream());

			            // start content wrapper
			            outputStream.writeBytes(twoHyphens + boundary  + lineEnd);
			            outputStream.writeBytes(lineEnd);

			            outputStream.writeBytes(sInfo);
			            outputStream.writeBytes(lineEnd);

			            String logData = "\n\n\n********* LOG **********\n" + getLogLines();
			            outputStream.writeBytes(logData);

			            // end content wrapper
			            outputStream.writeBytes(twoHyphens + boundary  + twoHyphens + lineEnd);

			            outputStream.flush();

			            // Reading the response message is what makes HttpURLConnection send the
			            // request and wait for the server.
			            LogManager.log("Android Player Report", connection.getResponseMessage());
			            LogManager.log("Android Player Report", "" + connection.getResponseCode());
			            
			            // close streams
			            outputStream.close();
			        } 
		    		catch (MalformedURLException e) 
		    		{
		                e.printStackTrace();
		            } 
		    		catch (IOException e) 
		            {
		                e.printStackTrace();
		            }
		    		finally
		    		{
		    			// The stream may already have been closed in the try block; closing it a
		    			// second time has no effect, and errors here are ignored.
		    			if (outputStream != null)
		    			{
		    				try
		    				{
		    					outputStream.close();
		    				}
		    				catch (IOException e)
		    				{
		    				}
		    			}
		    			if (connection != null)
		    				connection.disconnect();
		    		}
				}
			}
		};
        t.start();
	}
	
	private String getLogLines() 
	{
		BufferedReader reader = null;
		StringBuilder log = new StringBuilder();	    
	    try 
	    {
	        // "-d" dumps the buffer and exits, so the read loop ends. The filter keeps
	        // AndroidRuntime errors and every level of the player's own log tag, and silences all
	        // other tags.
	        Process mLogcatProc = Runtime.getRuntime().exec(new String[] {"logcat", "-d", "AndroidRuntime:E AkamaiPlayer:V *:S" });
	        reader = new BufferedReader(new InputStreamReader(mLogcatProc.getInputStream()));
	 
	        String line;
	        String separator = System.getProperty("line.separator");
	 
	        while ((line = reader.readLine()) != null) 
	        {
	            log.append(line);
	            log.append(separator);
	        }
	    } 
	    catch (IOException e)
	    {
	    } 
	    finally 
	    {
	        if (reader != null) 
	        {
	            try 
	            {
	                reader.close();
	            } 
	            catch (IOException e)
	            {
	            }
	        }
	    }
	 
	    return log.toString();
	}

	@Override
	public void setDebugingActive(Boolean value) {
		mDebuggingActive = value;
	}

	@Override
	public void setDebugUrl(String value) {
		mDebugUrl = value;		
	}

	@Override
	public void setUseBufferingWhenStarting(boolean bInValue) {
		LogManager.error(TAG,"setUseBufferingWhenStarting not available in hardware decoding mode");
	}

	@Override
	public void setManualSwitching(boolean bInValue) {
		LogManager.error(TAG,"setManualSwitching not available in hardware decoding mode");		
	}

	@Override
	public void clearRenderBuffer() {
		// NOT IN THIS VERSION		
	}

	@Override
	public int getRebuffers() {
		return mRebuffersCount;
	}

	@Override
	public int getBitratesSwitchesUp() {
		// NOT IN THIS VERSION
		return 0;
	}

	@Override
	public int getBitratesSwitchesDown() {
		// NOT IN THIS VERSION
		return 0;
	}

	@Override
	public double getRebufferingTime() {
		return mRebufferingTime;
	}

	@Override
	public long getFPS() {
		// NOT IN THIS VERSION
		return 0;
	}

	@Override
	public long getAvgFPS() {
		// NOT IN THIS VERSION
		return 0;
	}

	@Override
	public double getEncodedFPS() {
		// NOT IN THIS VERSION
		return 0;
	}

	@Override
	public String getProtocol() 
	{
		return "HLS";
	}

	@Override
	public String getServerIp() {
		return mServerIp;
	}

	@Override
	public int getServerPort() {
		return mServerPort;
	}

	@Override
	public int getLastHttpErrorCode() {
		return mLastHttpErrorCode;
	}

	@Override
	public int getLastMeasuredBandwidth() {
		return mLastReportedBandwidth;
	}

	@Override
	public void setVideoQuality(int iInQuality) {
		LogManager.error(TAG,"setVideoQuality not available in hardware decoding mode");
	}
	
	@Override
	public void setAvoidAudioOnlyStreams(boolean bInValue) {
		LogManager.error(TAG,"setAvoidAudioOnlyStreams not available in hardware decoding mode");
	}
	
	@Override
	public void setLicense(String license) {
		// A null license is ignored and keeps the previous one. A non-null license is checked at
		// once, and checked again by each play request.
		if (license != null)
		{
			mLicense  = license;
			mIsLicenseValid = mLicenseManager.checkLicense(mLicense);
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
		// This is also true before any license has been set or checked, because mIsLicenseValid
		// starts false.
		return !mIsLicenseValid;
	}

	@Override
	public void setDropFrames(boolean value) {
		LogManager.error(TAG, "SetDropFrames not implemented");
	}

	@Override
	public void setUseMultiThread(boolean value) {
		LogManager.error(TAG,"setUseMultiThread not available in hardware decoding mode");
	}

	@Override
	public void setHLSStartingAlgorithm(int mode) {
		// NOT IN THIS VERSION
	}

	@Override
	public void setNetSessionMode(int mode) {
		// NOT IN THIS VERSION
	}

	@Override
	public void setLogEnabled(boolean value) {
		LogManager.setLogEnabled(value);
	}


	@Override
	public String getVersionDescription() {
		return "Java Lib Version: 4.4.2";
	}
	
	
	@SuppressLint("MissingSuperCall")
	@Override
	protected void onDetachedFromWindow() 
	{
		LogManager.log(TAG, "View Detached");
		// Setting mQuit first stops a pending mPlayTask from touching the player after stop() has
		// nulled it.
		mQuit = true;
		stop();
	}

	@Override
	public String about() {
		return "This software uses source code of FFmpeg licensed under the LGPLv3 and its source code can be downloaded from the following url: ";
	}

	@Override
	public void setMediaAnalyticsConfigUrl(String configUrl) {		
		// Each call replaces the plugin with a new one; fireEvent, pause, resume, seek and stop
		// forward to it only while it is non-null.
		mAnalyticsPlugin = new AnalyticsPlugin(mContext, configUrl);
		mAnalyticsPlugin.setData("device", "Android-NB-SDK");
		mAnalyticsPlugin.setData("os","Android - " + Build.VERSION.RELEASE);
		mAnalyticsPlugin.setData("contentType","PMD");
		
			
		// The callbacks object gives the plugin pull access to position, size and server data for
		// the rest of the session.
		mAnalyticsPlugin.handleSessionInit(mMediaAnalyticsCallbacks, false);
	}

	@Override
	public void setMediaAnalyticsViewerId(String viewerId) {	
    	AnalyticsPlugin.setViewerId(viewerId);
	}

	@Override
	public long getBytesLoaded() {
		return mBytesDownloaded;
	}

	@Override
	public Boolean isBitrateSupported(int iBitrateIndex) {
		return null;
	}

	@Override
	public void setAvoidIncompatibleVideoProfiles(boolean bInValue) {
		// NOT IN THIS VERSION
	}

	@Override
	public void setAvoidIncompatibleVideoResolutions(boolean bInValue) {
		// NOT IN THIS VERSION		
	}
	
	public void onSeekComplete(MediaPlayer mp) 
	{
		LogManager.log(TAG, "MediaPlayerEvent. Seeking completed");
		mIsSeeking = false;
		fireEvent(5);
	}

	


	/**
	 * Caches the duration in whole seconds, so 125400 ms becomes 125, and fires event 2 only the
	 * first time in a play session. It is called from the info callbacks and the progress handler.
	 */
	void setPlaybackAsStarted() {
		mDuration = mMediaPlayer.getDuration() / 1000;
		if (!mPlaybackStartedEventSend)
		{
			fireEvent(2);
			mPlaybackStartedEventSend = true;
		}
	}

	@Override
	public void setDefaultAudioConfig(int sample_rate, int channels) {
		// NOT IN THIS VERSION		
	}

	@Override
	public void setInitialSeekingPosition(int iInNewPos) {
		// NOT IN THIS VERSION		
	}

	@Override
	public int[] getLocationOnScreen() {
		// Fills a new two-element array with the view's x and y position on screen.
		int[] videoLocation = new int[2];
		super.getLocationOnScreen(videoLocation);
		return videoLocation;
	}

	@Override
	public String getStreamUrl() {
		return mStreamUrl;
	}

	@Override
	public int getLastErrorCode() 
	{
		return getErrorCode(getLastHttpErrorCode());
	}

	private int getErrorCode(int httpErrorCode) 
	{
		int errorCode;
		if (httpErrorCode == 403) 
		{
			errorCode = 3;
		} 
		else if (httpErrorCode >= 400 && httpErrorCode < 600) 
		{
			errorCode = 2;
		}
		else
		{
			errorCode = 1;
		}
		return errorCode;
	}

	@Override
	public void setMediaAnalyticsData(String key, String value) {
		if (mAnalyticsPlugin != null)
	    	mAnalyticsPlugin.setData(key, value);		
	}

	@Override
	public void setMediaAnalyticsViewerDiagnosticsId(String viewerId) {
    	AnalyticsPlugin.setViewerDiagnosticsId(viewerId);	
	}

	@Override
	public long getLastPTS() {
		return 0;
	}
	
}
