/*
 * Holds app-wide state in static fields for the rest of the app. onCreate first decides whether an
 * upgrade cleanup is due, then calls setup. setup creates the executors, reads the configuration
 * URL from an asset, starts the push manager, and builds a memory bitmap cache and a disk image
 * cache. onCreate then persists an incremented launch count, and only afterwards stores the
 * application context. The getters expose that state. getContext, isNetworkAvailable,
 * getConnectivityType and getDeviceDPI all depend on the context set last. onLowMemory and
 * onTrimMemory empty or halve the bitmap cache.
 */
package ch.rts.rtskit.util;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;

import ch.rts.rtskit.model.Configuration;
import ch.rts.rtskit.push.RTSPushManager;
import ch.rts.rtskit.util.cache.image.ImageCache;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class GlobalApplication extends Application {
	
	/**
	 * This stays null if the asset or its key is missing.
	 */
	public static String configurationUrl = null;
	
	private static ArticleImageCache articleImageCache;
	private static ImageCache imageCache;
	
	/**
	 * Compared with the version code stored in preferences to detect the first launch of this
	 * build.
	 */
	private static final int APP_VERSION_CODE = 74;
	private static int launchCount = 0;
	private static boolean ratingPopupHasBeenDisplayed = false;

	/**
	 * Starts at -1 and is pre-decremented, so ids run -2, -3 and onward, always negative.
	 */
	private static long idGenerator;

	private static void setup(Application application, boolean clean) {
		// executor used for caching remote content (ex: perso picture) onto disk
		imageCacheExecutor = Executors.newSingleThreadExecutor();		
		// executor used for remote image fetching (up to 4 parallel tasks)
		imageNetExecutor = Executors.newFixedThreadPool(4);		
		// single-thread executor used for score tasks
		scoreExecutor = Executors.newSingleThreadExecutor();
				
		idGenerator = -1;
		
		if (clean) {
    		try {
    			// On a clean run the stored configuration.json is deleted, and any failure to do
    			// so is ignored.
    			application.deleteFile("configuration.json");
    		} catch (final Exception e) { }
		}
		
        // check for config properties asset file
        AssetManager assets = application.getResources().getAssets();
        InputStream file = null;
        try {
            file = assets.open("rtskit.properties");
            Properties properties = new Properties();
            properties.load(file);
            configurationUrl = properties.getProperty("configurationUrl");
        } catch (IOException e) {
        	Log.d("couldn't open rtskit.properties config file (in assets)");
		} finally {
			if (file != null) {
				try {
					file.close();
				} catch (IOException e) { }
			}
		}
        
        // Initialize the push manager (even if notifications are turned off)
        RTSPushManager.shared().init(application);
        
        // Computing the size also stores the limit that evictPartial halves.
        articleImageCache = new ArticleImageCache(ArticleImageCache.calculateSize(application));
		
		// using ImageCache for loading remote images
		ImageCache.ImageCacheParams cacheParams = new ImageCache.ImageCacheParams(application.getApplicationContext(), "images");
		cacheParams.initDiskCacheOnCreate = true;

	    // disable the memory cache, only the disk cache is used
	    cacheParams.memoryCacheEnabled = false;
	    // Only the disk cache is built, and it is opened as soon as the cache is created.
	    imageCache = new ImageCache(cacheParams);
	}

    private static Configuration configuration;
    public static ExecutorService scoreExecutor;
    public static ExecutorService imageCacheExecutor;
    public static ExecutorService imageNetExecutor;    
    
    public static Context getContext() {
        return sContext;
    }
    
    public static Configuration getConfiguration() {
    	return configuration;
    }
    
    public static String getWeatherServiceUrl() {
    	// Returns null until setConfiguration has been called.
    	return configuration!=null ? configuration.getWeatherServiceUrl() : null;
    }
    
    public static void setConfiguration(Configuration configuration) {
		GlobalApplication.configuration = configuration;
    }
    
    private static Context sContext;
    
    public static boolean isNetworkAvailable() {
        // Defaults to true, so if the lookup throws, for example before sContext is set, the
        // network is reported as available.
        boolean isNetworkAvailable = true;
        try {
            ConnectivityManager cm = (ConnectivityManager) sContext.getSystemService(Context.CONNECTIVITY_SERVICE);
            
            NetworkInfo ni = cm.getActiveNetworkInfo();
            if (ni == null || !ni.isConnected()) {
            	isNetworkAvailable = false;
            } else {
            	isNetworkAvailable = true;
            }
        } catch (Exception e) {
        }
        
        return isNetworkAvailable;
    }

	private static ConnectivityManager mConnService;

    public static final Integer getConnectivityType() {
    	// The service is fetched once and reused, which needs sContext to be set already.
    	if (mConnService == null) {
            mConnService = (ConnectivityManager) sContext.getSystemService(Context.CONNECTIVITY_SERVICE);
    	}
		NetworkInfo netInfo = mConnService.getActiveNetworkInfo();

		// Returns null when no network is active, otherwise a ConnectivityManager type constant.
		return netInfo == null ? null : netInfo.getType();
    }

    
	private static int mDeviceDpi = -1;
	
	public static final int getDeviceDPI() {
	    int dpi = mDeviceDpi;

	    // -1 marks "not read yet", so the density is read once and then cached.
	    if (dpi <= 0) {
    		DisplayMetrics displayMetrics = sContext.getResources().getDisplayMetrics();
	    	dpi = displayMetrics.densityDpi;
	    	mDeviceDpi = dpi; 
	    }
	    return dpi;
	}
	
	@Override
	public void onCreate() {
		super.onCreate();
		
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
		int lastKnownAppVersionCode = prefs.getInt("app_launch_versioncode", 0);
		// A fresh install stores 0 and an older build stores 73; both are below 74, so clean is
		// true and 74 is written back, meaning the next launch does not clean.
		boolean clean = lastKnownAppVersionCode < APP_VERSION_CODE;
	    if (clean) {
	    	prefs.edit().putInt("app_launch_versioncode", APP_VERSION_CODE).commit();
	    }
	    
		setup(this, clean);

	    // The count is read, incremented and persisted, so the first launch stores 1.
	    launchCount = prefs.getInt("app_launch_count", 0);
	    launchCount++;
	    setLaunchCount(prefs, launchCount);

	    // Set after setup, so code that runs inside setup cannot use getContext().
	    sContext = getApplicationContext();
	}

	public static void setLaunchCount(SharedPreferences prefs, int launchCount) {
		prefs.edit().putInt("app_launch_count", launchCount).commit();
	}
	
	public static int getLaunchCount() {
		return launchCount;
	}
	
	public static boolean isRatingPopupHasBeenDisplayed() {
		return ratingPopupHasBeenDisplayed;
	}
	
	public static void setRatingPopupHasBeenDisplayed(boolean ratingPopupHasBeenDisplayed) {
		GlobalApplication.ratingPopupHasBeenDisplayed  = ratingPopupHasBeenDisplayed;
	}
	
	@Override
	public void onLowMemory() {
		super.onLowMemory();
		if (articleImageCache!=null) articleImageCache.evictAll();
	}
	
	@Override
	public void onTrimMemory(int level) {
		super.onTrimMemory(level);
		// MODERATE and above empties the bitmap cache. Levels from BACKGROUND up to just below
		// MODERATE halve it. Lower levels leave it as is.
		if (level>=TRIM_MEMORY_MODERATE) {
			if (articleImageCache!=null) articleImageCache.evictAll();
		} else if (level>=TRIM_MEMORY_BACKGROUND) {
			if (articleImageCache!=null) articleImageCache.evictPartial();
		}
	}

	public static ArticleImageCache getArticleImageCache() {
		return articleImageCache;
	}
	
	public static ImageCache getImageCache() {
		return imageCache;
	}

	/**
	 * Synchronized so that concurrent callers never get the same id.
	 */
	public synchronized static long getId() {
		return --idGenerator;
	}
	
}
