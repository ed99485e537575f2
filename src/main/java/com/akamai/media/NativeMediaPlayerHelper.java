/*
 * Java side of a JNI bridge: the native methods drive a streaming media player in library
 * androidsdk-native, while the on* methods forward video, audio, buffering and end-of-playback
 * notifications to one listener and return 0. The library loads in a static initializer when the
 * class is first initialized. If loading fails the error is only printed, and each native method
 * then throws UnsatisfiedLinkError when called.
 */
package com.akamai.media;

import android.view.Surface;

import com.akamai.media.hls.PlayingSegmentInfo;

class NativeMediaPlayerHelper 
{
    /**
     * Holds a single listener; setting another replaces it, and null turns forwarding off.
     */
    private onStreamPropertiesChange mEventsListener = null;
    
    public void setOnStreamPropertiesChange(onStreamPropertiesChange listener)
    {
        mEventsListener = listener;
    }
    
    public int onVideoPropertiesChange(int width, int height, int frameRate, int bitrate)
    {
        // Notifications arriving before a listener is set are dropped, and the listener's return
        // value is discarded.
        if(mEventsListener != null)
            mEventsListener.onVideoPropertiesChange(width, height, frameRate, bitrate);
        return 0;
    }
    
    public int onAudioPropertiesChange(int channels, int samplerate, int bitrate)
    {
        if(mEventsListener != null)
            mEventsListener.onAudioPropertiesChange(channels,samplerate,bitrate);
        return 0;
    }
    
    public int onStartBuffering()
    {
        if(mEventsListener != null)
            mEventsListener.onStartBuffering();
        return 0;
    }
 
    public int onEndBuffering()
    {
        if(mEventsListener != null)
            mEventsListener.onEndBuffering();
        return 0;
    }
    
    public int onPlaybackFinished()
    {
        if(mEventsListener != null)
            mEventsListener.onPlaybackFinished();
        return 0;
    }
    
    static 
    {
        try
        {
            // On Android this loads libandroidsdk-native.so from the app's native library path.
            System.loadLibrary("androidsdk-native");
        }
        catch(UnsatisfiedLinkError error)
        {
            // Catching the error lets the class still initialize so the Java-only methods keep
            // working.
            error.printStackTrace();
        }
    }
    
    public interface onStreamPropertiesChange
    {
        public int onVideoPropertiesChange(int width, int height, int frameRate, int bitrate);
        public int onAudioPropertiesChange(int channels, int samplerate, int bitrate);
                
        public int onStartBuffering();
        public int onEndBuffering();
        
        public int onPlaybackFinished();
    }
    
    public native void initEventCallbacks();
    public native boolean initNativeEngine();
    public native boolean createStreamingMediaPlayer();
    public native boolean enqueueBuffer(String URI, byte[] bufferBytes, boolean isFirstBuffer, boolean isDiscontinuity, 
            int estimatedDuration, boolean isEOS);
    
    public native boolean isRebuffering();
    public native long getTimePosition();
    public native void releasePlayer();
    public native void setSurface(Surface target);
    public native void setPlayingPauseState(boolean isPlayingFlag);
    public native int getCurrentPosition(PlayingSegmentInfo info);
    public native int getBitrateOfLastSegmentPushed();
    public native int getBufferInQueue();
    public native boolean isAudioOnly();
    public native boolean isSurfaceAvailable();
    public native void shutdownNativeMediaEngine();
    public native void clearBuffer();
}
