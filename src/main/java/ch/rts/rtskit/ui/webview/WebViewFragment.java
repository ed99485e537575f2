/*
 * Hosts a WebView created in code whose client shows a loading message when each page starts and
 * hides it when the page finishes, both under this class's name. setWebViewContent chooses
 * JavaScript, DOM storage and the cache mode before loading. The view's history is saved with the
 * fragment's state and restored on recreation, and the view is destroyed along with the fragment's
 * view.
 */
package ch.rts.rtskit.ui.webview;

import android.app.Fragment;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import ch.rts.rtskit.util.GlobalApplication;
import ch.rts.rtskit.util.MessageManagerUtils;

/**
 * The web page of WebViewActivity. Pages of the broadcaster (comingFromRTS) run with JavaScript
 * and DOM storage; links stay in the view, so back walks its history.
 */
public class WebViewFragment extends Fragment {
	private WebView webView;
	private String url;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		webView = new WebView(getActivity());
		webView.setWebChromeClient(new WebChromeClient());
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				MessageManagerUtils.showLoading(WebViewFragment.class.getName());
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				MessageManagerUtils.hideMessage(WebViewFragment.class.getName());
			}
		});
		if (savedInstanceState != null) {
			webView.restoreState(savedInstanceState);
		}
		return webView;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if (webView != null) {
			webView.saveState(outState);
		}
	}

	/**
	 * Needs onCreateView to have run, because webView is null until then; JavaScript and DOM
	 * storage are on only when comingFromRTS.
	 */
	public void setWebViewContent(String url, boolean comingFromRTS) {
		this.url = url;
		WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(comingFromRTS);
		settings.setDomStorageEnabled(comingFromRTS);
		// With no network, a cached copy is used when there is one, whatever its age.
		settings.setCacheMode(GlobalApplication.isNetworkAvailable() ? WebSettings.LOAD_DEFAULT : WebSettings.LOAD_CACHE_ELSE_NETWORK);
		webView.loadUrl(url);
	}

	public WebView getWebView() {
		return webView;
	}

	public String getUrl() {
		return url;
	}

	@Override
	public void onDestroyView() {
		if (webView != null) {
			webView.destroy();
		}
		super.onDestroyView();
	}
}
