/*
 * Loads an HLS playlist through HttpDownloader and PlayListParser, turns its variants into
 * VariantItem descriptions, and then drives one SegmentsDownloader for the chosen bitrate.
 * loadMainPlaylist must run first, because it fills the parser and the cookies that start later
 * hands to the segments downloader. start, stop and seekTo replace, halt or reposition that
 * downloader. The status getters forward to it and return fixed defaults while none exists.
 * Failures are reported to the shared MemoryBufferProcessor instead of being thrown.
 */
package com.akamai.media.hls;

import android.util.Log;

import com.akamai.utils.LogManager;

import java.util.ArrayList;
import java.util.Hashtable;

public class HlsClient {
	private static final String TAG = "Android SDK HW - HlsClient";
    private PlayListParser  mParser = null;
    private SegmentsDownloader mSegmentsDownloader = null; 
    private MemoryBufferProcessor mProcessor;
    /**
     * Cookies returned with the main playlist. It stays null when the response set none, and
     * stop(true) clears it.
     */
    private Hashtable<String, String> mCookies = null;

    public HlsClient(MemoryBufferProcessor processor) {
		mProcessor = processor;
		mParser = new PlayListParser();
    }
    
	/**
	 * Returns one VariantItem per parser item, in parser order. Returns null on a failed download,
	 * an invalid playlist or a null item list, and the first two cases also record an error code
	 * on the processor.
	 */
	public VariantItem[] loadMainPlaylist(String playListPath) {
		VariantItem[] variantItems = null;
		LogManager.log(TAG, "loadMainPlaylist. URL: "+playListPath);
		
        HttpDownloader downloader = new HttpDownloader();
        byte[] buffer = downloader.loadFile(playListPath, null, true);
        if (buffer == null) {
			Log.e(TAG, "Failed to load " + playListPath);
			// Code 0 marks a download failure and carries the HTTP status the downloader saw.
			mProcessor.setLastErrorCode(0, downloader.getLastHttpResponseCode());
		}
		else {
			LogManager.log(TAG, "Main play list downloaded");
			mCookies = downloader.getCookies();

			String  playLisString =  new String(buffer);
			mParser.load(playListPath, playLisString, mCookies);
			if (mParser.isValid()) {
				if (!mParser.isMasterPlaylist()) {
					mParser.clearItems();
					// if this is media playlist not master playlist then add it to the "items" member of the parser
					mParser.addVariant(playListPath, 1);
				}
				
				ArrayList<MediaSegmentsInfo> items = mParser.items();
				if (items != null) {
					variantItems = new VariantItem[items.size()];
					for (int i=0; i<items.size(); i++) {
						VariantItem item = new VariantItem(
								items.get(i).getBandwidth(),
								items.get(i).getVideoResolutionWidth(),
								items.get(i).getVideoResolutionHeight(),
								items.get(i).getVideoCodec(),
								items.get(i).getVideoCodecProfile(),
								items.get(i).getAudioCodec()
								);
						variantItems[i] = item;
						items.get(i).printInfo();
					}
				}
			}
			else {
				// Playlist is not valid
		    	mProcessor.setLastErrorCode(-1, mParser.getLastHTTPErrorCode());
			}
		}
		return variantItems;
	}
	
