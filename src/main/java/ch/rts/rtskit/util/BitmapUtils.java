package ch.rts.rtskit.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Point;
import android.net.Uri;
import android.util.DisplayMetrics;

/**
 * Bitmap helpers: screen size, resource decoding and cropping, colour replacement, and the size
 * parameters of the images the server scales (w and h).
 */
public class BitmapUtils {

	public static Point getDeviceSize() {
		DisplayMetrics metrics = GlobalApplication.getContext().getResources().getDisplayMetrics();
		return new Point(metrics.widthPixels, metrics.heightPixels);
	}

	/**
	 * The resource scaled to cover w x h, then cropped to it around its centre.
	 */
	public static Bitmap centerCropRessource(Resources res, int resId, int w, int h) {
		Bitmap source = BitmapFactory.decodeResource(res, resId);
		if (source == null || w <= 0 || h <= 0) {
			return source;
		}
		float scale = Math.max((float) w / source.getWidth(), (float) h / source.getHeight());
		int scaledW = Math.max(w, Math.round(source.getWidth() * scale));
		int scaledH = Math.max(h, Math.round(source.getHeight() * scale));
		Bitmap scaled = Bitmap.createScaledBitmap(source, scaledW, scaledH, true);
		return Bitmap.createBitmap(scaled, (scaledW - w) / 2, (scaledH - h) / 2, w, h);
	}

	/**
	 * A copy where each pixel within tolerance of colour from (on every channel) becomes to,
	 * keeping its alpha.
	 */
	public static Bitmap replaceColor(Bitmap bitmap, int from, int to, int tolerance) {
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		int[] pixels = new int[width * height];
		bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
		for (int i = 0; i < pixels.length; i++) {
			int p = pixels[i];
			if (Math.abs(Color.red(p) - Color.red(from)) <= tolerance
					&& Math.abs(Color.green(p) - Color.green(from)) <= tolerance
					&& Math.abs(Color.blue(p) - Color.blue(from)) <= tolerance) {
				pixels[i] = Color.argb(Color.alpha(p), Color.red(to), Color.green(to), Color.blue(to));
			}
		}
		Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		result.setPixels(pixels, 0, width, 0, 0, width, height);
		return result;
	}

	/**
	 * The image's URL asking the server for the screen's size.
	 */
	public static Uri getResizedImageUri(Context context, Uri uri) {
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		return uri.buildUpon().clearQuery()
				.appendQueryParameter("w", Integer.toString(metrics.widthPixels))
				.appendQueryParameter("h", Integer.toString(metrics.heightPixels))
				.build();
	}

	/**
	 * The resource decoded no larger than the screen divided by the factor (sampling by powers
	 * of two).
	 */
	public static Bitmap decodeFullScreenSampledBitmapFromResource(Context context, int resId, int factor) {
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeResource(context.getResources(), resId, options);
		options.inSampleSize = calculateInSampleSize(options, metrics.widthPixels / factor, metrics.heightPixels / factor);
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeResource(context.getResources(), resId, options);
	}

	static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
		int inSampleSize = 1;
		if (reqWidth > 0 && reqHeight > 0) {
			while (options.outWidth / (inSampleSize * 2) >= reqWidth && options.outHeight / (inSampleSize * 2) >= reqHeight) {
				inSampleSize *= 2;
			}
		}
		return inSampleSize;
	}
}
