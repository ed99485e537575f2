/*
 * Customizes the shared article screen for this app by overriding the base article fragment's
 * hooks: navigation arguments, picture-in-picture and mini-player state, autoplay rules and player
 * navigation. onCreate builds an ArticleViewModel keyed by the article id, and the click listeners
 * and link handling read its mainArticle and completeMediaList. A per-article WebView client
 * intercepts links in the article page. Player links play audio in place and send other media to
 * the player screen with the article's videos as the playlist. It also exposes two JavaScript
 * callbacks to the page, and an options menu adds a share action.
 */
package ch.rts.rtsinfo.ui.article

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.webkit.JavascriptInterface
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.widget.ImageView

import androidx.core.content.ContextCompat
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.findNavController
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs

import ch.rts.analytics.AnalyticsProxy
import ch.rts.domain.extensions.id
import ch.rts.domain.extensions.isAudio
import ch.rts.domain.extensions.isVideo
import ch.rts.domain.model.Article
import ch.rts.domain.model.Element
import ch.rts.domain.repository.HummingbirdRepository
import ch.rts.push.service.PushRepository
import ch.rts.rtsinfo.AppViewModel
import ch.rts.rtsinfo.R
import ch.rts.rtsinfo.RTSInfoApp
import ch.rts.rtsinfo.requireMainActivity
import ch.rts.rtsinfo.ui.player.ElementMedia
import ch.rts.shared.extensions.findMainController
import ch.rts.shared.extensions.getElementUrl
import ch.rts.shared.extensions.gone
import ch.rts.shared.extensions.isScreenReaderOn
import ch.rts.shared.extensions.requireRTSActivity
import ch.rts.shared.extensions.shareIntent
import ch.rts.shared.extensions.timber
import ch.rts.shared.model.InfoArrayPlaylist
import ch.rts.shared.ui.article.BaseArticleFragment
import ch.rts.shared.utils.Utils
import ch.rts.shared.utils.WebViewInterface
import ch.srg.srgmediaplayer.fragment.playlist.PlaylistDelegate

import com.google.firebase.crashlytics.FirebaseCrashlytics

import org.koin.android.ext.android.getKoin
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

import timber.log.Timber

class ArticleFragment : BaseArticleFragment() {

    private val args: ArticleFragmentArgs by navArgs()
    private val appViewModel: AppViewModel by sharedViewModel()
    /**
     * lazy defers the activity lookup until first access rather than running it at construction.
     */
    private val picInPicManager by lazy { requireMainActivity().picInPicManager }

    // opens the player on the main media, with the article's videos as playlist
    override var openPlayerClickListener: View.OnClickListener? = View.OnClickListener { view ->
        viewModel.mainArticle.value?.mainMedia?.let { mainMedia ->
            val medias = completeMediaList.filter { m -> m.isVideo() }.map { e -> ElementMedia(true, e) }.toTypedArray()
            // Audio elements are dropped, so the player's playlist holds only the article's
            // videos. If mainArticle or its mainMedia is null, the click does nothing.
            val direction = ArticleFragmentDirections.toPlayer(mainMedia, medias)
            view.findNavController().navigate(direction)
        }
    }

    override var openGalleryClickListener: View.OnClickListener? = View.OnClickListener { view ->
        viewModel.mainArticle.value?.id?.let { id ->
            view.findNavController().navigate(ArticleFragmentDirections.toGallery(id))
        }
    }

    override val argsType get() = args.type

    override val argsArticleId get() = args.articleId

    override val argsUrn get() = args.urn

    /**
     * The anchor lives in the activity-shared AppViewModel, so it is shared with other fragments
     * using that ViewModel and outlives this fragment instance.
     */
    override var articleAnchor: String?
        get() = appViewModel.anchor
        set(anchor) {
            appViewModel.anchor = anchor
        }

    override val letterboxController get() = findMainController()

    override fun stopPicInPic() = picInPicManager.stop()

