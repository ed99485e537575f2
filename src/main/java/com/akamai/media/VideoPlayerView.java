package com.akamai.media;

import java.util.Date;

/**
 * Contract for a player view, together with the int and String constants its setters take.
 * Interface fields are implicitly public static final. Those with constant initializers, VERSION
 * included, are inlined into calling classes at compile time, so a changed value here does not
 * reach callers until they are recompiled.
 */
public interface VideoPlayerView {
	/**
	 * <b>SDK version string</b>
	 */
	public static final String VERSION = "4.4.2";

	/**
	 * Method for playing a video URL.
	 * @param URL A <b>String</b> containing the url to be played. 
	 */
	public void playUrl(String URL);
	
	/**
	 * Method for playing a video URL on the specified player location.
	 * @param URL A <b>String</b> containing the url to be played.
	 * @param startingPositionSeconds The initial position for starting playing, in seconds.
	 */
	public void playUrl(String URL, int startingPositionSeconds);
	
	/**
	 * Method for playing an audio URL.
	 * @param URL A <b>String</b> containing the url to be played.
	 */
	public void playAudioUrl(String URL);
	
	/**
	 * Method for playing an audio URL on the specified player location.
	 * @param URL A <b>String</b> containing the url to be played.
	 * @param startingPositionSeconds The initial position for starting playing, in seconds.
	 */
	public void playAudioUrl(String URL, int startingPositionSeconds);
	
	/**
	 * Method for playing a feed loaded from a URL.
	 * @param feedUrl A <b>String</b> containing the feed url.
	 */
	public void playFeedFromUrl(String feedUrl);
	
	/**
	 * Method for playing a feed given as JSON.
	 * @param feedJson A <b>String</b> containing the feed JSON.
	 */
	public void playFeedFromJson(String feedJson);

	/**
	 * Method for resuming a playback pause.
	 */
	public void resume(); 

	/**
	 * Method for pausing the current media stream.
	 */
	public void pause();
	
	/**
	 * Method for stopping the media stream.
	 */
	public void stop();
	
	/**
	 * Method for seeking the current media stream.
	 * @param seek An <b>INT</b> value containing the seek position.
	 * @param waitingMillisecondsForQuickSeeking Milliseconds to wait for quick seeking.
	 */
	public void seek(int seek, int waitingMillisecondsForQuickSeeking);

    /**
     * Method for seeking the current media stream to live.
     */
    public void seekToLive();

	/**
	 * Method for getting video bit-rate.
	 * @return Returns a <b>long</b> value containing the video bit-rate.
	 */
	public long getCurrentBitrate();

	/**
	 * Method for getting current player position.
	 * @return Returns an <b>INT</b> value containing the player's current position
	 */
	public int getTimePosition();
	
	/**
	 * Method for getting current player position in milliseconds.
	 * @return Returns a <b>long</b> value containing the player's current position in milliseconds
	 */
	public long getTimePositionMS();
	
	/**
	 * Method for getting current player date position.
	 * @return Returns a <b>Date</b> value containing the player's current position
	 */
	public Date getTimePositionAsDate();

	/**
	 * Method for getting current player duration.
	 * @return Returns an <b>INT</b> value containing the player's duration
	 */
	public int getDuration();

	/**
	 * Method for getting buffer percentage.
	 * @return Returns an <b>INT</b> value containing the player's buffer percentage
	 */
	public int getBufferingPercentage();

	/**
	 * Method for enabling full screen mode on player.
	 * @param fullscreen A <b>Boolean</b> value. True to enable full screen mode, False otherwise.
	 */
	public void setFullScreen(boolean fullscreen);	

    /**
     * Method for getting full screen mode on player.
     * @return Returns a <b>Boolean</b> value. True if it's full screen mode, False otherwise.
     */
    public boolean isFullScreen();

