/*
 * Stores decoded bitmaps under a string key at two levels: an optional LruCache whose capacity and
 * entry sizes are both counted in kilobytes, and a disk folder that is set up lazily.
 * addBitmapToCache writes to both levels, getBitmapFromMemCache reads memory only and
 * getBitmapFromDiskCache decodes the file, so callers try memory first and disk afterwards. Every
 * disk access goes through diskFile, which creates the folder on first use and names each file by
 * a hex digest of the key. After each new file is written, the folder is trimmed back under its
 * byte limit by deleting the least recently touched files.
 */
package ch.rts.rtskit.util.cache.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.util.LruCache;

import ch.rts.rtskit.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Bitmap cache of the image fetchers: in memory (an LruCache sized in kilobytes) and on disk (a
 * folder of the app's cache, one PNG/JPEG file per key, the oldest files removed past its size).
 */
public class ImageCache {
	private static final int DEFAULT_MEM_CACHE_SIZE = 1024 * 5; // 5 MB, in KB
	private static final long DEFAULT_DISK_CACHE_SIZE = 1024 * 1024 * 10; // 10 MB

	private LruCache<String, Bitmap> memoryCache;
	private File diskCacheDir;
	private final ImageCacheParams params;

	/**
	 * What the cache is made of: its folder (under the app's cache, by unique name), whether it
	 * keeps bitmaps in memory and whether the disk cache is set up at once.
	 */
	public static class ImageCacheParams {
		public int memCacheSize = DEFAULT_MEM_CACHE_SIZE;
		public long diskCacheSize = DEFAULT_DISK_CACHE_SIZE;
		public File diskCacheDir;
		public boolean memoryCacheEnabled = true;
		public boolean diskCacheEnabled = true;
		public boolean initDiskCacheOnCreate = false;

		public ImageCacheParams(Context context, String uniqueName) {
			diskCacheDir = new File(context.getCacheDir(), uniqueName);
		}
	}

	public ImageCache(ImageCacheParams cacheParams) {
		params = cacheParams;
		if (params.memoryCacheEnabled) {
			// Each bitmap weighs its byte count in whole kilobytes, at least 1, so the cap from
			// memCacheSize is in KB too: a 100x100 ARGB_8888 bitmap of 40000 bytes counts as 39 of
			// the default 5120.
			memoryCache = new LruCache<String, Bitmap>(params.memCacheSize) {
				@Override
				protected int sizeOf(String key, Bitmap bitmap) {
					return Math.max(1, bitmap.getByteCount() / 1024);
				}
			};
		}
		// When false, the folder is made on the first disk read or write instead, through
		// diskFile.
		if (params.initDiskCacheOnCreate) {
			initDiskCache();
		}
	}

	/**
	 * diskCacheDir stays null until a folder exists, so a failed mkdirs is tried again on the next
	 * call; synchronized so that two threads calling at once do not both assign the field.
	 */
	public synchronized void initDiskCache() {
		if (params.diskCacheEnabled && diskCacheDir == null) {
			diskCacheDir = params.diskCacheDir;
			// A folder that can't be made turns off every disk read and write until a later call
			// succeeds.
			if (!diskCacheDir.isDirectory() && !diskCacheDir.mkdirs()) {
				Log.d("no image disk cache at " + diskCacheDir);
				diskCacheDir = null;
			}
		}
	}

	/**
	 * Null keys and null bitmaps are ignored; an existing disk file for the key is kept as it is,
	 * and the trim runs only after a new file is written.
	 */
	public void addBitmapToCache(String data, Bitmap bitmap) {
		if (data == null || bitmap == null) {
			return;
		}
		if (memoryCache != null) {
			memoryCache.put(data, bitmap);
		}
		File file = diskFile(data);
		if (file != null && !file.exists()) {
			OutputStream out = null;
			try {
				out = new FileOutputStream(file);
				// PNG keeps the alpha channel of transparent bitmaps and opaque ones go to JPEG at
				// quality 85; the file name has no extension, and decodeFile reads the format from
				// the content.
				bitmap.compress(bitmap.hasAlpha() ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 85, out);
			} catch (IOException e) {
				Log.d("image disk cache: " + e);
			} finally {
				try {
					if (out != null) out.close();
				} catch (IOException e) {
				}
			}
			trimDiskCache();
		}
	}

	public Bitmap getBitmapFromMemCache(String data) {
		return memoryCache != null && data != null ? memoryCache.get(data) : null;
	}

	public Bitmap getBitmapFromDiskCache(String data) {
		File file = diskFile(data);
		if (file != null && file.exists()) {
			// Touching the file on each read makes lastModified a last-use time, so trimDiskCache
			// removes the least recently read files first.
			file.setLastModified(System.currentTimeMillis());
			return BitmapFactory.decodeFile(file.getPath());
		}
		return null;
	}

	public void clearCache() {
		if (memoryCache != null) {
			memoryCache.evictAll();
		}
		// Only the files are deleted; the folder stays and keeps being used.
		File dir = diskCacheDir;
		if (dir != null) {
			File[] files = dir.listFiles();
			if (files != null) {
				for (File f : files) {
					f.delete();
				}
			}
		}
	}

	/**
	 * Returns null when there is no key or no usable folder, which every caller treats as a disk
	 * miss.
	 */
	private File diskFile(String data) {
		initDiskCache();
		return diskCacheDir != null && data != null ? new File(diskCacheDir, hashKey(data)) : null;
	}

	/**
	 * Sums all file sizes, then deletes the file with the oldest lastModified among those still
	 * present until the sum fits; files of 6, 3 and 4 MB against 10 MB total 13 MB, and deleting
	 * the oldest, say the 6 MB one, leaves 7 MB and stops.
	 */
	private void trimDiskCache() {
		File[] files = diskCacheDir.listFiles();
		if (files == null) {
			return;
		}
		long total = 0;
		for (File f : files) {
			total += f.length();
		}
		while (total > params.diskCacheSize) {
			File oldest = null;
			for (File f : files) {
				if (f.exists() && (oldest == null || f.lastModified() < oldest.lastModified())) {
					oldest = f;
				}
			}
			// Stops the loop when no listed file exists anymore, which would otherwise never bring
			// the total down.
			if (oldest == null) {
				break;
			}
			total -= oldest.length();
			oldest.delete();
		}
	}

	/**
	 * Turns a key such as a URL into a file name of 32 lowercase hex characters, two per digest
	 * byte, the mask making each byte non-negative so -1 prints as ff; without the digest the
	 * decimal hashCode is used.
	 */
	static String hashKey(String key) {
		try {
			MessageDigest digest = MessageDigest.getInstance("MD5");
			StringBuilder sb = new StringBuilder();
			for (byte b : digest.digest(key.getBytes())) {
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (NoSuchAlgorithmException e) {
			return String.valueOf(key.hashCode());
		}
	}
}
