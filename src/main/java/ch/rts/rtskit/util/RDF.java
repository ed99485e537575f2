package ch.rts.rtskit.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import ch.rts.rtskit.ui.articledetail.ArticleDetailActivity;

/**
 * URLs of the RTS data as the app fetches them, and the handling of links in article bodies.
 */
public class RDF {

	/**
	 * The URL to fetch for one found in the data: protocol-relative URLs ("//host/path") get
	 * http, and host-relative ones ("/path") the host of the configuration URL. Others are kept.
	 */
	public static String commonURL(String url) {
		if (url == null) {
			return null;
		}
		url = url.trim();
		if (url.startsWith("//")) {
			return "http:" + url;
		}
		if (url.startsWith("/") && GlobalApplication.configurationUrl != null) {
			Uri base = Uri.parse(GlobalApplication.configurationUrl);
			return base.getScheme() + "://" + base.getEncodedAuthority() + url;
		}
		return url;
	}

	/**
	 * Links followed in the web view open outside of it: an article's JSON link in the article
	 * page, any other link with what handles it (browser, mail, phone).
	 */
	public static void setSchemeHandler(final Activity activity, WebView webView) {
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(commonURL(url)));
				if (url.contains("f=json/article")) {
					intent.setClass(activity, ArticleDetailActivity.class);
				}
				try {
					activity.startActivity(intent);
				} catch (ActivityNotFoundException e) {
					Log.d("no activity for " + url);
				}
				return true;
			}
		});
	}
}