    override val isPicInPicActive get() = picInPicManager.isPicInPicActive

    override fun reassignAutoPlayValue() {
        // Autoplay is on only when all five checks pass. For example, with autoplay enabled but a
        // screen reader running, autoPlay becomes false. A null context also yields false.
        autoPlay = appViewModel.autoPlayEnabled() &&
                !isPicInPicActive &&
                !isMiniPlayerAudioVisible &&
                context.let { it != null && !it.isScreenReaderOn() } &&
                !Utils.isCastSessionInProgress()
    }

    override val isMiniPlayerAudioVisible get() = requireMainActivity().isMiniPlayerAudioVisible()

    /**
     * True only when the direct parent is an ArticlePagerFragment.
     */
    override val isInsidePager get() = parentFragment is ArticlePagerFragment

    public override fun toggleSound() = appViewModel.toggleSound()

    public override val playerMutedLiveData: LiveData<Boolean> get() = appViewModel.playerMuted

    public override val playerMediaLiveData: LiveData<Element> get() = appViewModel.playerMedia

    override fun applyEmptyIcon(destinationView: ImageView?) {
        // DO NOTHING
    }

    /**
     * The HTML is returned unchanged, with no template wrapping.
     */
    override fun applyArticleHtmlTemplate(articleHtml: String): String? {
        return articleHtml
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Dependencies come from Koin's root scope and are handed to the factory, not injected
        // into the ViewModel directly.
        val repo: HummingbirdRepository = getKoin().rootScope.get()
        val analytics: AnalyticsProxy = getKoin().rootScope.get()
        val pushrepo: PushRepository = getKoin().rootScope.get()
        val factory = ArticleViewModel.Factory(
            repo,
            analytics,
            pushrepo,
            articleId = args.articleId,
            nativeKey = "android-4335"
        )
        // Passing articleId as the key gives each article its own ViewModel under the same owner,
        // so pages in a pager do not share state.
        viewModel = ViewModelProvider(getFragmentOwner(), factory).get(args.articleId, ArticleViewModel::class.java)
    }

    override fun displayToolbar(display: Boolean) {
        // DO NOTHING HERE
    }

    override fun setNoImageToolbarBackgroundColor() {
        // DO NOTHING HERE
    }

    override fun buildPlaylistDelegate(): PlaylistDelegate {
        // The audio-only counterpart of the video playlist, used for in-place audio playback.
        val infoAudios = completeMediaList.filter { m -> m.isAudio() }.map { e -> ElementMedia(true, e) }
        return InfoArrayPlaylist(infoAudios)
    }

    override fun openPlayer(urn: String, isLive: Boolean, chapterOnly: Boolean, playlistElements: List<Element>?) {
        try {
            // A null playlistElements leads to a null array, so the player opens with no playlist.
            val medias = playlistElements?.map { e -> ElementMedia(true, e) }?.toTypedArray()
            val direction = ArticleFragmentDirections.toPlayer(
                playlistElements = medias,
                urn = urn
            )
            // Navigation failures are caught and sent to Crashlytics together with the urn instead
            // of crashing the screen.
            findNavController().navigate(direction)
        }
        catch (exception: Exception) {
            val crashlytics = FirebaseCrashlytics.getInstance()
            crashlytics.log("AF - openPlayer - urn: $urn")
            crashlytics.recordException(exception)
        }
    }

    override fun forceMiniPlayerVisibility(isVisible: Boolean) {
        requireMainActivity().forceMiniPlayerVisibility(isVisible)
    }

    override fun getClientAdapter(article: Article) = object : WebViewInterface(requireRTSActivity().webInterfaceActionHandler, analytics) {

        override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
            if (request != null) {
                // The request overload delegates to the string overload, so all link handling
                // lives in one place.
                return shouldOverrideUrlLoading(view, request.url.toString())
            }
            return super.shouldOverrideUrlLoading(view, request as WebResourceRequest?)
        }

