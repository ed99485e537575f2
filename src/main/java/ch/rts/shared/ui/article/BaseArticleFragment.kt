/*
 * Shows one article as a header with media or an image above a WebView that renders the article
 * HTML, driven by a BaseArticleViewModel and a shared letterbox player. onViewCreated binds the
 * layout, runs initUI and, except for the loadMore type, subscribes to the view model; each
 * mainArticle emission rebuilds the media list, configures the header and player controls, and
 * loads templated HTML into the WebView. Playback is decided by playMediaOrRelease, which runs on
 * resume, after each article emission and on unmute, and plays only while resumed with autoPlay on
 * and a video URN. Subclasses supply the controller, the player live data, the HTML template, the
 * WebView client and the navigation actions.
 */
package ch.rts.shared.ui.article

import android.graphics.Point
import android.graphics.drawable.Drawable
import android.os.Build
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebViewClient
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.view.ViewGroupCompat
import androidx.lifecycle.LiveData
import androidx.navigation.findNavController
import androidx.preference.PreferenceManager
import androidx.webkit.WebSettingsCompat
import androidx.webkit.WebViewFeature
import ch.rts.analytics.AnalyticsProxy
import ch.rts.domain.extensions.isAnyVideo
import ch.rts.domain.extensions.isAudio
import ch.rts.domain.extensions.isVideo
import ch.rts.domain.model.Article
import ch.rts.domain.model.Element
import ch.rts.shared.R
import ch.rts.shared.animations.doOnEnd
import ch.rts.shared.databinding.FragmentArticleBinding
import ch.rts.shared.extensions.convertDecimalRatioToFraction
import ch.rts.shared.extensions.gone
import ch.rts.shared.extensions.invisible
import ch.rts.shared.extensions.isChangingConfigurations
import ch.rts.shared.extensions.isDarkMode
import ch.rts.shared.extensions.isScreenReaderOn
import ch.rts.shared.extensions.requireAppCompatActivity
import ch.rts.shared.extensions.requireRTSActivity
import ch.rts.shared.extensions.toEscenicImageUri
import ch.rts.shared.extensions.visible
import ch.rts.shared.extensions.visibleOrGone
import ch.rts.shared.images.GlideApp
import ch.rts.shared.model.DisplayableElement
import ch.rts.shared.ui.BaseRefreshableFragment
import ch.rts.shared.ui.views.NestedScrollWebView
import ch.rts.shared.utils.AppResourcesHelper
import ch.rts.shared.utils.SharedUtils
import ch.rts.shared.utils.getSoundDrawableDescription
import ch.rts.shared.utils.TextCreator
import ch.rts.shared.utils.Utils
import ch.rts.shared.utils.getSoundDrawableDescription
import ch.srg.analytics.HiddenEventLabels
import ch.srg.srgmediaplayer.fragment.SRGLetterboxController
import ch.srg.srgmediaplayer.fragment.playlist.PlaylistDelegate
import ch.srg.srgmediaplayer.fragment.utils.SRGChromeCastManager
import ch.srg.srgmediaplayer.fragment.utils.SRGLetterboxDependencies
import com.airbnb.lottie.LottieAnimationView
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.button.MaterialButton
import org.koin.android.ext.android.get
import timber.log.Timber

abstract class BaseArticleFragment : BaseRefreshableFragment(R.layout.fragment_article) {

    companion object {
        /**
         * Argument key for the anchor id that the article page should scroll to on load.
         */
        const val ARG_ANCHOR = "article.fragment.anchor"
    }

    /**
     * Set in onViewCreated and cleared in onDestroyView, so any use between those calls must
     * tolerate null.
     */
    protected var _binding: FragmentArticleBinding? = null
    protected val binding: FragmentArticleBinding?
        get() = _binding
    abstract val argsUrn: String?
    abstract val argsType: DisplayableElement.Type
    /**
     * Also returned as text by getOrigin.
     */
    abstract val argsArticleId: String?
    protected var mediaUrn: String? = null
    open var openGalleryClickListener: View.OnClickListener? = null
    open var openPlayerClickListener: View.OnClickListener? = null
    /**
     * Built once per fragment instance in initUI and reused across view recreations, so the same
     * instance can be removed in onDestroyView.
     */
    private lateinit var offsetListener: AppBarLayout.BaseOnOffsetChangedListener<AppBarLayout>

