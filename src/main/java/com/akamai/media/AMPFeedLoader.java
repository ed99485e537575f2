/*
 * Downloads a feed URL off the UI thread, parses it into an AMPFeed, then hands the result to a
 * listener on the UI thread. Run it with the URL as the first argument to execute. The result is
 * null when the download returns null, and an AMPFeed with null fields when parsing fails.
 */
package com.akamai.media;

import android.os.AsyncTask;

import com.akamai.media.hls.HttpDownloader;
import com.akamai.utils.LogManager;

public class AMPFeedLoader extends AsyncTask<String, Void, AMPFeed>
{
    private static final String TAG = "Android SDK - AMP Feed Loader";
    
    private AMPFeedLoaderListener mListener = null;
    
    public AMPFeedLoader(AMPFeedLoaderListener listener)
    {
        mListener = listener;
    }
    
    // Background tasks
    protected AMPFeed doInBackground(String... params) 
    {
        // Only the first argument is used; running with no arguments throws
        // ArrayIndexOutOfBoundsException.
        String url = params[0];
        
        LogManager.log(TAG, "Loading feed url");
        byte[] payload = new HttpDownloader().loadFile(url,null,false);
        
        AMPFeed feed = null;
        
        if(payload != null)
        {
            // we have the payload, now parse the json content to extract the stream url and title
            String feedPayload = new String(payload);
            
            LogManager.log(TAG, "Parsing json feed");
            feed = new AMPFeed();
            feed.loadFeedFromString(feedPayload);
        }
        
        return feed;
    }
    
    // UI thread
    protected void onPostExecute(AMPFeed result) 
    {
        LogManager.log(TAG, "Raising feed url was downloaded");
        if(result != null)
        {
            LogManager.log(TAG, "Url to open: " + result.getStreamUrl() + ", Title: " + result.getClipTitle());
        }
        
        // The listener is called even when result is null, so it must handle null.
        if(mListener != null)
            mListener.feedLoaded(result);
        
        super.onPostExecute(result);
    }
    
    // listener interface
    interface AMPFeedLoaderListener
    {
        /**
         * Called on the UI thread with the parsed feed or null.
         */
        public void feedLoaded(AMPFeed result);
    }
}