        override fun shouldOverrideUrlLoading(view: WebView?, requestUrl: String?): Boolean {
            requestUrl?.timber("shouldOverrideUrlLoading")

            if (requestUrl == null || view == null) return super.shouldOverrideUrlLoading(view, requestUrl)

            val uri = Uri.parse(requestUrl)
            when {
                // For player links, audio urns play inline and others open the player with the
                // article's videos. Returning true keeps the WebView from loading the link. A link
                // without a urn parameter falls through to super.
                uri.authority?.contains("player") == true -> {
                    uri.getQueryParameter("urn")?.let { urn ->
                        articleAnchor = urn.id()
                        if (urn.isAudio()) {
                            playMediaInPlace(urn)
                        }
                        else {
                            val videoArray = completeMediaList.filter { m -> m.isVideo() }
                            openPlayer(urn, false, false, videoArray)
                        }
                        return true
                    }
                }
                // News and image links only record an anchor from their last path segment. Loading
                // is still left to super.
                uri.path?.contains("news") == true || uri.path?.contains("image") == true -> {
                    // anchor for news and image links
                    articleAnchor = uri.lastPathSegment
                }
                else -> {
                }
            }

            return super.shouldOverrideUrlLoading(view, requestUrl)
        }

        override fun onPageCommitVisible(view: WebView?, url: String?) {
            super.onPageCommitVisible(view, url)
            url?.timber("onPageCommitVisible")
        }

        override fun onPageFinished(view: WebView, url: String) {
            binding?.loadingIndicator?.gone()

            // timer is treated as a millisecond start timestamp: a timer of 1000 with the current
            // time at 1750 logs 750ms.
            val loadingTime = System.currentTimeMillis() - timer
            Timber.d("Loading time: ${loadingTime}ms")
            FirebaseCrashlytics.getInstance().log("Article ${article.id} loading time: ${loadingTime}ms")

            try {
                // The callback can arrive after the fragment has lost its activity or context, and
                // getString needs a context. Any remaining failure is recorded rather than thrown.
                if (activity != null && context != null && !isDetached) {
                    binding?.webView?.announceForAccessibility(getString(R.string.accessibility_article_loaded))
                }
            }
            catch (exception: Exception) {
                FirebaseCrashlytics.getInstance().recordException(exception)
            }
        }

        //region JS to Android interface

        @JavascriptInterface
        fun disablePager(isDisable: Boolean) {
            Timber.d("disable pager: $isDisable")
            // While isDisable is true, the WebView's parents, such as a pager, stop intercepting
            // its touch events, so horizontal swipes stay inside the page content.
            binding?.webView?.requestDisallowInterceptTouchEvent(isDisable)
        }

        @JavascriptInterface
        fun openUrl(url: String) {
            // The page's url is handed to whatever app resolves ACTION_VIEW for it, outside this
            // WebView.
            val intent = Intent(Intent.ACTION_VIEW).apply {
                data = Uri.parse(url)
            }
            ContextCompat.startActivity(requireContext(), intent, null)
        }

        //endregion
    }

    override fun getLastUpdateTime(): Long {
        // The last update time is looked up per origin, so articles from different origins keep
        // separate timestamps.
        return RTSInfoApp.getLastUpdateTime(getOrigin())
    }

    //region MENU

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        // Article items are inflated after the base class has added its own.
        inflater.inflate(R.menu.article_options_menu, menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.user_share -> {
                // Sharing does nothing when there is no current article, but the item still counts
                // as handled. The share text is the title followed by the element URL.
                getCurrentArticle()?.let { article ->
                    shareIntent(analytics, article, "${article.title} ${getElementUrl(article.url)}")
                }
            }
            else -> {
                // Any item other than share goes to the base implementation, which decides whether
                // it is consumed.
                return super.onOptionsItemSelected(item)
            }
        }
        return true
    }

    //endregion
}
