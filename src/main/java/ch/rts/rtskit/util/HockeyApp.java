/*
 * Reads the HockeyApp app id from an asset properties file and uses it to register and open the
 * feedback screen. The id is cached in a static field, so the asset is read at most once after a
 * successful load.
 */
package ch.rts.rtskit.util;

import android.app.Activity;
import android.content.res.AssetManager;

import ch.rts.rtskit.ui.debug.HockeyFeedbackActivity;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import net.hockeyapp.android.FeedbackActivity;
import net.hockeyapp.android.FeedbackManager;
import net.hockeyapp.android.FeedbackManagerListener;
import net.hockeyapp.android.objects.FeedbackMessage;

public class HockeyApp {

	private static String appId = null;
	/**
	 * A failed read leaves appId null, so the next call tries the asset again. The return value
	 * tells whether an id is known.
	 */
	private static boolean readConfig(Activity context) {
		if (appId==null) {
	        AssetManager assets = context.getResources().getAssets();
	        InputStream is = null;
	        try {
	            is = assets.open("hockeyappconfig.properties");
	            Properties properties = new Properties();
	            properties.load(is);
	            appId = properties.getProperty("appId");
	        } catch (IOException e) {
	        	Log.d("couldn't open hockeyapp config file");
			} finally {
				if (is != null) {
					try {
						is.close();
					} catch (IOException e) {
					}
				}
			}
		}
		return appId!=null;
	}
	
	public static void checkForCrashes(Activity context) {
	}
	
	public static void checkForUpdates(Activity context) {
	}
	
	public static void showFeedback(Activity context) {
	    if (readConfig(context)) {
	    	// Registration supplies HockeyFeedbackActivity as the screen class and returns false
	    	// from feedbackAnswered.
	    	FeedbackManager.register(context, appId, new FeedbackManagerListener() {
	    	    @Override
	    	    public Class<? extends FeedbackActivity> getFeedbackActivityClass() {
	    	        return HockeyFeedbackActivity.class;
	    	    }

	    	    @Override
	    	    public boolean feedbackAnswered(FeedbackMessage latestMessage) {
	    	        return false;
	    	    }
	    	});
	    	
	        // The screen opens only after registration with a known app id.
	        FeedbackManager.showFeedbackActivity(context);
	    }
	}
}