    /**
     * Time in milliseconds when the view was last created.
     */
    protected var timer: Long = 0
    protected lateinit var viewModel: BaseArticleViewModel
    /**
     * Replaced by a new list on every article emission; it is passed to openPlayer from the
     * screen-reader path.
     */
    protected var completeMediaList: MutableList<Element> = ArrayList()
    protected abstract val letterboxController: SRGLetterboxController
    /**
     * Reads the abstract controller once at first use and keeps that instance for the fragment's
     * life.
     */
    protected val letterbox: SRGLetterboxController by lazy { letterboxController }
    /**
     * Defaults to true; reassignAutoPlayValue resets it before subscribing and on every resume.
     */
    protected var autoPlay = true
    abstract val playerMediaLiveData: LiveData<Element>
    abstract val playerMutedLiveData: LiveData<Boolean>
    abstract val isMiniPlayerAudioVisible: Boolean
    abstract val isPicInPicActive: Boolean
    abstract val isInsidePager: Boolean

    abstract var articleAnchor: String?

    protected val analytics: AnalyticsProxy = get()
    protected val resHelper: AppResourcesHelper = get()

    /**
     * Null until the view model has emitted an article.
     */
    protected fun getCurrentArticle() = viewModel.mainArticle.value
    /**
     * Inside a pager the parent fragment is returned instead of this one.
     */
    protected fun getFragmentOwner() = if (isInsidePager) requireParentFragment() else this

    /**
     * Marks the state as having data before loading, so the empty view is not shown during the
     * reload.
     */
    override fun doRefresh() {
        applyFragmentStateHasData(true)
        viewModel.loadData()
    }

