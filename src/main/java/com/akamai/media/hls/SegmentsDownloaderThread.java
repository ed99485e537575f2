/*
 * Runs the playlist refresh loop for a SegmentsDownloader: it downloads the current playlist over
 * HTTP, passes the text to SegmentsDownloader.reloadPlaylist and schedules the next refresh from
 * the last segment's duration. mReloadTime is the shared schedule, moved to now by
 * forcePlaylistUpdate from other threads, and forcePrimaryBackupSwitch sets a flag that the next
 * download attempt consumes. The loop ends on stopThread, after a complete playlist has had every
 * segment handed out, or on a failed reload.
 */
package com.akamai.media.hls;

import android.text.format.Time;
import android.util.Log;

import com.akamai.utils.LogManager;

import java.net.HttpURLConnection;

public class SegmentsDownloaderThread extends Thread {

    private static final String TAG = "Android SDK HW - SegmentsDownloaderThread";
    private SegmentsDownloader mSegmentsDownloader;
    private int mStreamDuration;
    private int mLastSegmentDuration;
    private int mUnchangedCount;
    private Time mReloadTime;
    private Time mLastFailoverTime;
    /**
     * Volatile because stopThread sets it from another thread while the loop and retries poll it.
     */
    private volatile boolean mStop;
    private long mNumberOfBytesDownloaded;

    private  HttpDownloader mHttpLoader;

    /**
     * Fetch attempts per reload, spaced 200 ms apart.
     */
    private final int MAX_DOWNLOAD_RETRIES = 40;

    /**
     * Guarded by this thread object's monitor: set by forcePrimaryBackupSwitch, read and cleared
     * in reloadPlaylist.
     */
    private boolean mForcePlaylistSwitch = false;

    public SegmentsDownloaderThread(SegmentsDownloader segmentsDownloader) {
        mStreamDuration = 0;
        mLastSegmentDuration = 0;
        mReloadTime = null;
        mUnchangedCount = 0;
        mLastFailoverTime =null;
        mSegmentsDownloader = segmentsDownloader;

        mStop = false;

        mReloadTime = new Time();
        mHttpLoader = new HttpDownloader();
        mNumberOfBytesDownloaded = 0;

   }

    /**
     * Cancelling the HTTP download lets a blocked fetch return so the stop flag is seen sooner.
     */
    public void stopThread() {
        mStop = true;
        mHttpLoader.cancelDownload();
    }
    /**
     * Moving the reload time to now makes the loop's next check, within about 200 ms, fetch the
     * playlist.
     */
    public void forcePlaylistUpdate() {
        if (mReloadTime != null) {
            mReloadTime.setToNow();
        }
    }

    public long getNumberOfBytesDownloaded()
    {
        return  mNumberOfBytesDownloaded;
    }

