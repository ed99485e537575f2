/*
 * Provides helpers that read the app's label and version name, open a share chooser for an
 * article, and test whether a view lies within the screen bounds. The first two read the
 * PackageManager through GlobalApplication.getContext(). That context is only set at the end of
 * GlobalApplication.onCreate, so these helpers must not run before that point.
 */
package ch.rts.rtskit.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.graphics.Rect;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import ch.rts.rtskit.R;
import ch.rts.rtskit.model.Article;
import ch.rts.rtskit.model.Section;

import org.jetbrains.annotations.NotNull;

public class AppUtils {
	public static @NotNull String getApplicationName() {
	    // This value is returned when the package lookup throws NameNotFoundException, because the
	    // exception is swallowed.
	    String applicationName = "Newsroom";
	    PackageManager packageManager = GlobalApplication.getContext().getPackageManager();
		String packageName = GlobalApplication.getContext().getPackageName();
		try {
		    ApplicationInfo applicationInfo = packageManager.getApplicationInfo(packageName, 0);
		    applicationName = (String) packageManager.getApplicationLabel(applicationInfo);
		} catch (final PackageManager.NameNotFoundException e) {
		}
	    return applicationName;
	}
	
	public static @NotNull String getApplicationVersion() {
	    Context context = GlobalApplication.getContext();	    
	    // The empty string is returned when the package lookup fails.
	    String appVersion = ""; 
        try {
            appVersion = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (final PackageManager.NameNotFoundException e) {
        }
		return appVersion;
	}

    public static void shareArticle(Context context, Article article, Section section) {
        if (article != null) {
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("text/plain");
            String url = "";
            if (!TextUtils.isEmpty(article.getBrowserUrl())) {
                url = article.getBrowserUrl().replace("/audio/", "/");
            } else if (section != null && section.contentUri != null) {
                Uri uri = section.contentUri;
                Uri.Builder newUriBuilder = uri.buildUpon();
                newUriBuilder.clearQuery();
                url = newUriBuilder.toString();
            }
            // The plain-text form puts the title, a blank line, then the URL. The HTML form wraps
            // the title in a link, and the subject carries the program.
            shareIntent.putExtra(Intent.EXTRA_TEXT, article.title + " \n\n" + url);
            shareIntent.putExtra(Intent.EXTRA_HTML_TEXT, "<a href=\"" + url + "\">" + article.title + "</a>");
            shareIntent.putExtra(Intent.EXTRA_SUBJECT, article.getProgram());
            context.startActivity(Intent.createChooser(shareIntent, context.getString(R.string.share) + " \"" + article.title + "\""));
        }
    }

    public static boolean isViewOnScreen(View view) {
        Rect hit = new Rect();
        view.getHitRect(hit);
        // getHitRect reports the view's bounds in its parent's coordinates, which are compared
        // against the box from (0,0) to the device size. Any overlap counts as on screen: left
        // 1000 passes on a 1080-wide device, while right 0 fails.
        Point point = BitmapUtils.getDeviceSize();
        return (hit.right > 0 && hit.bottom > 0 && hit.left <= point.x && hit.top <= point.y);
    }
}
