/*
 * Tracks which segment of an HLS media playlist is fetched next and hands segments out one at a
 * time to a playlist thread and a segment-processing thread. The playlist thread passes freshly
 * downloaded text to reloadPlaylist, which reparses the playlist and repositions
 * mCurrentSegmentIndex. The processing thread pulls segments through hasNextMediaSegment and
 * getNextMediaSegment, and seekTo can move the index at any time. The playlist, both indexes and
 * the seek offset are shared across threads and guarded by mLock, which is reentrant so locked
 * methods can call each other. start must run once after construction, and stop ends both threads.
 */
package com.akamai.media.hls;

import android.util.Log;

import com.akamai.utils.LogManager;

import java.util.Date;
import java.util.Hashtable;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class SegmentsDownloader {
    private final static String TAG = "Android SDK HW - SegmentsDownloader";
    /**
     * Fixed clock used instead of the current time when mCreateForUnitTesting is set, so
     * getPosition returns repeatable dates in tests.
     */
    public static final Date TEST_DATE = new Date(2100,1,1,5,0,0);
    private boolean mWorkingWithPrimary = true;
    private PlayListParser mPlaylist = null;
    /**
     * False when the last reloadPlaylist call saw text identical, ignoring case, to the loaded
     * playlist; the playlist thread reads it to back off its reload interval.
     */
    private boolean mPlaylistChanged = true;
    /**
     * True until the first pass through reloadPlaylist's positioning, the only pass that uses
     * mLastPlayedSegmentSequence and mStartPosition.
     */
    private boolean mFirstlyLoaded = true;
    /**
     * Set by a primary/backup switch and consumed by the next getNextMediaSegment, which forces a
     * discontinuity on that segment.
     */
    private boolean mNextSegmentIsFromSwitch = false;

    /**
     * Identity of the last segment handed out; later reloads resume after it by sequence when the
     * playlist's media sequence is nonzero, by URL otherwise.
     */
    private String mLastDownloadedSegmentUrl = null;
    private long mLastDownloadedSegmentMediaSequence = 0L;
    /**
     * Index of the next segment to hand out; -1 means no playlist has positioned it, and a value
     * equal to the item count means all listed segments are handed out.
     */
    private int mCurrentSegmentIndex = -1;
    /**
     * Target of a seek in progress, or -1; while set, getNextMediaSegment returns nothing unless
     * the current index equals it.
     */
    private int mSeekingSegmentIndex = -1;
    /**
     * Start time of the segment chosen by the last getSeekingSegmentIndex call, summed from the
     * durations before it.
     */
    private int mSegmentOffset;
    private MemoryBufferProcessor mProcessor;

    //for unit testing purpose
    private boolean mCreateForUnitTesting = false;

    //DVR
    private int mLastPlayedSegmentSequence = -1;
    /**
     * Requested start time for a non-live stream, applied on the first load and then reset to -1;
     * start overwrites it only with a positive value.
     */
    private int mStartPosition = -1;
    private int mStartPositionOffset = 0;
    /**
     * Last DVR position from getPosition, used to smooth its output; -1 makes the next call accept
     * the new position as is.
     */
    private int mLastDVRPositionReturned = -1;
    private SegmentProcessingThread mSegmentProcessingThread;
    private String mPrimaryPlaylistUrl;
    private String mBackupPlaylistUrl;
    private SegmentsDownloaderThread mSegmentsDownloaderThread;
    private final Lock mLock = new ReentrantLock();

    private Hashtable<String, String> mCookies;

    /**
     * Creates both worker threads without starting them; the cookie table is kept as passed and
     * later given to the playlist parser and the playlist thread's HTTP loader.
     */
    public SegmentsDownloader(MemoryBufferProcessor processor,  String primaryVariantUrl, String backupVariantUrl, Hashtable<String, String> cookies) {
        mPlaylist = new PlayListParser();
        mPrimaryPlaylistUrl = primaryVariantUrl;
        mBackupPlaylistUrl = backupVariantUrl;
        mCookies = cookies;
        mProcessor = processor;

        LogManager.log(TAG, "Segments Downloader started. Primary: " + mPrimaryPlaylistUrl + ", Backup: " + mBackupPlaylistUrl);
        mSegmentsDownloaderThread = new SegmentsDownloaderThread(this);
        mSegmentProcessingThread = new SegmentProcessingThread(this);
    }

    /**
     * Resume state is stored before the threads start so the first playlist load sees it. A Thread
     * can be started only once, so a second call throws IllegalThreadStateException. In
     * unit-testing mode no thread starts and tests drive the methods directly.
     */
    public void start(int lastPlayedItemMediaSeguence, int dvrPosition,int startPosition, boolean usePrimaryStream) {
        if (startPosition > 0) {
            mStartPosition = startPosition;
        }
        this.mWorkingWithPrimary = usePrimaryStream;
        mLastPlayedSegmentSequence = lastPlayedItemMediaSeguence;
        mLastDVRPositionReturned = dvrPosition;
        if (!mCreateForUnitTesting) {
            mSegmentsDownloaderThread.start();
            mSegmentProcessingThread.start();
        }
    }

    public int getStreamDuration ()
    {
        return mPlaylist.getDuration();
    }

    public int getClientBandwidth()
    {
        return mSegmentProcessingThread.getClientBandwidth();
    }

    public long getNumberOfBytesDownloaded()
    {
        return mSegmentProcessingThread.getNumberOfBytesDownloaded() + mSegmentsDownloaderThread.getNumberOfBytesDownloaded();
    }

    public boolean isPlayingPrimary ()
    {
        return mWorkingWithPrimary;
    }

    public boolean isFailoverAvailable()
    {
        return mBackupPlaylistUrl != null;
    }

    /**
     * Waits at most two seconds per thread, so this can return while a thread is still finishing.
     */
    void stop () {
        try {

            if (mSegmentsDownloaderThread!= null)
            {
                LogManager.log(TAG, "Stopping mSegmentsDownloaderThread");
                mSegmentsDownloaderThread.stopThread();
                mSegmentsDownloaderThread.join(2000);
                LogManager.log(TAG, "The mSegmentsDownloaderThread is stopped");
            }

            if (mSegmentProcessingThread != null)
            {
                LogManager.log(TAG, "Stopping mSegmentProcessingThread");
                mSegmentProcessingThread.stopThread();
                mSegmentProcessingThread.join(2000);

                LogManager.log(TAG, "The mSegmentProcessingThread is stopped");
            }
        } catch (InterruptedException e) {
            Log.e(TAG, "stopDownloader: " + e.getMessage());
	    }

    }


    public int getNumberOfSegmentsInQueue()
    {
        // Counts the current segment and all after it, e.g. 10 items at index 7 give 3; before
        // positioning the queue is reported empty.
        if (mCurrentSegmentIndex != -1)
        {
            return mPlaylist.items().size() - mCurrentSegmentIndex;
        }
        else
        {
            return 0;
        }
    }

    /**
     * Returns null when the position is out of range or maps to no segment; otherwise the target
     * segment's URL and its start time.
     */
    public SeekResult seekTo(int position)
    {
        SeekResult res = null;
        // A non-live stream accepts any position within its duration; a live one only up to the
        // limit that keeps the last three segments ahead.
        if (!isLive())
        {
            if (position < 0 || position > getStreamDuration()) {
                Log.e(TAG, "Invalid position: " + position + ". Stream Duration: " + getStreamDuration());
                return res;
            }
        }
        else
        {
            int maxSeekTime = getSegmentsBeforeLiveDuration();
            if (position < 0 || position > maxSeekTime)
            {
                Log.e(TAG, "Invalid position: " + position + ". Segments before live duration: " + getSegmentsBeforeLiveDuration());
                return res;
            }
        }


        try {
            mLock.lock();
            mSeekingSegmentIndex = getSeekingSegmentIndex(position);
            // The running download is cancelled before the index moves; the seeking index stays
            // set until getNextMediaSegment reaches it and resets the cancel.
            mSegmentProcessingThread.cancelCurrentDownload();
            mCurrentSegmentIndex = mSeekingSegmentIndex;
            Log.d(TAG, "Seeking - CurrentSegment: " + mCurrentSegmentIndex);
            if (mCurrentSegmentIndex < 0)
            {
                Log.e(TAG, "seekTo failed");
                mSeekingSegmentIndex = -1;
                return res;
            }

            res = new SeekResult();
            MediaSegmentsInfo mediaSegmentInfo = (MediaSegmentsInfo) mPlaylist.items().get(mCurrentSegmentIndex);
            res.SegmentUrl = mediaSegmentInfo.getUrlKey();
            res.Offset = mSegmentOffset;

            // Clearing the DVR memory makes the next getPosition report the new position instead
            // of smoothing toward the old one.
            mLastDVRPositionReturned = -1;
            mStartPositionOffset = 0;
            LogManager.log(TAG, "Seeking position: " + position + " mCurrentSegmentIndex: " + mCurrentSegmentIndex + " " + res.SegmentUrl);
        } finally {
            mLock.unlock();
        }

        return res;
    }

    public boolean isLive ()
    {
        // An event playlist counts as not live, so it is sought and positioned like a finished
        // stream.
        return !mPlaylist.isComplete() && !mPlaylist.isEvent();
    }

    public MediaSegmentsInfo getNextMediaSegment() {
        MediaSegmentsInfo mediaSegmentInfo = null;

        // Checked again after taking the lock, since a reload or seek on another thread can move
        // the index in between.
        if (hasNextMediaSegment()) {
            mLock.lock();
            if (!hasNextMediaSegment()) {
                mLock.unlock();
                return mediaSegmentInfo;
            }

            // Once the index sits on the seek target the seek is finished and the processing
            // thread's cancel flag is cleared.
            if (mSeekingSegmentIndex != -1)
            {
                if (mCurrentSegmentIndex != mSeekingSegmentIndex)
                {
                    mLock.unlock();
                    return mediaSegmentInfo;
                }
                else
                {
                    mSegmentProcessingThread.resetCancelDownload();
                    mSeekingSegmentIndex = -1;
                }
            }


            try {
                mediaSegmentInfo = (MediaSegmentsInfo) mPlaylist.items().get(mCurrentSegmentIndex);

                // Index, sequence and URL change together under the lock so a following reload
                // resumes right after this segment.
                mCurrentSegmentIndex++;
                mLastDownloadedSegmentMediaSequence = mediaSegmentInfo.getMediaSequence();
                mLastDownloadedSegmentUrl = mediaSegmentInfo.getUrlKey();

                if (mNextSegmentIsFromSwitch)
                {
                    LogManager.log(TAG, "Next segment is from switch: forcing discontinuity");
                    mediaSegmentInfo.setForceDiscontinuity(true);
                    mNextSegmentIsFromSwitch = false;
                }
            } finally {
                mLock.unlock();
            }
        }
        return mediaSegmentInfo;
    }

    /**
     * Synchronized on this object rather than mLock. With a backup URL it flips streams, brings
     * the next playlist reload forward to now and flags the next segment as a discontinuity;
     * without one it pins playback to the primary.
     */
    public synchronized void switchPrimaryBackupStreams ()
    {
        if (mBackupPlaylistUrl != null)
        {
            mWorkingWithPrimary = !mWorkingWithPrimary;
            if (mSegmentsDownloaderThread != null)
            {
                mSegmentsDownloaderThread.forcePlaylistUpdate();
            }
            mNextSegmentIsFromSwitch = true;
            LogManager.log(TAG, "switchPrimaryBackup. Working with primary: " + mWorkingWithPrimary);
        }
        else
        {
            mWorkingWithPrimary = true;
        }
    }

    /**
     * Requests a switch, which the playlist thread accepts at most once per eight seconds, plus an
     * immediate reload that carries it out.
     */
    public void reportSegmentDownloadIssues()
    {
        if (mSegmentsDownloaderThread != null)
        {
            mSegmentsDownloaderThread.forcePrimaryBackupSwitch();
            mSegmentsDownloaderThread.forcePlaylistUpdate();
        }
    }

    public boolean hasNextMediaSegment() {
        mLock.lock();
        try {
            return mPlaylist != null &&
                    mPlaylist.items() != null &&
                    mPlaylist.items().size() != 0 &&
                    mCurrentSegmentIndex != -1 &&
                    mCurrentSegmentIndex < mPlaylist.items().size();
        } finally {
            mLock.unlock();
        }
    }

    public boolean isPlaylistComplete() {

        if (mPlaylist != null)
            return mPlaylist.isComplete();
        else
            return false;
    }


    /**
     * Unchanged text returns true without locking. Otherwise the playlist is reparsed and the
     * index repositioned; false means the playlist is invalid, empty or yields no position.
     */
    public boolean reloadPlaylist(String playlistPath, String playlistData) {
        if (mPlaylist != null && mPlaylist.getContentData() != null &&
            mPlaylist.getContentData().equalsIgnoreCase(playlistData)) {
            mPlaylistChanged = false;
            return true;
        }
        mLock.lock();
        mPlaylistChanged = true;
        // Reset first so the index stays -1 if nothing matches; the seek target's URL is captured
        // before parsing because its index only means something in the old playlist.
        mCurrentSegmentIndex = -1;
        String seekingSegmentUrl = null;
        if (mSeekingSegmentIndex != -1 && mPlaylist.items() != null && mSeekingSegmentIndex < mPlaylist.items().size()) {
            seekingSegmentUrl = ((MediaSegmentsInfo) mPlaylist.items().get(mSeekingSegmentIndex)).getUrlKey();
        }
        try {
            mPlaylist.load(playlistPath, playlistData, mCookies);

            if (mPlaylist.isValid()) {
                if (mPlaylist.items().size() != 0) {
                    int segmentCount = mPlaylist.items().size();
                    // On later reloads, continue after the last downloaded segment
                    if (!mFirstlyLoaded) {
                        for (int currentIndex = 0; currentIndex < segmentCount; currentIndex++) {
                            MediaSegmentsInfo mediaSegmentsInfo = (MediaSegmentsInfo) mPlaylist.items().get(currentIndex);
                            if (mPlaylist.getMediaSequence() != 0) {
                                if (mediaSegmentsInfo.getMediaSequence() > mLastDownloadedSegmentMediaSequence) {
                                    mCurrentSegmentIndex = currentIndex;
                                    break;
                                }
                            } else {
                                if (mediaSegmentsInfo.getUrlKey().equalsIgnoreCase(mLastDownloadedSegmentUrl)) {
                                    mCurrentSegmentIndex = currentIndex + 1;
                                    break;
                                }
                            }
                        }
                        // Nothing matched, so a live playlist jumps three segments from its end
                        // (10 segments give index 7), a shorter one to 0, and any other playlist
                        // to its start.
                        if (mCurrentSegmentIndex == -1) {
                            if (isLive()) {
                                if (segmentCount > 3)
                                {
                                    mCurrentSegmentIndex = segmentCount - 3;
                                }
                                else
                                {
                                    mCurrentSegmentIndex = 0;
                                }

                            } else {
                                mCurrentSegmentIndex = 0;
                            }
                        }
                    } else {
                        // The resume loop does not break, so the last matching sequence wins. A
                        // match on a live playlist's final segment is ignored, leaving playback
                        // near the live edge; on a non-live one it gives an index equal to the
                        // item count.
                        boolean switchToBegin = true;
                        if (mLastPlayedSegmentSequence != -1)
                        {
                            for (int currentIndex = 0; currentIndex < segmentCount; currentIndex++) {
                                MediaSegmentsInfo mediaSegmentsInfo = (MediaSegmentsInfo) mPlaylist.items().get(currentIndex);
                                if (mediaSegmentsInfo.getMediaSequence() == mLastPlayedSegmentSequence)
                                {
                                    if (currentIndex < segmentCount - 1)
                                    {
                                        mCurrentSegmentIndex = currentIndex + 1;
                                        switchToBegin = false;
                                    }
                                    else
                                    {
                                        if (!isLive()) {
                                            mCurrentSegmentIndex = currentIndex + 1;
                                            switchToBegin = false;
                                        }
                                    }
                                }
                            }
                        }

                        // Consumed on the first load either way; within the duration it overrides
                        // any resume index and records the chosen segment's start.
                        if (mStartPosition != -1 && !isLive())
                        {
                            if (mStartPosition < mPlaylist.getDuration())
                            {

                                mCurrentSegmentIndex = getSeekingSegmentIndex(mStartPosition);
                                MediaSegmentsInfo mediaSegmentsInfo = (MediaSegmentsInfo) mPlaylist.items().get(mCurrentSegmentIndex);
                                mStartPositionOffset = mediaSegmentsInfo.getPosition();
                                switchToBegin = false;
                            }
                            mStartPosition = -1;
                        }
                        LogManager.log(TAG, "Switch to begin...");
                        if (switchToBegin) {
                            if (isLive()) {
                                if (segmentCount > 3) {
                                    mCurrentSegmentIndex = segmentCount - 3;
                                } else {
                                    mCurrentSegmentIndex = 0;
                                }
                            } else {
                                mCurrentSegmentIndex = 0;
                            }
                        }

                        mFirstlyLoaded = false;
                    }

                    // A pending seek keeps its target segment in the new playlist when it is
                    // still listed.
                    if (mSeekingSegmentIndex != -1) {
                        // If the target URL is gone, the seek is retargeted at the freshly chosen
                        // index; a null captured URL matches nothing, as equalsIgnoreCase(null) is
                        // false.
                        mSeekingSegmentIndex = mCurrentSegmentIndex;
                        for (int currentIndex = 0; currentIndex < segmentCount; currentIndex++) {
                            if (((MediaSegmentsInfo) mPlaylist.items().get(currentIndex)).getUrlKey().equalsIgnoreCase(seekingSegmentUrl)) {
                                mSeekingSegmentIndex = currentIndex;
                                mCurrentSegmentIndex = currentIndex;
                                break;
                            }
                        }
                    }

                    if (mCurrentSegmentIndex != -1) {
                        return true;
                    } else {
                        LogManager.log(TAG, "Invalid playback");
                    }
                }
            }
        } finally {
            mLock.unlock();
        }

        return false;
    }

    public boolean isPlaylistChanged() {

        return mPlaylistChanged;
    }

    public Hashtable<String, String> getCookies()
    {
        return  mCookies;
    }

    public String getPlaylistPath()
    {
        if (mWorkingWithPrimary)
        {
            return mPrimaryPlaylistUrl;
        }
        else
        {
            return mBackupPlaylistUrl;
        }

    }

    public int getLastSegmentDuration()
    {
        // Needs a non-empty playlist; the playlist thread calls it only after a successful reload,
        // which requires at least one segment.
        return ((MediaSegmentsInfo)mPlaylist.items().get(mPlaylist.items().size() - 1)).getDuration();
    }

    public MemoryBufferProcessor getBufferProcessor()
    {
        return mProcessor;
    }

    /**
     * Durations are treated as seconds here and scaled by 1000 to build dates.
     */
    public PositionResult getPosition(String segmentUrl, int offset)
    {
        mLock.lock();
        PositionResult res = new PositionResult();
        boolean foundURL = false;
        try
        {
            int dvrPosition = 0;
            int segmentDuration = 0;
            MediaSegmentsInfo mediaSegmentInfo = mPlaylist.getItemByUrl(segmentUrl);
            if (mediaSegmentInfo != null)
            {
                foundURL = true;
                segmentDuration = mediaSegmentInfo.getDuration();
                dvrPosition = mediaSegmentInfo.getPosition();
            }
            else
            {
                dvrPosition = mPlaylist.getDuration();
            }

            Date currentDate;
            if (mCreateForUnitTesting)
            {
                currentDate = TEST_DATE;
            }
            else
            {
                currentDate = new Date();
            }

            if (foundURL)
            {
                if (mLastDVRPositionReturned == -1)
                {
                    mLastDVRPositionReturned = dvrPosition;
                }

                // The last returned position is kept unless the new one differs by more than the
                // segment's duration: with duration 10 and last 40, a new 50 still reports 40,
                // while 60 replaces it.
                if (Math.abs(mLastDVRPositionReturned - dvrPosition) > segmentDuration)
                {
                    mLastDVRPositionReturned = dvrPosition;
                }
                else
                {
                    dvrPosition = mLastDVRPositionReturned;
                }
                res.setPositionInDVR(dvrPosition);
                if (isLive())
                {
                    // A live date lies behind now by the gap to the seekable limit: limit 70 and
                    // position 40 give 30000 ms before now; a position past the limit gives now.
                    int segmentsBeforeLiveDuration = getSegmentsBeforeLiveDuration() - dvrPosition;
                    if (segmentsBeforeLiveDuration < 0)
                    {
                        segmentsBeforeLiveDuration = 0;
                    }
                    else
                    {
                        segmentsBeforeLiveDuration*=1000;
                    }

                    res.setPositionAsDate(new Date(currentDate.getTime() - segmentsBeforeLiveDuration));
                }
                else
                {
                    res.setPositionAsDate(currentDate);
                }
            }
            else
            {
                // For an unknown URL the DVR position stays unset and a live date is placed at the
                // seekable limit behind now.
                if (isLive())
                {
                    res.setPositionAsDate(new Date(currentDate.getTime() - (getSegmentsBeforeLiveDuration() * 1000)));
                }
                else
                {
                    res.setPositionAsDate(currentDate);
                }
            }
        }
        finally {
            mLock.unlock();
        }
        return res;
    }

    public void setCreateForUnitTesting() {
        mCreateForUnitTesting = true;
    }

    /**
     * Sums durations until the total passes the position, leaving mSegmentOffset at the chosen
     * segment's start. With three 10-second segments, 25 gives index 2, offset 20; exactly 30 also
     * gives index 2, offset 20. Returns -1 for an empty playlist or a position past every segment.
     */
    private int getSeekingSegmentIndex(int position)
    {
        if (mPlaylist.items().size() == 0) {
            return -1;
        }

        mSegmentOffset = 0;
        mLock.lock();
        try {
            int mlItemsSize = mPlaylist.items().size();


            // A position exactly at the end maps to the last segment, and mSegmentOffset is set
            // to that segment's start.
            if (position == getStreamDuration()){
                mSegmentOffset = position - ((MediaSegmentsInfo) mPlaylist.items().get(mlItemsSize - 1)).getDuration();
                return mlItemsSize - 1;
            }

            for (int i = 0; i < mlItemsSize; ++i) {
                int segmentDuration = ((MediaSegmentsInfo) mPlaylist.items().get(i)).getDuration();

                if (mSegmentOffset + segmentDuration > position) {
                    int ret = i;
                    // Live results are clamped to at most three segments from the end: with 10
                    // segments a hit on index 8 or 9 returns 7.
                    if (isLive())
                    {
                        if (i > mlItemsSize - 3)
                        {
                            ret = Math.max(0, mlItemsSize - 3);
                        }
                    }
                    Log.d(TAG, "seekTo segment: " + ret);
                    return ret;
                }
                mSegmentOffset += segmentDuration;
            }
        } finally {
            mLock.unlock();
        }

        return -1;
    }

    public int getMediaSequenceForSegment(String segmentUrl)
    {
        mLock.lock();
        try {
            MediaSegmentsInfo mediaSegmentInfo = mPlaylist.getItemByUrl(segmentUrl);
            if (mediaSegmentInfo == null) return -1;
            return mediaSegmentInfo.getMediaSequence();
        } finally {
            mLock.unlock();
        }
    }

    /**
     * Total duration minus the last three segments, or minus all of them when there are two or
     * fewer. Ten 10-second segments give start 10-2-1=7, a sum of 30 and a result of 70. Returns 0
     * without items.
     */
    public int getSegmentsBeforeLiveDuration()
    {
        mLock.lock();
        try {
            if (mPlaylist.items() != null)
            {
                int segmentsBeforeLiveDuration = 0;
                int size = mPlaylist.items().size();
                int start = 0;
                int segmentsInRule = size <= 2 ? 0 : 2;
                start = size <= 2 ? start : size - segmentsInRule - 1;
                for (int i = start; i < size; i++)
                {

                    MediaSegmentsInfo mediaSegmentInfo = (MediaSegmentsInfo)(mPlaylist.items().get(i));
                    segmentsBeforeLiveDuration = segmentsBeforeLiveDuration + mediaSegmentInfo.getDuration();
                }
                return mPlaylist.getDuration() - segmentsBeforeLiveDuration;
            }
        } finally {
            mLock.unlock();
        }
        return 0;
    }

    public int getStartPositionOffset(){
        return mStartPositionOffset;
    }
}