    /**
     * initRefreshableViews reads binding with !!, so the binding must be assigned before anything
     * that calls it.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        _binding = FragmentArticleBinding.bind(view)
        super.onViewCreated(view, savedInstanceState)

        // Bottom insets are padded only below Android 10; top insets only when the fragment is not
        // inside a pager.
        binding?.setBottomPaddingInsets(Build.VERSION.SDK_INT < Build.VERSION_CODES.Q)
        binding?.setTopPaddingInsets(!isInsidePager)

        // Makes the coordinator move as one unit in fragment transitions.
        binding?.mainCoordinatorLayout?.let { ViewGroupCompat.setTransitionGroup(it, true) }
        // These two types never show a header player, an image or a sound toggle.
        if (argsType == DisplayableElement.Type.storytelling || argsType == DisplayableElement.Type.telegram) {
            binding?.soundToggle?.gone()
            binding?.letterboxView?.gone()
            binding?.imageView?.gone()
        }

        binding?.lifecycleOwner = viewLifecycleOwner
        binding?.textCreator = TextCreator()
        binding?.resHelper = resHelper
        mediaUrn = argsUrn
        // Records when the view was created.
        timer = System.currentTimeMillis()

        initUI()

        // A loadMore item neither picks an autoplay value nor observes the view model, so none of
        // its content or player state is driven from here.
        if (argsType != DisplayableElement.Type.loadMore) {
            reassignAutoPlayValue()
            subscribeUI()
        }
    }

    override fun onResume() {
        super.onResume()
        // Autoplay is reassessed on every resume before playMediaOrRelease runs, since that call
        // depends on it.
        setHasOptionsMenu(true)
        reassignAutoPlayValue()
        playMediaOrRelease()

        // A page view is tracked only for a real resume, not for one caused by rotation or another
        // configuration change.
        if (!isChangingConfigurations()) {
            viewModel.trackPageView()
        }
        binding?.webView?.onResume()
    }

    /**
     * Sets up the toolbar, the sound toggle, collapse-based analytics and the WebView dark mode;
     * it runs on every view creation.
     */
    protected open fun initUI() {
        if (isInsidePager) {
            // Hide the toolbar inside a viewpager
            binding?.toolbar?.gone()
        } else {
            binding?.toolbar?.visible()
            requireAppCompatActivity().setSupportActionBar(binding?.toolbar)
            requireAppCompatActivity().supportActionBar?.setDisplayShowTitleEnabled(false)
        }
        // Without this the WebView keeps its default background instead of the surface colour.
        binding?.webView?.setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.colorSurface))

        binding?.soundToggle?.setOnClickListener {
            // The event label is read after toggleSound, so it reflects the live data value at
            // that moment: "sound_unmuted" is sent while the value is true.
            toggleSound()
            val labels = HiddenEventLabels(
                    if (playerMutedLiveData.value == true) "sound_unmuted" else "sound_muted",
                    null,
                    "button"
            )
            // Sent along with the event: a fixed "article" and the bait text of the main media,
            // which may be null.
            labels.extraValues = arrayOf("article", viewModel.mainArticle.value?.mainMedia?.bait)
            analytics.trackHidden("sound", labels)
        }

        // Disable letterbox analytics while the app bar is fully collapsed
        if (!::offsetListener.isInitialized) {
            // Applies only to video in the header, and only while the shared player has no media
            // of its own.
            offsetListener = AppBarLayout.OnOffsetChangedListener { _, verticalOffset ->
                if (letterbox.urn.isVideo() && playerMediaLiveData.value == null) {
                    // The bar is collapsed when its offset cancels its height; for example, a
                    // height of 600 and an offset of -600 gives 0, so analytics is turned off,
                    // while an offset of -300 leaves it on.
                    val collapsed = (binding?.appBar?.measuredHeight ?: 0) + verticalOffset == 0
                    Timber.d("TagCommander ${!collapsed}")
                    letterbox.setAnalyticsEnabled(!collapsed)
                }
            }
        }
        // Removed again in onDestroyView, so repeated view creations do not stack listeners.
        binding?.appBar?.addOnOffsetChangedListener(offsetListener)

        // Enable allow dark from CSS when in dark mode
        binding?.webView?.settings?.let {
            // On WebViews without FORCE_DARK nothing is set and the page keeps its own colours.
            if (WebViewFeature.isFeatureSupported(WebViewFeature.FORCE_DARK)) {
                WebSettingsCompat.setForceDark(
                        it,
                        if (isDarkMode()) {
                            // In dark mode the darkening strategy is set first, when supported, so
                            // that the page's own dark styles are used rather than automatic
                            // darkening; then force dark is turned on.
                            if (WebViewFeature.isFeatureSupported(WebViewFeature.FORCE_DARK_STRATEGY)) {
                                WebSettingsCompat.setForceDarkStrategy(
                                        it,
                                        WebSettingsCompat.DARK_STRATEGY_WEB_THEME_DARKENING_ONLY
                                )
                            }
                            WebSettingsCompat.FORCE_DARK_ON
                        } else {
                            WebSettingsCompat.FORCE_DARK_OFF
                        }
                )
            }
        }
    }

    /**
     * Updates the toggle's icon and its accessibility description together, so both match the mute
     * state.
     */
    private fun updateSoundDrawableRes(mute: Boolean) {
        val drawableRes = if (mute) R.drawable.ic_sound_off else R.drawable.ic_sound_on
        (binding?.soundToggle as? MaterialButton)?.setIconResource(drawableRes)
        binding?.soundToggle?.contentDescription = getString(getSoundDrawableDescription(mute))
    }

    /**
     * Loads the header image at the size it will be drawn, then shows the play controls and starts
     * the parent's postponed enter transition.
     */
    internal fun loadImage(url: String, article: Article?) {
        // Returns without loading if the view has already been destroyed.
        val binding = binding ?: return
        val point = Point()
        requireRTSActivity().windowManager.defaultDisplay.getSize(point)
        val screenWidthInPixels = point.x
        // Standard 16:9 ratio is applied by default for images
        var ratio: Double = 0.5625
        if (article != null) {
            if (article.mainMedia != null && article.mainMedia?.isAnyVideo() == true) {
                ratio = article.mainMedia?.mediaRatio ?: ratio
            }
        }

        // The height comes from the ratio and the full screen width, and both are sent in the
        // image request.
        val screenHeightInPixels = SharedUtils.getHeightInPixelsForRatio(ratio, screenWidthInPixels)

        var placeholder: Drawable? = null

        // If the placeholder cannot be loaded, the request goes ahead with none.
        try {
            placeholder = ContextCompat.getDrawable(
                    requireContext(),
                    resHelper.resImagePlaceholder
            )
        } catch (e: Exception) {
        }

        // Because the request is tied to this fragment, it goes away with the fragment.
        GlideApp.with(this)
                .load(url.toEscenicImageUri(screenWidthInPixels, screenHeightInPixels))
                .placeholder(placeholder)
                .dontTransform()
                .doOnEnd {
                    // Controls are set only once loading ends, so they appear over the finished
                    // header.
                    val urn = article?.mainMedia?.mediaUrn
                    displayUserControls(urn, autoPlay)
                    parentFragment?.startPostponedEnterTransition()
                }
                .into(binding.imageView)
    }

    /**
     * Connects all view model and player live data to the views; every observer is bound to the
     * view lifecycle, so it stops when the view is destroyed.
     */
    private fun subscribeUI() {
        viewModel.mainArticle.observe(
                viewLifecycleOwner,
                { article: Article ->
                    applyFragmentStateHasData(true)
                    // An earlier error hid the header and the page: they are shown again (the
                    // header is hidden below when the article has neither media nor image).
                    binding?.viewHeader?.visible()
                    binding?.webView?.visible()
                    // Hands the article to the data-bound layout.
                    binding?.article = article

                    // Mark notification as read
                    if (isResumed) {
                        // The notification is marked as read only when the article arrives while
                        // the fragment is in the foreground.
                        viewModel.setNotificationAsRead()
                    }
                    // Set click listener to open gallery
                    binding?.imageView?.setOnClickListener(openGalleryClickListener)

                    // Generate media list (mainmedia, media_elements, inner_media_elements and related_elements) to pass it to fullscreen player
                    completeMediaList = ArrayList()
                    article.mainMedia?.let {
                        completeMediaList.add(it)
                    }
                    article.mediaElements?.forEach {
                        if (mediaUrn != it.mediaUrn) {
                            completeMediaList.add(it)
                        }
                    }
                    article.innerMediaElements?.forEach {
                        if (mediaUrn != it.mediaUrn) {
                            completeMediaList.add(it)
                        }
                    }
                    article.relatedElements?.forEach {
                        if (mediaUrn != it.mediaUrn) {
                            completeMediaList.add(it)
                        }
                    }

                    // A video main media sets the header ratio from its own mediaRatio; audio uses
                    // 16:9.
                    article.mainMedia?.let {
                        val ratio =
                                (if (it.isAnyVideo()) it.mediaRatio else 0.5625).convertDecimalRatioToFraction()
                        (binding?.letterboxView?.layoutParams as? ConstraintLayout.LayoutParams)?.dimensionRatio =
                                ratio
                        (binding?.imageView?.layoutParams as? ConstraintLayout.LayoutParams)?.dimensionRatio =
                                ratio
                        // From here on mediaUrn follows the displayed article instead of the
                        // navigation argument.
                        mediaUrn = it.mediaUrn

                        if (it.isPodcast()) {
                            binding?.mediaPodcast?.visible()
                        } else {
                            binding?.mediaPodcast?.gone()
                        }

                        // Audio plays inside the header, while any other type opens the player;
                        // this also replaces the gallery listener set on the image above.
                        if (it.isAudio()) {
                            val clickListener =
                                    View.OnClickListener { _ -> playMediaInPlace(it.mediaUrn) }
                            binding?.playButton?.setOnClickListener(clickListener)
                            binding?.letterboxView?.setOnClickListener(clickListener)
                            binding?.imageView?.setOnClickListener(clickListener)
                        } else {
                            binding?.playButton?.setOnClickListener(openPlayerClickListener)
                            binding?.letterboxView?.setOnClickListener(openPlayerClickListener)
                            binding?.imageView?.setOnClickListener(openPlayerClickListener)
                        }

                        // Uses the autoPlay value set in onViewCreated or onResume.
                        displayUserControls(article.mainMedia?.mediaUrn, autoPlay)

                        // Play media after view is checked and ready
                        playMediaOrRelease()
                    } ?: run {
                        // Without main media, the header stays only if there is a main image.
                        if (article.mainImage == null) {
                            // Article has no image nor video, so hide the header
                            binding?.viewHeader?.gone()
                        } else {
                            // Article has an image, only hide letterbox
                            binding?.letterboxView?.gone()
                        }
                        // The shared controller is released only in the foreground and only when
                        // the player live data holds no media.
                        if (isResumed
                                && playerMediaLiveData.value == null) {
                            letterbox.release()
                        }
                        mediaUrn = null
                    }

                    // Runs after the media block, so without an image the header stays only for
                    // articles with main media.
                    article.getImageUrl()?.let {
                        loadImage(it, article)
                    } ?: run {
                        if (article.mainMedia == null) {
                            binding?.viewHeader?.gone()
                        } else {
                            binding?.imageView?.gone()
                        }
                        setNoImageToolbarBackgroundColor()
                    }

                    val webView = binding?.webView
                    // Handles full-screen HTML video by moving the custom view into videoFrame
                    // over the page.
                    webView?.webChromeClient = object : WebChromeClient() {
                        // Holds the WebView's vertical scroll in pixels, saved when the custom
                        // view is shown.
                        private var percentWebView = 0
                        override fun onShowCustomView(view: View?, callback: CustomViewCallback?) {
                            super.onShowCustomView(view, callback)
                            view?.let {
                                // Remove any previously shown custom view
                                binding?.videoFrame?.removeAllViews()
                                this@BaseArticleFragment.requireAppCompatActivity().supportActionBar?.hide()
                                binding?.videoFrame?.visibility = View.VISIBLE
                                binding?.videoFrame?.addView(view)
                                percentWebView = webView?.scrollY ?: 0
                                displayToolbar(false)
                            }
                        }

                        // Undoes onShowCustomView: shows the action bar, empties and hides the
                        // frame, restores the scroll and brings back the toolbar.
                        override fun onHideCustomView() {
                            super.onHideCustomView()
                            this@BaseArticleFragment.requireAppCompatActivity().supportActionBar?.show()
                            binding?.videoFrame?.visibility = View.GONE
                            binding?.videoFrame?.removeAllViews()
                            // Restore the scroll position after a short delay
                            webView?.postDelayed(
                                    {
                                        // The saved offset is applied as an absolute position
                                        // once the 200 ms delay ends.
                                        webView?.scrollTo(
                                                0,
                                                percentWebView
                                        )
                                    }, 200
                            )

                            displayToolbar(true)
                        }
                    }

                    // The article template needs JavaScript and DOM storage; both are set before
                    // any page is loaded.
                    webView?.settings?.apply {
                        javaScriptEnabled = true
                        domStorageEnabled = true
                    }

                    // WebViewClient, also exposed to JavaScript as "Android"
                    val scriptInterface = getClientAdapter(article)

                    webView?.addJavascriptInterface(scriptInterface, "Android")
                    webView?.webViewClient = scriptInterface

                    // Apply the article HTML template
                    var articleHtmlData = applyArticleHtmlTemplate(article.html ?: "")

                    // Inject the anchor id so the page scrolls to it automatically
                    articleAnchor?.let {
                        // Backslashes are escaped first, so the backslashes added for quotes are
                        // not doubled; for example, a'b becomes a\'b, and < becomes \x3C so the
                        // value cannot close the script tag.
                        val escapedAnchor = it.replace("\\", "\\\\")
                                .replace("'", "\\'")
                                .replace("<", "\\x3C")
                        // The script is inserted just before </head>; if the template has no
                        // </head>, the HTML is unchanged.
                        articleHtmlData = articleHtmlData?.replace(
                                "</head>",
                                "<script>var HB_AUTOSCROLL_TO_ELEMENT_ID = '$escapedAnchor';</script></head>"
                        )
                        articleAnchor = null
                    }

                    // If the data was already displayed the last time we navigated to the article then reuse it
                    if (webView?.getTag(R.id.article_web_view) != article.id) {
                        webView?.loadDataWithBaseURL(
                                getString(R.string.configuration_hummingbird_url),
                                articleHtmlData ?: "",
                                "text/html",
                                "utf-8",
                                null
                        )
                        webView?.setTag(R.id.article_web_view, article.id)
                    }
                }
        )

        // The button text follows the view model value.
        viewModel.refreshButtonTitle.observe(
                viewLifecycleOwner,
                { title ->
                    binding?.buttonRefresh?.text = title
                }
        )

        // Each true value shows the button and logs an automatic badge display for the current
        // article.
        viewModel.showRefresh.observe(
                viewLifecycleOwner,
                { showButton ->
                    binding?.buttonRefresh?.visibleOrGone(showButton, true)
                    if (showButton) {
                        getCurrentArticle()?.let {
                            analytics.trackArticle(
                                    it.id,
                                    it.type.toString(),
                                    it.title,
                                    "display_update_badge",
                                    "automatic"
                            )
                        }
                    }
                    // A click refreshes the page content through the page's refreshArticle script
                    // function, logs the event and then notifies the view model.
                    binding?.buttonRefresh?.setOnClickListener {
                        binding?.webView?.loadUrl("javascript:refreshArticle()")
                        getCurrentArticle()?.let {
                            analytics.trackArticle(
                                    it.id,
                                    it.type.toString(),
                                    it.title,
                                    "refresh_article",
                                    "button"
                            )
                        }
                        viewModel.refreshArticleClicked()
                    }
                }
        )

        // Any error switches to the empty state and hides the loading views, the header and the
        // page; the next article emission shows them again.
        viewModel.error.observe(
                viewLifecycleOwner,
                {
                    applyFragmentStateHasData(false, true)

                    binding?.loadingIndicator?.gone(true)
                    binding?.contentLoadingProgress?.gone(true)

                    binding?.viewHeader?.gone(true)
                    binding?.webView?.gone(true)
                }
        )

        viewModel.refreshing.observe(
                viewLifecycleOwner,
                { refreshing ->
                    setUiRefreshing(refreshing)
                    // The indicator is shown only for true here; false is handled in
                    // setUiRefreshing.
                    if (refreshing) {
                        binding?.loadingIndicator?.visible(refreshing)
                    }
                }
        )

        // Observe mute state to update the drawable icon
        playerMutedLiveData.observe(
                viewLifecycleOwner,
                { muted ->
                    updateSoundDrawableRes(muted)

                    // Start audio playback once unmuted
                    mediaUrn?.let {
                        // For audio, unmuting calls playMediaOrRelease.
                        if (it.isAudio() && !muted) {
                            playMediaOrRelease()
                        }
                    }
                }
        )
    }

    /**
     * Plays a URN from a user action, choosing by case: cast it if a cast session is running, open
     * the full player if a screen reader is on, and otherwise play it in the header.
     */
    protected fun playMediaInPlace(urn: String?) {
        // Any picture-in-picture playback is stopped before anything new starts.
        stopPicInPic()
        urn?.let {
            if (Utils.isCastSessionInProgress()) {
                SRGLetterboxDependencies.getInstance().chromeCastManager.startChromeCastSession(
                        requireActivity(),
                        urn,
                        0,
                        object : SRGChromeCastManager.StartCastCallback {
                            // Local playback is released only after casting has started; the
                            // not-connected and failed callbacks do nothing.
                            override fun onCastStarted(urn: String) {
                                letterbox.release()
                            }

                            override fun onCastNotConnected(urn: String) {
                            }

                            override fun onCastFailed(urn: String) {
                            }
                        }
                )
            } else if (context?.isScreenReaderOn() == true) {
                // With a screen reader the full player opens in chapter-only mode with the
                // complete media list.
                openPlayer(urn, false, chapterOnly = true, completeMediaList)
            } else {
                with(
                        PreferenceManager.getDefaultSharedPreferences(requireContext())
                                .getBoolean(getString(R.string.continuous_playback_key), true)
                ) {
                    // The delay is -1 when continuous playback is turned off and 0 when it is on
                    // or the preference has never been set.
                    val delay: Long = if (!this) -1 else 0
                    letterbox.setContinuousPlaybackDelay(delay)
                }
                letterbox.setAudioFocusBehaviorFlag(2)
                letterbox.setPlaylistDelegate(buildPlaylistDelegate())
                letterbox.play(urn, null)
                // In-place playback always starts with analytics on and sound on, whatever the
                // mute toggle shows.
                letterbox.setAnalyticsEnabled(true)
                letterbox.setMute(false)
                // Force miniPlayer visibility
                forceMiniPlayerVisibility(true)
            }
        }
    }

    /**
     * Starts the header video when resumed with autoPlay on and a video URN; otherwise it shows
     * the image and may release the player. Any exception is logged and ignored.
     */
    internal fun playMediaOrRelease() {
        try {
            if (isResumed && autoPlay && mediaUrn?.isVideo() == true) {
                // The image is hidden so the letterbox view is visible where it was.
                binding?.imageView?.gone()
                mediaUrn?.let {
                    Timber.d("Urn: ${letterbox.urn}, new: $it")
                    if (it.isVideo()) {
                        binding?.letterboxView?.setLetterboxController(letterbox)
                        binding?.letterboxView?.visible()
                    }

                    // Header playback is started as stand-alone.
                    val playbackSettings = SRGLetterboxController.PlaybackSettings().apply {
                        standAlone = true
                    }
                    letterbox.play(it, null, playbackSettings)
                    // The mute state follows the shared value and is muted when that value is not
                    // set yet.
                    letterbox.setMute(playerMutedLiveData.value ?: true)
                } ?: run {
                    // URN is null so remove the controller
                    binding?.letterboxView?.setLetterboxController(null)
                    binding?.letterboxView?.invisible()
                    letterbox.release()
                }
            } else {
                // Releases only in the foreground and only when the player has no media of its
                // own.
                if (isResumed
                        && playerMediaLiveData.value == null) {
                    letterbox.release()
                }
                // The header image is shown again whenever autoplay does not apply.
                binding?.imageView?.visible(true)
            }
        } catch (e: Exception) {
            Timber.e(e)
        }
    }

    /**
     * Sets the play button icon and description from the URN, then shows the controls that fit its
     * type. For a video with autoPlay on: play button gone, sound toggle shown, duration gone;
     * with autoPlay off: the reverse. Audio always shows play and duration and hides the toggle.
     */
    internal fun displayUserControls(urn: String?, autoPlay: Boolean) {
        urn?.let {
            // Uses the default play icon when the helper has no icon for this URN.
            val resId = resHelper.getBigPicto(it) ?: R.drawable.ic_play_secondary
            (binding?.playButton as MaterialButton).setIconResource(resId)
            binding?.playButton?.contentDescription =
                    getString(if (it.isAudio()) R.string.accessibility_play_audio else R.string.accessibility_play_video)

            if (it.isVideo()) {
                // The play button is also hidden for a blank URN.
                binding?.playButton?.visibleOrGone(!autoPlay && it.isNotBlank(), true)
                binding?.soundToggle?.visibleOrGone(autoPlay, true)
                binding?.mediaDuration?.visibleOrGone(!autoPlay, true)
            }

            if (it.isAudio()) {
                binding?.playButton?.visible(true)
                binding?.mediaDuration?.visible(true)
                binding?.soundToggle?.gone(true)
            }
        } ?: run {
            binding?.playButton?.gone()
            binding?.mediaDuration?.gone()
            binding?.soundToggle?.gone()
        }
    }

    /**
     * Points the base refresh views at the included layouts; the binding must already be set.
     */
    override fun initRefreshableViews(view: View) {
        swipeRefreshContainer = binding!!.swipeRefreshContainer.findViewById(R.id.swipe_refresh_container)
        swipeRefreshLabel = binding!!.swipeRefreshContainer.findViewById(R.id.swipe_refresh_label)
        emptyView = binding!!.nodataEmptyView.nodataEmptyView
        emptyViewIcon = binding!!.nodataEmptyView.nodataEmptyIcon
        emptyViewText = binding!!.nodataEmptyView.nodataEmptyTitle
        emptyViewButton = binding!!.nodataEmptyView.nodataEmptyButton
    }

    override fun onPause() {
        super.onPause()
        // Analytics is turned back on and the controller detached, so the shared player does not
        // stay bound to this hidden view.
        letterbox.setAnalyticsEnabled(true)
        binding?.letterboxView?.setLetterboxController(null)
        binding?.webView?.onPause()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cleanup runs before the binding is cleared, while the views can still be reached.
        binding?.appBar?.removeOnOffsetChangedListener(offsetListener)
        binding?.playButton?.setOnClickListener(null)
        binding?.letterboxView?.setOnClickListener(null)
        binding?.imageView?.setOnClickListener(null)
        // From here on binding returns null until the next onViewCreated.
        _binding = null
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Only the toolbar's up button is handled here; other items go to the base class.
        if (item.itemId != android.R.id.home) {
            return super.onOptionsItemSelected(item)
        }
        // The page is hidden before navigating, then the close is tracked as a button action.
        binding?.webView?.gone()
        viewModel.trackCloseArticle("button")
        binding?.root?.findNavController()?.navigateUp()
        return true
    }

    /**
     * Its result serves as both the JavaScript interface and the WebView client.
     */
    protected abstract fun getClientAdapter(article: Article): WebViewClient
    /**
     * Returns the HTML to load, or null; null is loaded as empty text.
     */
    abstract fun applyArticleHtmlTemplate(articleHtml: String): String?

    override fun scrollToTop() {
    }

    /**
     * Called with false when full-screen web video starts and with true when it ends.
     */
    abstract fun displayToolbar(display: Boolean)

    /**
     *
     * @param visible Whether mini player visibility needs to be overwritten
     */
    abstract fun forceMiniPlayerVisibility(visible: Boolean)
    /**
     * Expected to set autoPlay; it is called before subscribing and on each resume.
     */
    abstract fun reassignAutoPlayValue()
    /**
     * Supplies the playlist used for in-place playback.
     */
    abstract fun buildPlaylistDelegate(): PlaylistDelegate
    /**
     * Called before every in-place playback.
     */
    abstract fun stopPicInPic()

    /*
     * Opens the player for the given URN
     */
    abstract fun openPlayer(
            urn: String,
            isLive: Boolean,
            chapterOnly: Boolean,
            playlistElements: List<Element>?
    )

    /**
     * Called when the article has no header image.
     */
    abstract fun setNoImageToolbarBackgroundColor()
    /**
     * Called from the sound toggle before its event is logged.
     */
    abstract fun toggleSound()

    /**
     * The page counts as at the top only when the WebView's scrollY is exactly 0; the view must
     * exist.
     */
    override fun isScrolledToTop(): Boolean {
        val webView = view!!.findViewById(R.id.webView) as NestedScrollWebView
        return webView.scrollY == 0
    }

    override fun getLoadingText(): String {
        return getString(R.string.data_loading)
    }

    override fun getEmptyText(): String {
        return getString(R.string.unable_load_article)
    }

    override fun applyEmptyIcon(destinationView: LottieAnimationView) {
        destinationView.setAnimation(R.raw.anim_empty_head)
    }

    override fun getOrigin(): String {
        // A null article id gives the text "null".
        return argsArticleId.toString()
    }

}
