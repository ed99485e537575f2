/*
 * Shows a section's web content in a stack of WebViews held in one FrameLayout, where the last
 * child is the visible window. addWebWindow creates each WebView, and JavaScript popups push new
 * ones onto the stack through onCreateWindow and remove them through onCloseWindow. Back presses,
 * reloads, sticky-header padding and pause/resume all walk this shared stack. onCreateView must
 * add the first window before setWebViewContent, which loads the section URL into child 0. Page
 * start and finish events toggle the refresh action item, and each load or reload reports a
 * section view to the tracker.
 */
package ch.rts.rtskit.ui.webcontent;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import ch.rts.rtskit.R;
import ch.rts.rtskit.analytics.RTSTracker;
import ch.rts.rtskit.model.Section;
import ch.rts.rtskit.ui.MainActivity;
import ch.rts.rtskit.ui.SectionFragment;
import ch.rts.rtskit.ui.SideMenusMainActivity;
import ch.rts.rtskit.util.Log;
import ch.rts.rtskit.util.MessageManagerUtils;
import ch.rts.rtskit.util.UrlUtils;

public class WebContentFragment extends SectionFragment<Section> {

	/**
	 * Holds every WebView window: child 0 is the base window and later children are popups opened
	 * by page scripts.
	 */
	private FrameLayout contentContainer;

	@Override
	public boolean handleBackPressed() {
		boolean handled = false;

		// The last child is the window on top, since addWebWindow both appends and brings each new
		// view to the front; only its history is used for back navigation.
		WebView currentWebview = (WebView) contentContainer.getChildAt(contentContainer.getChildCount() - 1);
		if (currentWebview != null) {
			if (currentWebview.canGoBack()) {
				currentWebview.goBack();
				handled = true;
			}
		}

		// False lets the caller apply its own back behaviour once the top window has no history
		// left.
		return handled;
	}

	@Override
	public void setStickyHeaderHeight(int height, boolean scrollToTop) {
		if (contentContainer != null) {
			// Padding on all webviews to avoid overlap with the sticky header
			int numberOfChildren = contentContainer.getChildCount();
			// Popup windows get the same top padding as the base window, so every stacked page
			// stays clear of the header.
			for (int i = 0; i < numberOfChildren; i++) {
				WebView webview = (WebView) contentContainer.getChildAt(i);
				if (webview != null) {
					webview.setPadding(0, height, 0, 0);
				}
			}
		}
	}

	@Override
	public void searchSection(String query) {
	}

	@Override
	public void exitSearch() {
	}

	@Override
	public void reloadContent(boolean automaticallyInduced) {
		// Every stacked window is reloaded, but the section view is tracked only once per call.
		int numberOfChildren = contentContainer.getChildCount();
		for (int i = 0; i < numberOfChildren; i++) {
			WebView webview = (WebView) contentContainer.getChildAt(i);
			if (webview != null) {
				webview.reload();
			}
		}
		RTSTracker.getInstance().trackSectionView(getSection(), null);
	}

	@SuppressLint("SetJavaScriptEnabled")
	private void setWebViewContent(Uri contentUri) {
		// Clean first. The always first window created at idx 0
		int numberOfChildren = contentContainer.getChildCount();
		for (int i = 1; i < numberOfChildren; i++) {
			contentContainer.removeViewAt(i);
		}
		// The section URL always goes into the base window at index 0.
		WebView webview = (WebView) contentContainer.getChildAt(0);
		if (webview != null) {
			// Initialize history
			webview.clearHistory();
			// History is cleared before loading, so back navigation cannot return to pages from an
			// earlier load.
			webview.loadUrl(contentUri.toString());
			RTSTracker.getInstance().trackSectionView(getSection(), null);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setHasOptionsMenu(true);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_webcontent, null);

		this.contentContainer = (FrameLayout) view.findViewById(R.id.webcontent_container);

		// Must run before setWebViewContent, which expects the base window at index 0.
		addWebWindow();

		if (getSection() != null) {
			setWebViewContent(UrlUtils.formatUrlWithDateFromTo(getSection().contentUri.toString()));
		}

		return view;
	}