    @Override
    public void run() {
        super.run();
        Time diff = new Time();

        Log.i(TAG,"Running Segment Downloader Thread: "+mStop);

        mNumberOfBytesDownloaded = 0;

        try {
            while (!mStop) {

                // Polls every 200 ms until the scheduled time, so forced updates and stops are
                // noticed quickly.
                if (mReloadTime != null) {
                    diff.setToNow();
                    if (Time.compare(diff, mReloadTime) < 0) {
                        sleep(200);
                        continue;

                    }
                }
                // A complete playlist is not refreshed again: the thread waits until every segment
                // is handed out, then ends.
                if (mSegmentsDownloader.isPlaylistComplete()) {
                    while (mSegmentsDownloader.hasNextMediaSegment() && !mStop) {
                        sleep(200);
                    }
                    if (!mStop) {
                        LogManager.log(TAG, "Playlist is completed");
                        mStop = true;
                    } else {
                        LogManager.log(TAG, "Thread 1: returning *");
                    }
                    return;
                } else {
                    // Any failed reload, download or parse, ends the thread.
                    if (!reloadPlaylist()) {
                        LogManager.error(TAG, "Failed to reload a playlist");
                        return;
                    }
                }
            }
            LogManager.log(TAG, "Thread 1: returning");
        } catch (Exception e) {

            LogManager.error(TAG, "Error in thread: " + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * A request within 8000 ms of the last accepted one is ignored, so repeated segment failures
     * cannot flip streams back and forth rapidly.
     */
    synchronized public void forcePrimaryBackupSwitch ()
    {
        Time failoverTime  = new Time ();
        failoverTime.setToNow();
        if (mLastFailoverTime == null || failoverTime.toMillis(true) - mLastFailoverTime.toMillis(true) > 8000)
        {
            mForcePlaylistSwitch = true;
            mLastFailoverTime = failoverTime;
        }
    }

    private boolean reloadPlaylist ()
    {
        boolean ret = false;
        int retries = 0;
        mHttpLoader.setCookies(mSegmentsDownloader.getCookies());
        byte[] playListData = null;
        String sPlaylistPath = null;
        while (retries < MAX_DOWNLOAD_RETRIES && !mStop) {
            // After a 404, reaching 20 failed attempts requests a switch to the other stream
            // before the next try.
            if (mHttpLoader.getLastHttpResponseCode() == HttpURLConnection.HTTP_NOT_FOUND)
            {
                if (retries == MAX_DOWNLOAD_RETRIES / 2)
                {
                    LogManager.log(TAG, "Primary/backup switch requested by playlist thread");
                    forcePrimaryBackupSwitch();
                }
            }

            boolean doSwitch;
            // Read and cleared together, so a request arriving during the fetch is kept for the
            // next attempt.
            synchronized (this) {
                doSwitch = mForcePlaylistSwitch;
                mForcePlaylistSwitch = false;
            }
            if (doSwitch)
            {
                LogManager.log(TAG, "Primary/backup switch executed by playlist thread and ordered by segment thread");

                mSegmentsDownloader.switchPrimaryBackupStreams();
            }
            sPlaylistPath = mSegmentsDownloader.getPlaylistPath();

            playListData = mHttpLoader.loadFile(sPlaylistPath, null, false);

            if (playListData == null || playListData.length == 0) {
                retries++;
                LogManager.error(TAG, "Failed to load variant playlist: " + mSegmentsDownloader.getPlaylistPath() + ". Number of retries: " + retries + ". Last HTTP code: " + mHttpLoader.getLastHttpResponseCode());
                try {
                    sleep(200);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

            } else {
                break;
            }
        }
        // With no data, the last HTTP status is handed to the buffer processor as the error.
        if (playListData == null) {

            mSegmentsDownloader.getBufferProcessor().setLastErrorCode(0, mHttpLoader.getLastHttpResponseCode());
        } else {
            mNumberOfBytesDownloaded += playListData.length;
            if (!mSegmentsDownloader.reloadPlaylist(sPlaylistPath, new String (playListData))) {
                LogManager.error(TAG, "ReloadPlaylist: Failed to parse variant playlist");
            } else {
                mLastSegmentDuration = mSegmentsDownloader.getLastSegmentDuration();
                if (mLastSegmentDuration == 0) {
                    mLastSegmentDuration = 10;
                }

                //Update timer with next reload.
                if (!mSegmentsDownloader.isPlaylistChanged()) {
                    long nTimeoutValue;
                    if (mUnchangedCount == 0) {
                        nTimeoutValue = (mLastSegmentDuration) * 1000;
                    } else if (mUnchangedCount == 1) {
                        nTimeoutValue = (mLastSegmentDuration) * 1500;
                    } else
                        nTimeoutValue = (mLastSegmentDuration) * 3000;

                    nTimeoutValue = (2 * nTimeoutValue / 3);
                    mUnchangedCount++;
                    mReloadTime.setToNow();
                    mReloadTime.set(mReloadTime.toMillis(false) + nTimeoutValue);
                    ret = true;
                } else {
                    // A changed playlist resets the back-off and schedules the next fetch one
                    // segment duration ahead.
                    mUnchangedCount = 0;
                    long nTimeoutValue = (mLastSegmentDuration) * 1000;
                    mReloadTime.setToNow();
                    mReloadTime.set(mReloadTime.toMillis(false) + nTimeoutValue);
                    ret = true;
                }
            }
        }

        return ret;
    }

    public int getStreamDuration ()
    {
        return mStreamDuration;
    }

}
