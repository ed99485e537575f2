/*
 * Parses a JSON media feed along channel, item and media-group, keeping the URL of the HLS entry
 * and the clip title. Both fields stay null until loadFeedFromString succeeds. Parse errors are
 * printed and swallowed, so values set before a failure remain.
 */
package com.akamai.media;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AMPFeed 
{
    private String _streamUrl = null;
    private String _clipTitle = null;
 
    public String getStreamUrl()
    {
        return _streamUrl;
    }
    
    public String getClipTitle()
    {
        return _clipTitle;
    }
    
    public AMPFeed()
    {
        
    }
    
    public void loadFeedFromString(String jsonStream)
    {
        parseJson(jsonStream);
    }
    
    private void parseJson(String json)
    {
        try
        {
            JSONObject jsonRoot = new JSONObject(json);
            // navigate to "channel" object
            jsonRoot = jsonRoot.getJSONObject("channel");
            // navigate to "item" object
            jsonRoot = jsonRoot.getJSONObject("item");
            // navigate to "media-group"
            jsonRoot = jsonRoot.getJSONObject("media-group");
            JSONArray objectArray = jsonRoot.getJSONArray("media-content");
            JSONObject contentObject;
            
            for(int i = 0; i < objectArray.length(); i++)
            {
                contentObject = objectArray.getJSONObject(i);
                // Each media-content element keeps its fields under "@attributes".
                contentObject = contentObject.getJSONObject("@attributes");
                
                // If several entries match, the last one wins; if none does, _streamUrl stays
                // null, and a missing "type" key throws and ends parsing.
                if(contentObject.getString("type").equals("application/x-mpegURL"))
                {
                    // hls type
                    _streamUrl = contentObject.getString("url");
                }
            }
            // Read from media-group after the loop, so any exception in the loop leaves the title
            // null.
            _clipTitle = jsonRoot.getString("media-title");
        } 
        catch (JSONException e) 
        {
            e.printStackTrace();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
     }
}