	private WebContentWebView addWebWindow() {

		final WebContentWebView webview = new WebContentWebView(getActivity());
		// Full-size params make each new window cover the ones below it in the FrameLayout.
		FrameLayout.LayoutParams frameLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
		webview.setLayoutParams(frameLayoutParams);
		webview.setHorizontalScrollBarEnabled(false);
		webview.setVerticalScrollBarEnabled(false);
		contentContainer.addView(webview);
		contentContainer.bringChildToFront(webview);

		WebSettings webviewSettings = webview.getSettings();
		webviewSettings.setDomStorageEnabled(true);
		webviewSettings.setJavaScriptEnabled(true);
		// Multiple windows plus automatic window opening are what let scripts trigger
		// onCreateWindow below.
		webviewSettings.setSupportMultipleWindows(true);
		webviewSettings.setJavaScriptCanOpenWindowsAutomatically(true);

		// Simple client to show a progress indicator
		webview.setWebViewClient(new WebViewClient() {

			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				MessageManagerUtils.showMessage(WebContentFragment.class.getName(), true, false, description);
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				// The refresh item shows activity from page start until onPageFinished resets it.
				setRefreshActionItemState(true);
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				setRefreshActionItemState(false);
			}

		});

		// Let JavaScript open and close windows, each in a new stacked webview
		webview.setWebChromeClient(new WebChromeClient() {

			@Override
			public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
				Log.d("onCreateWindow (" + contentContainer.getChildCount() + ")");
				WebContentWebView newWebview = addWebWindow();
				// The new window copies the opener's top padding, so it keeps the same offset
				// below the sticky header.
				newWebview.setPadding(0, view.getPaddingTop(), 0, 0);
				WebView.WebViewTransport transport = (WebView.WebViewTransport) resultMsg.obj;
				// The transport hands the new WebView back to the opener, and sendToTarget
				// completes the request; returning true reports that a window was created.
				transport.setWebView(newWebview);
				resultMsg.sendToTarget();
				return true;
			}

			@Override
			public void onCloseWindow(WebView window) {
				Log.d("onCloseWindow (" + contentContainer.getChildCount() + ")");
				// Removing the closed view makes the window beneath it the top one again for back
				// handling.
				contentContainer.removeView(window);
			}
		});

		// Scroll deltas from every window, popups included, reach the same section callbacks.
		webview.setSectionFragmentCallBacks(sectionFragmentCallBacks);

		return webview;
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
		inflater.inflate(R.menu.fragment_webcontent, menu);
	}

	@Override
	public void onPrepareOptionsMenu(Menu menu) {
		Activity activity = getActivity();
		if (activity instanceof MainActivity) {
			SideMenusMainActivity sideMenusMainActivity = (SideMenusMainActivity) getActivity();
			setMenuItemVisibility(menu, R.id.menu_refresh, !sideMenusMainActivity.isDrawerOpen());
		}

		super.onPrepareOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean handled = false;

		if (item.getItemId() == R.id.menu_refresh) {
			// A refresh from the menu passes false as a user action rather than an automatic
			// reload.
			reloadContent(false);
			handled = true;
		} else {
			handled = super.onOptionsItemSelected(item);
		}

		return handled;
	}

	@Override
	public void onResume() {
		super.onResume();

		int numberOfChildren = contentContainer.getChildCount();
		for (int i = 0; i < numberOfChildren; i++) {
			WebView webview = (WebView) contentContainer.getChildAt(i);
			// WebView lifecycle is forwarded to each stacked window, not only to the visible one.
			webview.onResume();
		}

		// Signals the parent only after all windows have resumed.
		sectionFragmentReadyForParent();
	}

	@Override
	public void onPause() {
		super.onPause();
		int numberOfChildren = contentContainer.getChildCount();
		for (int i = 0; i < numberOfChildren; i++) {
			WebView webview = (WebView) contentContainer.getChildAt(i);
			webview.onPause();
		}
	}
}
