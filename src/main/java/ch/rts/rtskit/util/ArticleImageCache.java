/*
 * Keeps decoded bitmaps in memory keyed by URI, with a least-recently-used limit measured in
 * bytes. calculateSize derives that limit from the device memory class and stores it statically.
 * evictPartial relies on that stored value, so calculateSize must run first.
 */
package ch.rts.rtskit.util;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v4.util.LruCache;

public class ArticleImageCache extends LruCache<Uri, Bitmap>{

	private static int maxSize;
	
	public ArticleImageCache(int maxSize) {
		super(maxSize);
	}
	
	/**
	 * The limit is a fraction of the memory class in whole megabytes, using integer division. A
	 * class of 16 gives 16/8 = 2 MB, and 64 gives 64/5 = 12 MB. A class below 8 would give 0.
	 */
	static int calculateSize(Context context) {
		// calculate LRU cache size depending on available device memory
		final ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		int memoryClass = activityManager.getMemoryClass();
		int MB = 1024*1024;
		int cacheSize = MB;
		if (memoryClass <= 16) {
			cacheSize = MB*(memoryClass/8);
		} else {
			cacheSize = MB*(memoryClass/5);
		}
		maxSize = cacheSize;
		
		Log.d("memoryClass: "+memoryClass+", using cache of " + (cacheSize/1024/1024) + " MB");
		return cacheSize;
	}

	@Override
	protected int sizeOf(Uri key, Bitmap value) {
		// The size is counted in bytes so that entries are measured in the same unit as the limit
		// from calculateSize.
		return value.getByteCount();
	}

	public void evictPartial() {
		// This trims to half of the static size last computed by calculateSize, not the value
		// given to the constructor.
		this.trimToSize(maxSize/2);
	}

	public void addBitmap(Uri url, Bitmap bitmap) {
		// Puts and gets lock on the cache instance itself.
		synchronized(this) {
			put(url, bitmap);
		}
	}

	public Bitmap getBitmap(Uri uri) {
		Bitmap bitmap = null;
		synchronized(this) {
			bitmap = get(uri);
		}
		return bitmap;
	}

}
