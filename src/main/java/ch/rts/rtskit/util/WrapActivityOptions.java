/*
 * Reaches ActivityOptions scale-up animations and Context.startActivity(Intent, Bundle) through
 * reflection, looking the methods up once in a static block. isAvailable,
 * getBundleForScaleUpAnimation and startActivity all depend on makeScaleUpAnimation having been
 * found. When it is absent, the bundle getter returns null and startActivity does nothing.
 * Failures of a reflective call are rethrown as RuntimeException.
 */
package ch.rts.rtskit.util;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import java.lang.reflect.Method;

@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
public class WrapActivityOptions {
	private static final Method makeScaleUpAnimation;
	private static final Method toBundle;
	private static final Method startActivity;

	static {
		Method initMakeScaleUpAnimation = null;
		Method initToBundle = null;
		Method initStartActivity = null;

		try {
			Class<?> javaClass = Class.forName("android.app.ActivityOptions");
			initMakeScaleUpAnimation = javaClass.getDeclaredMethod(
					"makeScaleUpAnimation", View.class, int.class, int.class,
					int.class, int.class);
			initToBundle = javaClass.getMethod("toBundle");
			javaClass = Class.forName("android.content.Context");
			initStartActivity = javaClass.getDeclaredMethod("startActivity",
					Intent.class, Bundle.class);
		} catch (ClassNotFoundException e) {
			// not running on a version that supports this method
		} catch (NoSuchMethodException e) {
			// A missing method clears makeScaleUpAnimation, which sends every public method down
			// its unavailable path even if the other lookups succeeded.
			initMakeScaleUpAnimation = null;
		}
		makeScaleUpAnimation = initMakeScaleUpAnimation;
		toBundle = initToBundle;
		startActivity = initStartActivity;
	}

	public static boolean isAvailable() {
		return makeScaleUpAnimation != null;
	}

	public static Bundle getBundleForScaleUpAnimation(View source, int startX,
			int startY, int startWidth, int startHeight) {
		Object bundle = null;
		if (makeScaleUpAnimation != null) {
			try {
				// The method is static, so the target is null; the returned ActivityOptions is
				// then turned into the Bundle meant for startActivity.
				Object activityOptions = makeScaleUpAnimation.invoke(null,
						source, startX, startY, startWidth, startHeight);
				bundle = toBundle.invoke(activityOptions);
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		}
		return (Bundle) bundle;
	}

	public static void startActivity(Context context, Intent intent, Bundle b) {
		if (makeScaleUpAnimation != null) {
			try {
				startActivity.invoke(context, intent, b);
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		}
	}
}
