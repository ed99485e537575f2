/*
 * Installs the platform HTTP response cache once, with a size chosen from the total size of the
 * data partition. showStats and flush act only when a cache is installed.
 */
package ch.rts.rtskit.util;

import android.content.Context;
import android.net.http.HttpResponseCache;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;

import java.io.File;
import java.io.IOException;

public class HTTPCache {
	
	public static boolean install(Context context) {
		boolean success = false;
		// An existing cache is left as is and counts as success.
		if (HttpResponseCache.getInstalled() != null) {
			Log.d("cache already installed");
			success = true;
		} else {
			Log.d("installing cache..");
			try {
				int httpCacheSize = 1 * 1024 * 1024; // 1 MB by default
				// check available space on disk
				StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
				long diskSize;
				// The disk size is total capacity in MB, not free space. Before API 18 the int
				// getters are cast to long before multiplying, so the product does not overflow.
				if (Build.VERSION.SDK_INT >= 18) {
					diskSize = stat.getBlockCountLong() * stat.getBlockSizeLong() / 1024 / 1024;
				} else {
					diskSize = (long) stat.getBlockCount() * (long) stat.getBlockSize() / 1024 / 1024;
				}
				// depending on disk size, we'll use 1, 2, 3, 5 or 10MB only
				if (diskSize < 100)
					httpCacheSize *= 1;
				else if (diskSize < 150)
					httpCacheSize *= 2;
				else if (diskSize < 200)
					httpCacheSize *= 3;
				else if (diskSize < 500)
					httpCacheSize *= 5;
				else httpCacheSize *= 10;
				
		        File httpCacheDir = new File(context.getCacheDir(), "http");
		        // The "http" directory under the app cache directory holds the cache. For example,
		        // 120 MB of disk gives 2 MB, and 8000 MB gives 10 MB.
		        HttpResponseCache.install(httpCacheDir, httpCacheSize);
		        Log.d("HTTP response cache installed ("+httpCacheSize/1024/1024+" MB)");
				success = true;
			} catch (IOException e) {
				// An IOException during installation leaves success false.
				Log.i("HTTP response cache installation failed: " + e);
			}
		}
		return success;
	}

	public static void showStats(String context) {
	    HttpResponseCache cache = HttpResponseCache.getInstalled();
	    
	    if (cache != null) {
	        Log.d("HTTP cache stats ["+context+"]; hitCount: "+cache.getHitCount()+", networkCount: "+cache.getNetworkCount()+", requestCount: "+cache.getRequestCount()+", size: "+cache.size()+"/"+cache.maxSize());
	    }
	}
	
	public static void flush() {
		HttpResponseCache cache = HttpResponseCache.getInstalled();
	    
	    if (cache != null) {
	        cache.flush();
	    }
	    
	}
}
