/*
 * Shows one news article: title, live badge, publication and update times, HTML body boxes in web
 * views, an optional score footer, lists of related attachments and a swipeable carousel of top
 * media. The article comes from setArticle (a parcelled article, a plain URL or an NFC message) or
 * from saved state, and a partial one is completed by starting ArticleService through getArticle;
 * onReceiveResult then stores the full article and calls showArticle again. showArticle rebuilds
 * the whole screen from mArticle on each call, and getArticle sets isConnected, which later
 * decides whether web views may use the network. When the article has a web view URL, a
 * full-screen web view hides the normal content.
 */
package ch.rts.rtskit.ui.articledetail;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.nfc.NdefMessage;
import android.nfc.NdefRecord;
import android.nfc.NfcAdapter;
import android.nfc.NfcEvent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ShareActionProvider;
import android.widget.TextView;

import ch.rts.rtskit.R;
import ch.rts.rtskit.analytics.RTSTracker;
import ch.rts.rtskit.json.rts.item;
import ch.rts.rtskit.model.Article;
import ch.rts.rtskit.model.Score;
import ch.rts.rtskit.model.Section;
import ch.rts.rtskit.service.ArticleService;
import ch.rts.rtskit.ui.BaseFragment;
import ch.rts.rtskit.ui.views.ArrowView;
import ch.rts.rtskit.ui.views.ArticleImageView;
import ch.rts.rtskit.ui.views.score.ScoreLayout;
import ch.rts.rtskit.ui.views.score.ScoreLoaderTask;
import ch.rts.rtskit.util.GlobalApplication;
import ch.rts.rtskit.util.Log;
import ch.rts.rtskit.util.MessageManagerUtils;
import ch.rts.rtskit.util.RDF;
import ch.rts.rtskit.util.WorkerFragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * Acts as the NFC push callback and as listener for both the page selector and the carousel pager,
 * so that the two widgets stay on the same page.
 */