	/**
	 * Method for setting full screen mode on player.
	 * @param fullscreenMode An <b>int</b> value indicating the full screen mode to be set. <br>
	 *        The possible values are: FULLSCREEN_MODE_NONE, FULLSCREEN_MODE_KEEP_ASPECT_RATIO, FULLSCREEN_MODE_TOTAL.
	 */
	public void setFullScreenMode(int fullscreenMode);
	
	/**
	 * Method for getting full screen mode on player.
	 * @return Returns an <b>int</b> value of full screen mode.
	 * @see #setFullScreenMode
	 */	
	public int getFullScreenMode();
	
	/**
	 * Method to set the user event listener. Any event of the player will be captured here.
	 * @param eventsListener The object that will implement the methods of the IPlayerEventsListener interface.
	 */
	public void setEventsListener(IPlayerEventsListener eventsListener);

	/**
	 * Method to set the video bit-rate to play.
	 * @param bitrate An <b>int</b> value indicating the bit-rate to be set.
	 */	
	public void setBitrateToPlay(int bitrate) throws Exception;
	
	/**
	 * Method to switch to the next higher bit-rate.
	 */
	public void switchBitrateUp() throws Exception;
	
	/**
	 * Method to switch to the next lower bit-rate.
	 */
	public void switchBitrateDown() throws Exception;
	
	/**
	 * Method to set the default Audio Config to play in case the Audio preferred is not available. Example for HE-AAC: 44100 (Sample Rate),1 (Channels)
	 * @param sampleRate The audio sample rate.
	 * @param channels The number of audio channels.
	 */		
	public void setDefaultAudioConfig(int sampleRate, int channels);
	
	/**
	 * Getter for the audio compatibility check of the bitrate at the given index.
	 */
	public Boolean isBitrateSupported(int bitrateIndex);
	
	/**
	 * Returns the number of bitrates available in the URL.
	 */	
	public int getBitratesCount();

	/**
	 * Returns the bitrate at the specified index.
	 */
	public int getBitrateByIndex(int index);

	/**
	 * Returns the index of the bitrate passed as a parameter.
	 */
	public int getIndexByBitrate(int bitrate);
        
    /**
     * Returns the information about the streams.
     */
    public String getStreamsInfo();

    /**
	 * Method to set the video bit-rate index to be used when the stream is started.
	 * @param index An <b>int</b> value indicating the index of bit-rate in the manifest to be set by default.
	 */	
	public void setStartingBitrateIndex(int index);				
	
    /* Method to set Video Quality 
     * @param videoQuality An <b>int</b> value indicating the quality, the possible values are:
     *        LOW, MEDIUM, HIGH and AUTO.
     */
    public static final int MEDIA_VIDEO_QUALITY_LOW    = 0;
    /**
     * The quality levels are distinct ints from 0 (LOW) to 3 (AUTO). The block comment above the
     * group describes setVideoQuality at its end, not these constants.
     */
    public static final int MEDIA_VIDEO_QUALITY_MEDIUM = 1;
    public static final int MEDIA_VIDEO_QUALITY_HIGH   = 2;
    public static final int MEDIA_VIDEO_QUALITY_AUTO   = 3;
    /**
     * Takes one of the MEDIA_VIDEO_QUALITY_* values. The parameter is a plain int, so the compiler
     * does not reject other numbers.
     */
    public void setVideoQuality(int videoQuality);

	/**
	 * Method to set the using multi thread
	 * @param useMultiThread : if you want to use multi thread, set to "true"
	 */	
	public void setUseMultiThread (boolean useMultiThread);
	
	/**
	 * Method to getting the video URL
	 * @return A <b>String</b> for video URL.
	 */
	public String getStreamUrl();
	
	/**
	 * Method to set the log out every debugging info
	 * @param active If it is true, the player will make a log out of debugging info.
	 */
    public void setDebugingActive(Boolean active);

	/**
	 * Method to enable or disable the log.
	 * @param enabled If it is true, the log is enabled.
	 */
    public void setLogEnabled(boolean enabled);
	