    /**
     * Requires a valid playlist from loadMainPlaylist. Matching uses exact equality, so bandwidths
     * 800000, 1200000, 800000 with videoBitrate 800000 use item 0 as main and item 2 as backup;
     * any later matches are ignored. Returns false when nothing matches, otherwise starts a fresh
     * downloader and returns true.
     */
    public boolean start(int videoBitrate, int initialBuffering, int timeShiftInSec, int startPosition, boolean isPrimaryURL) {
    	LogManager.log(TAG, "start. Bandwidth: "+videoBitrate);

		if (mParser.isValid()==false) {
			return false;
		}

        // Find the variant that matches the selected bandwidth; a second match is used as backup
		String url = null; 
		String backupUrl = null;
        ArrayList<MediaSegmentsInfo> items = mParser.items();
    	if (items != null) {
			for (int i=0; i<items.size(); i++) {
				
				MediaSegmentsInfo item = items.get(i);
				if (items.get(i).getBandwidth() == videoBitrate) { 
					if (url==null) {
						url = item.getUrl();
					}
					else {
						backupUrl = item.getUrl();
						break;
					}
				}
			}
			
			if (url==null) {
				return false;
			}
		}
		else {
			return false;
		}
		
		// The previous downloader is stopped before its reference is replaced, so it does not keep
		// fetching unreferenced.
		stopDownloader();
		mSegmentsDownloader = new SegmentsDownloader(mProcessor, url, backupUrl, mCookies);
    	mSegmentsDownloader.start(initialBuffering, timeShiftInSec, startPosition, isPrimaryURL);

		return true;
    }
    
    /**
     * With destroyDownloader false the stopped downloader is kept, so the getters still report its
     * values. With true it and the cookies are dropped, so a later start sends no cookies until
     * loadMainPlaylist runs again.
     */
    public void stop(boolean destroyDownloader) {
    	LogManager.log(TAG, "stop");
		stopDownloader();
		if(destroyDownloader) {
			mSegmentsDownloader = null;
			mCookies = null;
		}
    }
    
    /**
     * Returns null when no downloader has been started.
     */
    public SeekResult seekTo(int positionInMS) {
    	SeekResult result = null;
    	if(mSegmentsDownloader != null) {
    		LogManager.log(TAG, "seekTo:"+positionInMS);
    		result = mSegmentsDownloader.seekTo(positionInMS);
    	}
		return result;
    }
    
    /**
     * Synchronized on this client, so overlapping calls stop the current downloader one at a time.
     */
    private synchronized void stopDownloader() {
    	LogManager.log(TAG, "stopDownloaderThread");
		if (mSegmentsDownloader != null) {
			mSegmentsDownloader.stop();
		}
    }
    
    /**
     * These getters forward to the current downloader and return defaults without one: 0 here and
     * for the counters, true for isPlayingPrimary, false for isLive, null for getPosition and -1
     * for getMediaSequenceForSegment.
     */
    public int getDuration() {
    	return (mSegmentsDownloader!=null) ? mSegmentsDownloader.getStreamDuration() : 0;
    }
    
    public int getDVRLength() {
    	return (mSegmentsDownloader!=null) ? mSegmentsDownloader.getSegmentsBeforeLiveDuration() : 0;
    }
    
    public int getNumberOfSegmentsInQueue() {
    	return (mSegmentsDownloader!=null) ? mSegmentsDownloader.getNumberOfSegmentsInQueue() : 0;
    }

    public long getNumberOfBytesDownloaded() {
    	return (mSegmentsDownloader!=null) ? mSegmentsDownloader.getNumberOfBytesDownloaded() : 0;
    }
    
    public boolean isPlayingPrimary() {
    	return (mSegmentsDownloader!=null) ? mSegmentsDownloader.isPlayingPrimary() : true;
    }

    public boolean isLive() {
    	return (mSegmentsDownloader!=null) ? mSegmentsDownloader.isLive() : false;
    }
    
    public int getClientBandwidth() {
    	return (mSegmentsDownloader!=null) ? mSegmentsDownloader.getClientBandwidth() : 0;
    }

    public PositionResult getPosition(String dataURI, int deltaTimeInMS) {
    	return (mSegmentsDownloader!=null) ? mSegmentsDownloader.getPosition(dataURI, deltaTimeInMS) : null;
    }
    
    public int getMediaSequenceForSegment(String dataURI) {
    	return (mSegmentsDownloader!=null) ? mSegmentsDownloader.getMediaSequenceForSegment(dataURI) : -1;
    }

    public int getStartPositionOffset() {
    	return (mSegmentsDownloader!=null) ? mSegmentsDownloader.getStartPositionOffset() : 0;
    }
    
}