@SuppressLint("SetJavaScriptEnabled")
public class ArticleDetailFragment extends BaseFragment implements NfcAdapter.CreateNdefMessageCallback,
		PageSelector.OnPageSelectorSelectedListener, ViewPager.OnPageChangeListener {
	/**
	 * Also used as the intent extra key sent to the service and as the key of the article in the
	 * service result bundle.
	 */
	public static final String STATE_ARTICLE = "article";
	public static final String STATE_SECTION = "section";
	private static final String STATE_FULL_ARTICLE = "isFullArticle";
	/**
	 * Saved only as a flag; overlayWebView reads it to choose between restoring the saved web view
	 * state and loading the URL again.
	 */
	private static final String STATE_FULL_WEB_VIEW_LOADING = "isFullWebViewLoading";

	private TextView tv_Title;
	private ViewGroup tv_Live;
	private TextView tv_LiveAt;
	private TextView tv_Updated;
	private PageSelector pageSelector;
	private SwipeableViewPager carousel;
	private ArrowView arrowRight;
	private ArrowView arrowLeft;
	private ViewGroup vg_Related;
	private ViewGroup vg_WebViews;
	private ShareActionProvider shareActionProvider;
	private String shareURL;
	/**
	 * getArticle adds this fragment's receiver to each service intent before the service is
	 * started.
	 */
	private WorkerFragment workerFragment;
	private Article mArticle;
	private Section mSection;
	/**
	 * True once the service has returned a full article; a restored partial article (false) is
	 * fetched again in onActivityCreated.
	 */
	private boolean mIsFullArticle;
	private ProgressDialog pdWebView;
	private WebView webViewUrl;
	/**
	 * HTML wrapper containing the ___CONTENT___ marker; an empty string makes applyTemplate return
	 * content unchanged.
	 */
	private String template;
	/**
	 * Makes the article view tracked only on the first successful result received by this
	 * instance.
	 */
	private boolean isFirstDisplayed = true;
	/**
	 * Remembers that a fetch is running, so that a menu created later can show the refresh state
	 * again.
	 */
	private boolean refreshing;
	/**
	 * Snapshot taken by getArticle. Until then it is false, so web views built by the first
	 * showArticle in onActivityCreated use cache-only mode.
	 */
	private boolean isConnected;
	/**
	 * Set only when the overlay page finishes loading; a load error leaves it false, so no web
	 * view state is saved.
	 */
	private boolean mIsWebViewUrlFullLoading = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Without this, onCreateOptionsMenu is not called and neither the share provider nor the
		// refresh item is set up.
		setHasOptionsMenu(true);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_articledetail, container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		View v = getView();
		Activity activity = getActivity();

		// Must be obtained before any getArticle call, which is made later in this method.
		workerFragment = WorkerFragment.getWorkerFragment(getFragmentManager());

		tv_Title = (TextView) v.findViewById(R.id.articledetail_title);
		tv_Live = (ViewGroup) v.findViewById(R.id.articledetail_live_group);
		tv_LiveAt = (TextView) v.findViewById(R.id.articledetail_live_at);
		tv_Updated = (TextView) v.findViewById(R.id.articledetail_updated);
		pageSelector = (PageSelector) v.findViewById(R.id.articledetail_page_selector);
		vg_Related = (ViewGroup) v.findViewById(R.id.articledetail_related);
		vg_WebViews = (ViewGroup) v.findViewById(R.id.articledetail_webviews);
		arrowLeft = (ArrowView) v.findViewById(R.id.arrow_left);
		arrowRight = (ArrowView) v.findViewById(R.id.arrow_right);
		carousel = (SwipeableViewPager) v.findViewById(R.id.carousel);
		// Binding both ways: pager swipes move the selector, and selector taps move the pager.
		carousel.setOnPageChangeListener(this);
		pageSelector.setOnPageSelectorSelectedListener(this);

		webViewUrl = (WebView) getView().findViewById(R.id.webview_storytelling);

		// Falls back to an empty template when there is no configuration or it has no template, so
		// bodies are then shown without a wrapper.
		if (GlobalApplication.getConfiguration() != null
				&& GlobalApplication.getConfiguration().infosportWebviewTemplate != null)
			template = GlobalApplication.getConfiguration().infosportWebviewTemplate;
		else
			template = "";

		// The adapter is null on devices without NFC. Once registered, createNdefMessage builds
		// the message that is beamed.
		NfcAdapter nfcAdapter = NfcAdapter.getDefaultAdapter(activity);
		if (nfcAdapter != null) {
			nfcAdapter.setNdefPushMessageCallback(this, activity);
		}

		// Restore mArticle from savedInstanceState
		if (savedInstanceState != null) {
			// These values override anything setArticle stored before the fragment was recreated.
			mArticle = savedInstanceState.getParcelable(STATE_ARTICLE);
			mSection = savedInstanceState.getParcelable(STATE_SECTION);
			mIsFullArticle = savedInstanceState.getBoolean(STATE_FULL_ARTICLE);
		}

		// configure ActionBar
		ActionBar actionBar = activity.getActionBar();
		actionBar.setHomeButtonEnabled(true);
		actionBar.setDisplayShowTitleEnabled(false);
		actionBar.setDisplayUseLogoEnabled(true);
		actionBar.setDisplayShowHomeEnabled(true);

		// if we have a last mArticle, display it !
		if (mArticle != null) {
			// The overlay is set up before showArticle; passing the saved bundle lets it restore
			// the page instead of loading it again.
			if (mArticle.getWebviewUrl() != null) {
				overlayWebView(webViewUrl, mArticle.getWebviewUrl(), savedInstanceState);
			}
			showArticle();
			// A restored partial article is refreshed with the cache allowed; the refresh menu
			// item is the path that bypasses it.
			if (!mIsFullArticle) {
				getArticle(false);
			}
		} else {
			Log.d("no mArticle available, showing nothing");
		}

		pageSelector.setBiggerTouchZone(12);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Web view state is written into the same bundle only after a complete load, matching the
		// flag stored below.
		if (mIsWebViewUrlFullLoading) { 
			webViewUrl.saveState(outState);
		}
		outState.putParcelable(STATE_ARTICLE, mArticle);
		outState.putParcelable(STATE_SECTION, mSection);
		outState.putBoolean(STATE_FULL_ARTICLE, mIsFullArticle);
		outState.putBoolean(STATE_FULL_WEB_VIEW_LOADING, mIsWebViewUrlFullLoading);
	}

	/**
	 * Picks the article source in order: a parcelled article, then a "url" string wrapped in an
	 * item, then the first NDEF message. If none of them applies, mArticle stays null and
	 * onActivityCreated shows nothing.
	 */
	public void setArticle(Bundle bundle) {

		mArticle = bundle.getParcelable(STATE_ARTICLE);
		mSection = bundle.getParcelable(STATE_SECTION);
		
		// feed mArticle with incoming data
		if (mArticle == null) {

			// check if intent contains an URL
			String url = bundle.getString("url");
			if (url != null) {
				item urlItem = new item();
				urlItem.json = url;
				mArticle = new Article(urlItem);
			}

			// check if intent contains a NFC tag
			else {
				Parcelable[] rawMsgs = bundle.getParcelableArray(NfcAdapter.EXTRA_NDEF_MESSAGES);
				if (rawMsgs != null) {
					// Only the first message, and only its first record, is examined.
					NdefMessage msg = (NdefMessage) rawMsgs[0];
					if (msg != null) {
						NdefRecord r = msg.getRecords()[0];
						int tnf = r.getTnf();
						// Only well-known URI records are accepted; other record types leave
						// mArticle null.
						if (tnf == NdefRecord.TNF_WELL_KNOWN && Arrays.equals(NdefRecord.RTD_URI, r.getType())) {
							byte[] payload = r.getPayload();
							try {
								// Byte 0 of an NDEF URI payload is the URI prefix code, so it is
								// skipped and the rest is read as text. An empty payload gives
								// length -1, which throws IndexOutOfBoundsException and is caught
								// below.
								Uri uri = Uri.parse(new String(payload, 1, payload.length - 1));
								if (uri != null) {
									Uri.Builder builder = uri.buildUpon();
									// The scheme is replaced with http whatever the tag carried,
									// so the item's json field holds an http URL.
									builder.scheme("http");
									uri = builder.build();
									item nfcItem = new item();
									nfcItem.json = uri.toString();
									mArticle = new Article(nfcItem);
								}
							} catch (NullPointerException e) {
								e.printStackTrace();
							} catch (IndexOutOfBoundsException e) {
								e.printStackTrace();
							}
						}
					}
				}
			}
		}
	}

	//////////////////////////////////////////////////////////////////////////////////////
	// updating article content from service
	//////////////////////////////////////////////////////////////////////////////////////

	public void getArticle(boolean noCache) {
		// Shows the refresh state at once; onReceiveResult clears it and the refreshing flag when
		// result code 2 arrives.
		setRefreshActionItemState(true);
		refreshing = true;

		Context c = getActivity();
		ConnectivityManager cm = (ConnectivityManager) c.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo ni = cm.getActiveNetworkInfo();
		// Reset on each call, so a connection lost since the last fetch switches later web views
		// to cache-only mode.
		isConnected = false;
		if (ni != null && ni.isConnected()) {
			isConnected = true;
		}

		Intent intent = new Intent(c, ArticleService.class);
		intent.setAction("ch.rts.rtskit.service.ArticleService.GET_ARTICLE");
		// The current article, partial or full, is sent so the service knows what to load; noCache
		// is true only for the refresh menu item.
		intent.putExtra(STATE_ARTICLE, mArticle);
		intent.putExtra("KEY_NO_CACHE", noCache);
		workerFragment.putReceiver(intent);
		c.startService(intent);
	}

	/**
	 * Wraps content in the configured template. For example, template "<div>___CONTENT___</div>"
	 * and content "Hi" give "<div>Hi</div>". Null content stays null, and with an empty template
	 * any content comes back unchanged.
	 */
	private String applyTemplate(String content) {
		if (template.length() > 0) {
			if (content == null) {
				return content;
			} else {
				return template.replace("___CONTENT___", content);
			}
		}

		return content;
	}

	/**
	 * Used for attachments shown as web views: JavaScript is on, and the cache mode follows the
	 * last connectivity snapshot before the URL is loaded.
	 */
	private void setWebViewOptions(WebView wv, Uri link) {
		WebSettings webSettings = wv.getSettings();
		webSettings.setJavaScriptEnabled(true);

		if (isConnected) {
			webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
		} else {
			webSettings.setCacheMode(WebSettings.LOAD_CACHE_ONLY);
		}
		wv.loadUrl(link.toString());
	}

	/**
	 * Fills a body web view with an HTML string. An empty body leaves the view in its layout
	 * state. The article base URL is passed so that relative links and resources in the body
	 * resolve against it.
	 */
	private void setWebViewOptions(View v, int bodyRes, String body) {

		if (!"".equals(body)) {

			WebView bodyView = (WebView) v.findViewById(bodyRes);
			bodyView.setWebChromeClient(new WebChromeClient());
			WebSettings webSettings = bodyView.getSettings();
			webSettings.setJavaScriptEnabled(true);
			
			if (isConnected) {
				webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
			} else {
				webSettings.setCacheMode(WebSettings.LOAD_CACHE_ONLY);
			}

			RDF.setSchemeHandler(getActivity(), bodyView);
			bodyView.loadDataWithBaseURL(mArticle.getBaseURL(), body, "text/html", "utf-8", null);
			// The view is made visible only after its content is set, so body boxes with no
			// content never appear.
			bodyView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Title and body must both be non-null and non-empty. Because the body arrives through
	 * applyTemplate, an empty body with a non-empty template becomes the bare template and still
	 * passes; a null body stays null and hides the box.
	 */
	private void setWebViewOptions(View v, int titleRes, int bodyRes, String title, String body) {

		if (title != null && body != null) {
			if (!title.equals("") && !body.equals("")) {
				TextView titleView = (TextView) v.findViewById(titleRes);
				titleView.setText(title);
				titleView.setVisibility(View.VISIBLE);

				setWebViewOptions(v, bodyRes, body);
			}
		}
	}
	
	/**
	 * Shows a URL full screen in place of the article scroll view. A cancelable, indeterminate
	 * progress dialog stays up until the page finishes or fails, and whichever comes first
	 * dismisses it.
	 */
	@SuppressWarnings("deprecation")
	private void overlayWebView(WebView webView, String url, Bundle resultData) {

		// Javascript Support
		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		// Held in a field so that onPause can dismiss it if the page is still loading.
		pdWebView = ProgressDialog.show(getActivity(), "", "Chargement ...", true, true);

		webView.setWebViewClient(new WebViewClient() {

			@Override
			public void onPageFinished(WebView view, String url) {
				// Marks the overlay as complete so onSaveInstanceState will save its state.
				mIsWebViewUrlFullLoading = true;
				if (pdWebView.isShowing()) {
					pdWebView.dismiss();
				}
			}
			
			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				if (pdWebView.isShowing()) {
					pdWebView.dismiss();
				}
			}
		});

		// A bundle without the flag, such as a service result, reads false and so loads the URL.
		// Only saved state from a completed load is restored.
		if (resultData == null || ! resultData.getBoolean(STATE_FULL_WEB_VIEW_LOADING)) {
			webView.loadUrl(url);
		}
		else {
			webView.restoreState(resultData);
		}
		
		// hide default content and display webview
		getView().findViewById(R.id.articledetail_scrollview).setVisibility(View.GONE);
		webView.setVisibility(View.VISIBLE);
	}

	/**
	 * Rebuilds every part of the screen from mArticle. It is called both on restore and after each
	 * service result, so every container it fills is cleared or overwritten first.
	 */
	private void showArticle() {

		tv_Title.setText(mArticle.title);
		Context c = getActivity();
		String publicationTime = mArticle.getPublicationTime(c);
		String modificationTime = mArticle.getModificationTime(c);

		String updatedString = null;
		long untilLiveStart = mArticle.getLiveStart() - System.currentTimeMillis();
		if (mArticle.isLive()) {
			tv_Live.setVisibility(View.VISIBLE);
			// A nonzero delay, either earlier or later, shows the live time; a zero delay shows
			// the "now" string instead.
			if (Math.abs(mArticle.getLiveStartDelay()) > 0) {
				tv_LiveAt.setText(mArticle.getLiveTime(c));
				tv_LiveAt.setVisibility(View.VISIBLE);
			} else {
				tv_LiveAt.setText(c.getString(R.string.article_now));
				tv_LiveAt.setVisibility(View.VISIBLE);
			}
		} else {
			tv_Live.setVisibility(View.GONE);
			tv_LiveAt.setVisibility(View.GONE);
		}
		
		if (publicationTime != null) {
			updatedString = publicationTime;
		}
		// Joins both times. For example, publication "10:00" and modification "11:30" give "10:00
		// - " followed by the updated label and "11:30"; the modification part is lower-cased with
		// French rules. With neither time present, the view keeps its earlier text.
		if (modificationTime != null) {
			updatedString = (updatedString != null ? updatedString + " - " : "")
					+ c.getString(R.string.article_updated) + " "
					+ modificationTime.toLowerCase(Locale.FRANCE);
		}
		if (updatedString != null) {
			tv_Updated.setText(updatedString);
		}

		// Content
		String content = mArticle.getContent();
		// The in-brief, key-facts and third boxes are only filled when the main content exists.
		if (content != null) {
			View v = getView();
			setWebViewOptions(v, R.id.articledetail_content, applyTemplate(content));

			setWebViewOptions(v, R.id.articledetail_inbrief_title, R.id.articledetail_inbrief_body, mArticle.inBriefTitle,
					applyTemplate(mArticle.inBriefBody));

			setWebViewOptions(v, R.id.articledetail_keyfacts_title, R.id.articledetail_keyfacts_body,
					mArticle.keyFactsTitle, applyTemplate(mArticle.keyFactsBody));

			setWebViewOptions(v, R.id.articledetail_box3_title, R.id.articledetail_box3_body, mArticle.box3Title,
					applyTemplate(mArticle.box3Body));
		}

		// share URL
		shareURL = mArticle.getBrowserUrl();
		// The provider exists only after the menu has been created; until then the share intent is
		// not set here.
		if (shareURL != null && shareActionProvider != null) {
			shareActionProvider.setShareIntent(getDefaultShareIntent());
		}

		// footer content
		if (mArticle.hasScore()) {
			Score score = mArticle.score;
			ScoreLayout scoreLayout = (ScoreLayout) score.getView(getActivity());
			if (scoreLayout != null) {
				FrameLayout vg = (FrameLayout) getView().findViewById(R.id.articledetail_scores);
				if (vg != null) {
					vg.removeAllViews();
					vg.addView(scoreLayout);
					vg.setVisibility(View.VISIBLE);

					// A score whose JSON is already cached is parsed at once; otherwise
					// ScoreLoaderTask loads it for the layout.
					Object o = score.getCachedJSONObject();
					if (o != null) {
						scoreLayout.parse(o);
					}

					else {
						ScoreLoaderTask.loadScore(scoreLayout, score);
					}
				}
			}
		}

		// related articles
		vg_Related.removeAllViews();
		vg_WebViews.removeAllViews();

		if (mArticle.commonAttachments != null && !mArticle.commonAttachments.isEmpty()) {
			addRelatedArticlesCommon(mArticle.commonAttachments);
		}

		// Audio and video media attachments go to the top carousel; the other media attachments
		// are listed under the "more" header.
		List<Article> audioVideoArticles = new ArrayList<Article>();
		if (mArticle.articleMediaAttachments != null && !mArticle.articleMediaAttachments.isEmpty()) {
			List<Article> moreArticles = new ArrayList<Article>();
			for (Article attachment : mArticle.articleMediaAttachments) {
				if (attachment.hasAudio() || attachment.hasVideo()) {
					audioVideoArticles.add(attachment);
				} else {
					moreArticles.add(attachment);
				}
			}

			if (moreArticles.size() > 0) {
				addRelatedSection(c.getString(R.string.articledetail_related_more));
				addRelatedArticles(moreArticles);
			}
		}

		if (mArticle.archiveMediaAttachments != null && !mArticle.archiveMediaAttachments.isEmpty()) {
			addRelatedSection(c.getString(R.string.articledetail_related_archives));
			addRelatedArticles(mArticle.archiveMediaAttachments);
		}

		if (mArticle.externalLinksAttachments != null && !mArticle.externalLinksAttachments.isEmpty()) {
			addRelatedSection(c.getString(R.string.articledetail_related_links));
			addRelatedArticleLinks(mArticle.externalLinksAttachments);
		}

		// top attachments
		List<Article> topAttachments = new ArrayList<Article>();
		if (mArticle.getMainMediaAttachment() != null) {
			topAttachments.add(mArticle.getMainMediaAttachment());
		}

		topAttachments.addAll(audioVideoArticles);
		updateTopAttachments(topAttachments);
	}

	//////////////////////////////////////////////////////////////////////////////////////
	// related articles
	//////////////////////////////////////////////////////////////////////////////////////

	private void addRelatedSection(String title) {
		LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflated without a parent and added to the related list right away as a section header.
		TextView tv_sectionTitle = (TextView) inflater.inflate(R.layout.articledetail_related_title, null);
		tv_sectionTitle.setText(title);
		vg_Related.addView(tv_sectionTitle);
	}

	private void addRelatedArticleLinks(List<Article> articles) {
		addRelatedArticlesInternal(articles, false, false);
	}

	private void addRelatedArticles(List<Article> articles) {
		addRelatedArticlesInternal(articles, true, false);
	}

	private void addRelatedArticlesCommon(List<Article> articles) {
		addRelatedArticlesInternal(articles, true, true);
	}

	/**
	 * Adds one row per attachment to vg_Related. full shows the image, media icon and date,
	 * otherwise the image container and date are hidden. checkIdalgo sends web-view attachments to
	 * vg_WebViews as live web views instead.
	 */
	private void addRelatedArticlesInternal(List<Article> articles, boolean full, boolean checkIdalgo) {
		LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		for (int i = 0; i < articles.size(); i++) {

			final Article attachment = articles.get(i);

			// commonattachment
			if (checkIdalgo && attachment.isWebView()) {
				WebView item = (WebView) inflater.inflate(R.layout.articledetail_related_webview, null);
				setWebViewOptions(item, attachment.browsableUri);
				vg_WebViews.addView(item);
			}

			// standard related content
			else {
				View item = inflater.inflate(R.layout.articledetail_related_item, null);
				ArticleImageView iv_image = (ArticleImageView) item.findViewById(R.id.articledetail_related_item_image);
				ImageView iv_play = (ImageView) item.findViewById(R.id.articledetail_related_item_play);
				TextView tv_title = (TextView) item.findViewById(R.id.articledetail_related_item_title);
				TextView tv_date = (TextView) item.findViewById(R.id.articledetail_related_item_date);

				if (full) {
					// related item image
					if (attachment.imageUri != null) {
						iv_image.setArticle(attachment);
					} else {
						iv_image.setVisibility(View.GONE);
					}

					// image play item
					int iconResId = attachment.getSmallMediaIconResId();
					// Zero means the attachment has no small media icon, and the play view keeps
					// its layout visibility.
					if (iconResId > 0) {
						iv_play.setImageResource(iconResId);
						iv_play.setVisibility(View.VISIBLE);
					}
				} else {
					View v = item.findViewById(R.id.articledetail_related_item_image_container);
					v.setVisibility(View.GONE);
				}

				// related item title
				String text;
				// Sport items prefer the intro and fall back to the title; all other items do the
				// reverse. If both are empty, the title view keeps its layout text.
				if (attachment.isSport()) {
					text = attachment.intro;
					if (TextUtils.isEmpty(text))
						text = attachment.title;
				} else {
					text = attachment.title;
					if (TextUtils.isEmpty(text))
						text = attachment.intro;
				}
				if (!TextUtils.isEmpty(text)) {
					tv_title.setText(text);
				}

				// related item date
				if (full) {
					Context c = getActivity();
					String mtime = attachment.getPublicationTime(c);
					if (mtime != null) {
						tv_date.setText(mtime);
					}
				} else {
					tv_date.setVisibility(View.GONE);
				}

				// related item on click
				item.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent extraIntent = new Intent();
						// The current section is passed on so the opened attachment keeps the same
						// section context.
						if (mSection != null) {
							extraIntent.putExtra(STATE_SECTION, mSection);						
						}
						attachment.startActivity(getActivity(), extraIntent);
					}
				});
				vg_Related.addView(item);

				// related item separator
				if (i < articles.size() - 1) {
					View separator = inflater.inflate(R.layout.articledetail_related_separator, null);
					vg_Related.addView(separator);
				}
			}
		}
	}

	//////////////////////////////////////////////////////////////////////////////////////
	// top attachment
	//////////////////////////////////////////////////////////////////////////////////////

	private class OwnPagerAdapter extends CarouselPagerAdapter {
		/**
		 * Carousel adapter whose pages are the views built by getView; destroyItem and
		 * isViewFromObject both treat the page object as that View.
		 */
		public OwnPagerAdapter(Context context, int itemLayoutId, List<Article> articles) {
			super(context, itemLayoutId, articles);
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		@Override
		public boolean isViewFromObject(View v, Object o) {
			return v == o;
		}

		@Override
		public View getView(final Article article) {
			View view = super.getView(article);

			// attachment image
			final ArticleImageView image = (ArticleImageView) view.findViewById(R.id.articledetail_top_attachment_image);
			final TextView title = (TextView) view.findViewById(R.id.articledetail_top_attachment_title);
			TextView program = (TextView) view.findViewById(R.id.articledetail_top_attachment_program);
			image.setArticle(article);

			// The program line reads "program - time"; INVISIBLE rather than GONE keeps its space,
			// so page layouts line up.
			if (article.hasProgram()) {
				String p = article.getProgram();
				p += " - " + article.getIntelligentTime(getContext());
				program.setText(p);
				program.setVisibility(View.VISIBLE);
			} else {
				program.setVisibility(View.INVISIBLE);
			}

			title.setText(article.title);
			ViewTreeObserver vto = title.getViewTreeObserver();
			final String dots = getContext().getString(R.string.dots);
			// truncate the title to two lines once it has been laid out
			vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
				@SuppressWarnings("deprecation")
				@Override
				public void onGlobalLayout() {
					ViewTreeObserver obs = title.getViewTreeObserver();
					obs.removeGlobalOnLayoutListener(this);

					if (title.getLineCount() > 2) {
						int lineEndIndex = title.getLayout().getLineEnd(1);
						if (lineEndIndex > 1) {
							String text = title.getText().subSequence(0, lineEndIndex - 1) + dots;
							title.setText(text);
						}
					}
				}
			});

			// image icon
			ImageView icon = (ImageView) view.findViewById(R.id.articledetail_top_attachment_icon);
			int iconResId = article.getLargeMediaIconResId();
			if (iconResId > 0) {
				icon.setImageResource(iconResId);
				icon.setVisibility(View.VISIBLE);
			}

			// attachment onclick
			if (article.hasVideo() || article.hasAudio() || article.hasImage() || article.hasPlaylist()) {
				view.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent extraIntent = new Intent();
						if (mSection != null) {
							extraIntent.putExtra(STATE_SECTION, mSection);						
						}
						article.startActivity(getContext(), extraIntent);
					}
				});
			}
			return view;
		}
	}

	/**
	 * Builds a new adapter on each call and shows or hides the carousel and selector depending on
	 * whether there are attachments. onPageSelected(0) is called directly so the arrows match the
	 * first page.
	 */
	private void updateTopAttachments(List<Article> topAttachments) {
		OwnPagerAdapter pagerAdapter = new OwnPagerAdapter(getActivity(), R.layout.articledetail_top_attachment,
				topAttachments);
		carousel.setAdapter(pagerAdapter);
		int dimenPageMargin = getView().getResources().getDimensionPixelOffset(
				R.dimen.article_detail_viewpager_page_margin);
		carousel.setPageMargin(dimenPageMargin);

		if (topAttachments.size() > 0) {
			carousel.setVisibility(View.VISIBLE);
			pageSelector.setArticles(topAttachments);
			pageSelector.setVisibility(View.VISIBLE);
		} else {
			carousel.setVisibility(View.GONE);
			pageSelector.setVisibility(View.GONE);
		}

		onPageSelected(0);
	}

	//////////////////////////////////////////////////////////////////////////////////////
	// bindings
	//////////////////////////////////////////////////////////////////////////////////////

	public void onReceiveResult(int resultCode, Bundle resultData) {
		// Only code 2 (an article result) is handled; any other code is ignored.
		switch (resultCode) {
			case 2: {
	
				// got the full mArticle from service, let's display it :)
				Article article = resultData.getParcelable(STATE_ARTICLE);
				if (article != null) {
					// Marks the article as full so that a recreated fragment does not fetch it
					// again.
					mIsFullArticle = true;
					mArticle = article;
	
					// The result bundle has no web view loading flag, so the overlay loads the URL
					// again.
					if (mArticle.getWebviewUrl() != null && null != webViewUrl) {
						overlayWebView(webViewUrl, mArticle.getWebviewUrl(), resultData);
					}
	
					showArticle();
	
					if (isFirstDisplayed) {
						isFirstDisplayed = false;
						RTSTracker.getInstance().trackArticleView(mSection, mArticle, null);
					}
				}
	
				// hum hum, something went wrong...
				else {
	
					// A null article means the request failed. The message stored in the bundle is
					// shown and the current article stays on screen.
					mIsFullArticle = false;
					MessageManagerUtils.showMessageFromBundle(ArticleDetailFragment.class.getName(), resultData);
				}
	
				setRefreshActionItemState(false);
				refreshing = false;
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);

		// Inflate the menu; this adds items to the action bar if it is present.
		inflater.inflate(R.menu.fragment_articledetail, menu);

		MenuItem item = (MenuItem) menu.findItem(R.id.fragment_articledetail_share);
		// Kept so that showArticle can attach the share intent once the article has a browser URL.
		shareActionProvider = (ShareActionProvider) item.getActionProvider();

		// The menu can be created after a fetch has started, so the refresh state is set again
		// here.
		if (refreshing) {
			setRefreshActionItemState(true);
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean handled = true;

		if (item.getItemId() == R.id.menu_refresh) {
			// A manual refresh always bypasses the cache.
			getArticle(true);
		} else {
			handled = super.onOptionsItemSelected(item);
		}

		return handled;
	}

	private Intent getDefaultShareIntent() {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		// The subject is the article title and the text is its browser URL, as stored by
		// showArticle.
		intent.putExtra(Intent.EXTRA_SUBJECT, mArticle.title);
		intent.putExtra(Intent.EXTRA_TEXT, shareURL);
		return intent;
	}

	@Override
	public NdefMessage createNdefMessage(NfcEvent event) {
		Activity activity = getActivity();

		Uri uri = mArticle != null ? mArticle.jsonDetailUri : null;
		if (uri != null) {
			Uri.Builder builder = uri.buildUpon();
			builder.scheme("rtskit");
			uri = builder.build();
			try {
				PackageInfo packageInfo = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0);
				return new NdefMessage(new NdefRecord[] { NdefRecord.createUri(uri.toString()),
						NdefRecord.createApplicationRecord(packageInfo.packageName) });
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
		}
		return null;
	}

	@Override
	public void onPageSelectorSelected(int index) {
		// Forwards selector taps to the pager.
		carousel.onPageSelectorSelected(index);
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		pageSelector.onPageScrolled(position, positionOffset, positionOffsetPixels);
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageSelected(int index) {
		// Arrows hide at the ends. For example, with 3 pages, index 0 hides the left arrow, index
		// 2 hides the right one and index 1 shows both; with 0 or 1 pages, both stay hidden.
		int count = carousel.getAdapter().getCount();
		Log.d("count: " + count + ", index: " + index);
		if (count > 1) {
			if (index == 0) {
				arrowLeft.setVisibility(View.INVISIBLE);
				arrowRight.setVisibility(View.VISIBLE);
			} else if (index == count - 1) {
				arrowLeft.setVisibility(View.VISIBLE);
				arrowRight.setVisibility(View.INVISIBLE);
			} else {
				arrowLeft.setVisibility(View.VISIBLE);
				arrowRight.setVisibility(View.VISIBLE);
			}
		} else {
			arrowLeft.setVisibility(View.INVISIBLE);
			arrowRight.setVisibility(View.INVISIBLE);
		}
	}
	
	@Override
	public void onPause() {
		// Pauses the overlay web view and dismisses a progress dialog that is still showing, so
		// the dialog does not outlive the paused screen.
		webViewUrl.onPause();
		if (pdWebView != null && pdWebView.isShowing()) {
			pdWebView.dismiss();
		}
		super.onPause();
	}
	
	@Override
	public void onResume() {
		// Resumes the web view that onPause paused.
		webViewUrl.onResume();
		super.onResume();
	}
}