	/**
	 * Method to get the information of player
	 * @return A <b>String</b> for player info
	 */    
    public String about();
    
	/**
	 * Method to get the version description of player
	 * @return A <b>String</b> for player version description
	 */
    public String getVersionDescription();

    /**
     * These are the values for setHLSStartingAlgorithm below. HLS_STARTING_ALGORITHM_AKAMAI is 0
     * and HLS_STARTING_ALGORITHM_APPLE is 1.
     */
    public static final int HLS_STARTING_ALGORITHM_AKAMAI = 0;
    public static final int HLS_STARTING_ALGORITHM_APPLE = 1;    
	/**
	 * Method to set the HLS starting algorithm.
	 * @param hlsStartingAlgorithm : If set to HLS_STARTING_ALGORITHM_AKAMAI, initialize HLS streams using the Akamai algorithm. 
	 * If set to HLS_STARTING_ALGORITHM_APPLE, initialize HLS streams using the Apple algorithm
	 */      
    public void setHLSStartingAlgorithm(int hlsStartingAlgorithm);
            
    /**
	 * Method to set the debug url.
	 * @param debugUrl A <b>String</b> for debug URL.
	 */
    public void setDebugUrl(String debugUrl);

    /**
	 * Method to set the media analytics configuration URL
	 * @param collectorUrl parameter.
	 */
    public void setMediaAnalyticsConfigUrl(String collectorUrl);        
    
    /**
	 * Method to set the viewer id for media analytics
	 * @param mediaAnalyticsViewerId parameter.
	 */
    public void setMediaAnalyticsViewerId(String mediaAnalyticsViewerId);    

    /**
	 * Method to set the diagnostic viewer id for media analytics
	 * @param mediaAnalyticsViewerDiagnosticsId parameter.
	 */
    public void setMediaAnalyticsViewerDiagnosticsId(String mediaAnalyticsViewerDiagnosticsId);    
    
    /**
	 * Method to set custom static piece of data for media analytics.
	 * @param key: one of the dimension keys e.g "asset_name".
	 * @param value: value of the key above
	 */
    public void setMediaAnalyticsData(String key, String value);  
	
    /**
     * Fullscreen modes start at 1, so 0 matches none of them and cannot be confused with
     * FULLSCREEN_MODE_NONE. These are set through setFullScreenMode and are a separate setting
     * from the boolean taken by setFullScreen.
     */
    public static final int FULLSCREEN_MODE_NONE              = 1;
	public static final int FULLSCREEN_MODE_KEEP_ASPECT_RATIO = 2;	
	public static final int FULLSCREEN_MODE_TOTAL             = 3;

	/**
	 * Method that returns is playing some media.
	 * @return Returns is playing an media.
	 */
	public boolean isPlaying();
	
	/**
	 * The error codes share one int range from 0 to 6, with ERROR_SUCCESS = 0 meaning no error. A
	 * new code needs a value not already used here.
	 */
	public static final int ERROR_SUCCESS                   = 0; // No error 
	public static final int ERROR_NETWORK_UNAVAILABLE       = 1; // Not able to connect to the resource 
	public static final int ERROR_NETWORK_RESOURCE_DONT_EXIST = 2; // The resource is not available 
	public static final int ERROR_NETWORK_SECURITY_ISSUE    = 3; // Network security issue
	public static final int ERROR_FORMAT_UNKNOWN            = 4; // Resource not handled 
	public static final int ERROR_RESOURCES_ISSUE           = 5; // Resources issue
	public static final int ERROR_TS_SEGMENT_INVALID        = 6; // Invalid segment
    
    /**
	 * Method to enable the drop frames.
	 * @param enabled If it's true, frames may be dropped.
	 */    
	public void setDropFrames(boolean enabled);
	
	/**
	 * Method to get the average FPS.
	 * @return Returns the average FPS.
	 */    
	public long getAvgFPS();
	
	/**
	 * Method to get the encoded FPS.
	 * @return Returns the encoded FPS.
	 */	
	public double getEncodedFPS();
	
