/*
 * Loads images into ImageViews in three steps: the memory cache on the calling thread, shown at
 * once on a hit; otherwise the loading bitmap is shown and a task on
 * GlobalApplication.imageNetExecutor tries the disk cache, then downloads and decodes the image
 * and stores it in both cache levels. The result is posted to the main looper and applied only if
 * the view's tag under R.id.imageview_url_tag still holds the same url. That tag is the state
 * shared between each load call and its posted callback. The background task reads imageCache when
 * it runs, not when the load started.
 */
package ch.rts.rtskit.util.cache.image;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import ch.rts.rtskit.util.GlobalApplication;
import ch.rts.rtskit.util.Log;
import ch.rts.rtskit.util.RDF;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Loads remote images into ImageViews, off the main thread: from the image cache when it has
 * them, else over HTTP, sampled down to the fetcher's size. The view shows the loading image
 * meanwhile; a view reused for another image meanwhile does not get the older one.
 *
 * The "Escenic" loads ask the server for the image cropped to the fetcher's size (w and h);
 * the network-saving one for half of it.
 */
public class ImageFetcher {
	private static final int FADE_IN_TIME = 200;

	private final Resources resources;
	/**
	 * Target size for sampling in download and for the w and h query of the cropped loads; a value
	 * of 0 or less turns both off.
	 */
	private final int imageWidth;
	private final int imageHeight;
	private ImageCache imageCache;
	private Bitmap loadingBitmap;
	private boolean fadeInBitmap = true;
	/**
	 * Bound to the main looper so results are set on views from the UI thread, whatever thread ran
	 * the download.
	 */
	private final Handler mainHandler = new Handler(Looper.getMainLooper());

	public ImageFetcher(Context context, int imageSize) {
		this(context, imageSize, imageSize);
	}

	public ImageFetcher(Context context, int imageWidth, int imageHeight) {
		this.resources = context.getResources();
		this.imageWidth = imageWidth;
		this.imageHeight = imageHeight;
	}

	public void addImageCache(ImageCache imageCache) {
		this.imageCache = imageCache;
	}

	public void setImageFadeIn(boolean fadeIn) {
		fadeInBitmap = fadeIn;
	}

	public void setLoadingImage(Bitmap bitmap) {
		loadingBitmap = bitmap;
	}

	public Bitmap getLoadingImage() {
		return loadingBitmap;
	}

	public void loadImage(String url, ImageView imageView) {
		load(url, imageView);
	}

	public void loadImage(Uri uri, ImageView imageView) {
		load(uri != null ? uri.toString() : null, imageView);
	}

	public void loadCroppedEscenicImage(Uri uri, ImageView imageView) {
		load(sized(uri, imageWidth, imageHeight), imageView);
	}

	public void loadCroppedEscenicImageNetworkSaving(Uri uri, ImageView imageView) {
		// Halving uses integer division: a fetcher of 301x201 asks for w=150 and h=100.
		load(sized(uri, imageWidth / 2, imageHeight / 2), imageView);
	}

	private static String sized(Uri uri, int w, int h) {
		if (uri == null) {
			return null;
		}
		if (w <= 0 || h <= 0) {
			return uri.toString();
		}
		// clearQuery drops every existing query parameter before w and h are appended, so
		// …/img?x=1 at 200x100 becomes …/img?w=200&h=100.
		return uri.buildUpon().clearQuery()
				.appendQueryParameter("w", Integer.toString(w))
				.appendQueryParameter("h", Integer.toString(h))
				.build().toString();
	}

	private void load(final String url, final ImageView imageView) {
		if (url == null || imageView == null) {
			return;
		}
		// Both cache levels are keyed by the full url string, query included, so each crop size is
		// cached apart.
		Bitmap cached = imageCache != null ? imageCache.getBitmapFromMemCache(url) : null;
		// The tag is set before either return, also on a memory hit, so a load still running for
		// this view with an earlier url is dropped when it finishes.
		imageView.setTag(ch.rts.rtskit.R.id.imageview_url_tag, url);
		if (cached != null) {
			imageView.setImageBitmap(cached);
			return;
		}
		// Without a loading bitmap the view keeps what it showed until the result arrives.
		if (loadingBitmap != null) {
			imageView.setImageBitmap(loadingBitmap);
		}
		GlobalApplication.imageNetExecutor.execute(new Runnable() {
			@Override
			public void run() {
				// Runs on the executor thread, keeping the disk read, the download and the cache
				// write off the main thread.
				Bitmap bitmap = imageCache != null ? imageCache.getBitmapFromDiskCache(url) : null;
				if (bitmap == null) {
					bitmap = download(url);
					if (bitmap != null && imageCache != null) {
						imageCache.addBitmapToCache(url, bitmap);
					}
				}
				final Bitmap result = bitmap;
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						// the view was given another image meanwhile
						if (result == null || !url.equals(imageView.getTag(ch.rts.rtskit.R.id.imageview_url_tag))) {
							return;
						}
						setImageBitmap(imageView, result);
					}
				});
			}
		});
	}

	private Bitmap download(String url) {
		HttpURLConnection connection = null;
		try {
			// The url goes through RDF.commonURL before connecting; the log lines keep the url as
			// given.
			connection = (HttpURLConnection) new URL(RDF.commonURL(url)).openConnection();
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				Log.d("image " + url + ": HTTP " + connection.getResponseCode());
				return null;
			}
			InputStream in = connection.getInputStream();
			byte[] data;
			try {
				java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
				byte[] buffer = new byte[8192];
				int n;
				// The whole body is held in memory because it is decoded twice, once for bounds
				// and once for pixels.
				while ((n = in.read(buffer)) >= 0) {
					out.write(buffer, 0, n);
				}
				data = out.toByteArray();
			} finally {
				in.close();
			}
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeByteArray(data, 0, data.length, options);
			options.inSampleSize = 1;
			// Doubles inSampleSize while the image halved once more still covers the target in
			// both dimensions: 1600x1200 for 300x300 goes 1, 2, 4 (400x300) and stops, since
			// 1600/8 is 200; a body that can't be decoded leaves outWidth at -1, so the loop stays
			// at 1 and the second decode returns null.
			while (imageWidth > 0 && imageHeight > 0 && options.outWidth / (options.inSampleSize * 2) >= imageWidth
					&& options.outHeight / (options.inSampleSize * 2) >= imageHeight) {
				options.inSampleSize *= 2;
			}
			options.inJustDecodeBounds = false;
			return BitmapFactory.decodeByteArray(data, 0, data.length, options);
		} catch (IOException e) {
			Log.d("image " + url + ": " + e);
			return null;
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
	}

	private void setImageBitmap(ImageView imageView, Bitmap bitmap) {
		if (fadeInBitmap) {
			// The fade starts from the loading bitmap when there is one, else from a fully
			// transparent color, and lasts FADE_IN_TIME milliseconds.
			Drawable from = loadingBitmap != null ? new BitmapDrawable(resources, loadingBitmap) : new ColorDrawable(0x00000000);
			TransitionDrawable td = new TransitionDrawable(new Drawable[] { from, new BitmapDrawable(resources, bitmap) });
			imageView.setImageDrawable(td);
			td.startTransition(FADE_IN_TIME);
		} else {
			imageView.setImageBitmap(bitmap);
		}
	}
}