	/**
	 * Method to get the real FPS.
	 * @return Returns the real FPS.
	 */	
	public long getFPS();
	

	/**
	 * Method to enable the manual bitrate switching
	 * @param enabled If true, bitrate switching is manual
	 */ 
	public void setManualSwitching(boolean enabled);
	
	/**
	 * Method that returns the number of rebuffers
	 * @return the number of times the playback switched to Buffering mode
	 */ 
	public int getRebuffers();
	
	/**
	 * Method that returns the total rebuffering time
	 * @return the total rebuffering time
	 */ 
	public double getRebufferingTime();
	
	/**
	 * These are the values for setRebufferingMode: MANUAL is 0 and AUTOMATIC is 1. The buffer
	 * length is a separate setting made through setRebufferingSize.
	 */
	public static final int MEDIA_REBUFFERING_MODE_MANUAL = 0;
	public static final int MEDIA_REBUFFERING_MODE_AUTOMATIC = 1;
	/**
	 * Method to set the rebuffering mode
	 * @param modeRebuffering Mode defining the resume behaviour. If you want to resume it automatically, use MEDIA_REBUFFERING_MODE_AUTOMATIC, otherwise use the MEDIA_REBUFFERING_MODE_MANUAL flag
	 */
	public void setRebufferingMode(int modeRebuffering);
	
	/**
	 * Method to set the rebuffering size
	 * @param bufferLength Length of the buffer
	 */
	public void setRebufferingSize(int bufferLength);
	
    /**
	 * Method to set the maximum bitrate
	 * @param maxBitrate The maximum bitrate that can be played by the player.
	 */  
	public void setMaxBitrate(int maxBitrate);
	
	/**
	 * Method that returns the number of times a rate change increased
	 */ 
	public int getBitratesSwitchesUp();
	
	/**
	 * Method that returns the number of times a rate change decreased
	 */ 
	public int getBitratesSwitchesDown();
            
    /**
	 * Method that sets the boolean to allow or disallow the use of adjust timestamps
	 * @param adjustTimestamps boolean to allow the use of adjust timestamps
	 */ 
    public void setAdjustTimestamps(boolean adjustTimestamps);
    
    
    /**
     * These are the values for setDropWrongTimestampPacketsMode, ranked 0 to 2 from never dropping
     * to always dropping, with ONLY_VOD as the middle case.
     */
    public static final int DROP_WRONG_TIMESTAMP_PACKETS_NEVER     = 0;
    public static final int DROP_WRONG_TIMESTAMP_PACKETS_ONLY_VOD  = 1;
    public static final int DROP_WRONG_TIMESTAMP_PACKETS_ALWAYS    = 2;
    /**
	 * Method that sets the mode for dropping wrong timestamps packets
	 * @param dropWrongTimestampPacketsMode one of the DROP_WRONG_TIMESTAMP_PACKETS_* values
	 */     
    public void setDropWrongTimestampPacketsMode(int dropWrongTimestampPacketsMode);    
    
    public void setUseBufferingWhenStarting(boolean aUseBufferingWhenStarting);
    
    public void clearRenderBuffer();
    
    /**
     * The position is in whole seconds, like startingPositionSeconds in playUrl.
     */
    public void setInitialSeekingPosition(int initialSeekingPositionInSeconds);
	
    /**
	 * Gets the player's position in the DVR
	 */
    public int getPositionInDVR();
    
    
    /**
	 * Gets the timestamp of the last data from server
	 */
    public long getLastPTS();
	
	
    /**
	 * Gets if the player is trying to seek to other position
	 */
    public boolean isSeeking();
		    
    /**
	 * Gets the protocol used by the player
	 */
	public String getProtocol();

	/**
	 * These are the values for setNetSessionMode below. Of the three, only ALLOWED keeps HTTP as a
	 * fallback.
	 */
	public static final int NETSESSION_MODE_DISABLED = 0; //we never use NetSession.
	public static final int NETSESSION_MODE_ALLOWED = 1; //use NetSession if available, always deliver with HTTP in case it is unavailable.
	public static final int NETSESSION_MODE_REQUIRED = 2; //we only want to use NetSession and don't want to serve with HTTP

	/**
	 * Method to set the mode for using NetSession
	 * @param mode 
	 * Possible options:
	 * NETSESSION_MODE_DISABLED;
	 * NETSESSION_MODE_ALLOWED;
	 * NETSESSION_MODE_REQUIRED;	
	 */
	public void setNetSessionMode (int mode);
	   
    /**
	 * Gets the server IP address
	 */
	public String getServerIp();    
	
    /**
	 * Gets the server port
	 */
	public int getServerPort();        
		
	
	/**
	 * Returns if it's paused.
	 * @return Returns if is paused.
	 */
	public boolean isPaused();

	/**
	 * Returns if there is an error.
	 * @return Returns if there is an error.
	 */	
	public boolean isError();
	
	/**
	 * Returns the error.
	 * @return Returns the error.
	 */		
	public int getLastErrorCode();
        
    /**
     * This is separate from getLastErrorCode, and none of the ERROR_* constants above name its
     * values.
     */
    public int getLastHttpErrorCode();


	/**
	 * Returns if the stream is live.
	 * @return Returns if the stream is live.
	 */		
	public boolean isLive();

	/**
	 * Returns the audio only stream mode.
	 * @return Returns true: only the audio descriptions are played, or false: normal mode.
	 */		
	public boolean isAudioOnly();
	
	/**
	 * Get the video width in Pixels.
	 * @returns Video width in Pixels. 
	 */
	public int getVideoWidth();	

	/**
	 * Get the video height in Pixels.
	 * @returns Video height in Pixels. 
	 */
	public int getVideoHeight();
     
	/**
	 * Get the width available to use in Pixels.
	 * @returns Width available to use in Pixels. 
	 */
	public int getWidth();	

	/**
	 * Get the height available to use in Pixels.
	 * @returns Height available to use in Pixels. 
	 */
	public int getHeight();
	

	/**
	 * Method that returns the total bytes downloaded.
	 * @returns Total Bytes Loaded
	 */  	
	public long getBytesLoaded();
    
    /**
	 * Returns the last measured bandwidth
	 */	
    public int getLastMeasuredBandwidth();
	
	
	/**
	 * Returns if the playback is finished
	 */	
	public boolean isFinished();
	
	/**
	 * Lifecycle callback for when the host is paused
	 */
	public void onPause();
	
	/**
	 * Lifecycle callback for when the host is resumed
	 */
	public void onResume();
	
	/**
	 * Lifecycle callback for when the host is destroyed
	 */
	public void onDestroy();

	/**
	 * Method to check if the license is expired
	 * @returns true if the license is expired
	 */
	public boolean isLicenseExpired();
	/**
	 * Method to retrieve the license expiration date
	 * @returns the license expiration date
	 */
	public Date getLicenseExpirationDate();
	
	/**
	 * Method to retrieve the license key package name
	 * @returns the license key package name
	 */
	public String getLicensePackageName();
	/**
	 * Method to set the license key.
	 * @param license The license key.
	 */
	public void setLicense(String license);

	/**
	 * Returns the DVR length of the stream
	 */
	public long getDVRLength();
	
	public int[] getLocationOnScreen();
	
	/**
	 * Set disable the dynamic audio feature
	 */
	public void setDisableDynamicAudioFeature (boolean disable);
	
	/**
	 * Set avoid incompatible video profiles
	 */
	public void setAvoidIncompatibleVideoProfiles (boolean avoid);
        	
	/**
	 * Set avoid incompatible video resolutions
	 */
	public void setAvoidIncompatibleVideoResolutions (boolean avoid);
	
	/**
	 * Set avoid AudioOnly Streams
	 */
	public void setAvoidAudioOnlyStreams (boolean avoid);
}
