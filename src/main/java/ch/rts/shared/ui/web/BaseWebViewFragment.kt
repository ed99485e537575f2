/*
 * Shows a web page in a fragment with a toolbar, a swipe-refresh spinner and a no-data panel,
 * while subclasses supply the URL, title, tracking flags, deeplink handling and a script action
 * handler. onCreate picks the URL, taking the saved one first and the validated argument
 * otherwise; onViewCreated then binds the view, configures the WebView and installs one object as
 * both page client and JavaScript bridge before the first load. Page-load callbacks keep
 * webViewUrl and a success flag that decides whether the no-data panel shows, and
 * toggleSwipeRefreshingState arms a 12-second spinner timeout. Onboarding closes through tracking
 * data the page script returns, and push-tag switches in the page are synced both ways through the
 * view model.
 */
package ch.rts.shared.ui.web

import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.transition.Slide
import android.view.Gravity
import android.view.View
import android.webkit.JavascriptInterface
import android.webkit.WebChromeClient
import android.webkit.WebView
import androidx.activity.OnBackPressedCallback
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.navigation.findNavController
import androidx.navigation.fragment.findNavController
import androidx.webkit.WebSettingsCompat
import androidx.webkit.WebViewFeature
import ch.rts.analytics.AnalyticsProxy
import ch.rts.shared.R
import ch.rts.shared.animations.FAST_OUT_LINEAR_IN
import ch.rts.shared.animations.LINEAR_OUT_SLOW_IN
import ch.rts.shared.databinding.FragmentWebViewBinding
import ch.rts.shared.extensions.enforceValidUrl
import ch.rts.shared.extensions.gone
import ch.rts.shared.extensions.isDarkMode
import ch.rts.shared.extensions.isInternetAvailable
import ch.rts.shared.extensions.requireRTSActivity
import ch.rts.shared.extensions.visible
import ch.rts.shared.extensions.visibleOrGone
import ch.rts.shared.utils.AlertUtils
import ch.rts.shared.utils.WebViewInterface
import ch.srg.identity.IdentityManager
import com.google.android.material.snackbar.Snackbar
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import org.koin.android.ext.android.getKoin
import org.koin.androidx.viewmodel.ext.android.viewModel
import timber.log.Timber

/**
 * The layout is inflated through the Fragment constructor, so onViewCreated only binds the
 * existing view.
 */
abstract class BaseWebViewFragment : Fragment(R.layout.fragment_web_view) {

    companion object {
        /**
         * Bundle key under which the current page URL survives recreation.
         */
        private const val WEB_VIEW_URL = "web_view_url"
        /**
         * Loaded in place of a failed or offline page; onPageStarted does not record it, so retry
         * reloads the real page.
         */
        private const val ABOUT_BLANK = "about:blank"
    }

    private val viewModel: WebViewModel by viewModel()
    internal val analyticsProxy = getKoin().rootScope.get<AnalyticsProxy>()
    internal lateinit var binding: FragmentWebViewBinding
    /**
     * Set in onCreate and overwritten by every non-blank onPageStarted, so retry and saved state
     * use the last real page the user reached.
     */
    internal lateinit var webViewUrl: String
    /**
     * Copied from argIsOnBoarding in onCreate; it switches back handling, screen naming and
     * tracking to onboarding behavior.
     */
    internal var isOnBoarding: Boolean = false

    protected abstract val argShouldTrack: Boolean
    protected abstract val argUrl: String
    protected abstract val argTitle: String
    protected abstract val argLevels: Array<String>?
    protected abstract val argShowToolbar: Boolean
    protected abstract val argIsOnBoarding: Boolean
    protected abstract val webViewInterfaceActionHandler: WebViewInterface.ActionHandler
    protected abstract fun handleDeeplink(url: String)

    // Stops the refresh spinner when a page load never reports its end
    private val noInfinitySpinner = Runnable {
        try {
            binding.swipeRefreshLayout.isRefreshing = false
        } catch (ignored: Exception) {
        }
    }

    /**
     * Gives the anonymous client access to the view model from its script-called methods.
     */
    internal fun getViewModel() = viewModel

    /**
     * Enabled from creation and registered against viewLifecycleOwner in initUI, so it only
     * intercepts back while the view exists.
     */
    private val backPressedCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            // During onboarding, back persists the app version and tracks a close with source
            // "button_back", which pops the back stack once the page script replies; otherwise it
            // navigates up.
            if (isOnBoarding) {
                requireRTSActivity().persistAppVersion()
                trackOnBoardingCloseAction("button_back")
            } else {
                findNavController().navigateUp()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Enters by sliding in from the right over 300 ms and returns by sliding out to the right.
        enterTransition = Slide(Gravity.RIGHT).apply {
            duration = 300
            interpolator = FAST_OUT_LINEAR_IN
            mode = Slide.MODE_IN
        }
        returnTransition = Slide(Gravity.RIGHT).apply {
            duration = 300
            interpolator = LINEAR_OUT_SLOW_IN
            mode = Slide.MODE_OUT
        }
        // Null reenter and exit transitions keep this fragment still while another screen covers
        // or uncovers it.
        reenterTransition = null
        exitTransition = null
        // The saved URL wins over the argument, so a recreated fragment reopens the page the user
        // had navigated to.
        webViewUrl = savedInstanceState?.getString(WEB_VIEW_URL) ?: argUrl.enforceValidUrl()
        isOnBoarding = argIsOnBoarding
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding = FragmentWebViewBinding.bind(view)
        initUI(savedInstanceState)
        subscribeUI()
    }

    private fun initUI(savedInstanceState: Bundle?) {
        requireRTSActivity()
            .onBackPressedDispatcher
            .addCallback(viewLifecycleOwner, backPressedCallback)

        binding.webView.apply {
            // JavaScript is needed for the "Android" bridge and for the evaluateJavascript calls
            // below.
            settings.javaScriptEnabled = true
            settings.domStorageEnabled = true
            webChromeClient = WebChromeClient()
            setBackgroundColor(
                ContextCompat.getColor(
                    requireContext(),
                    R.color.colorSurface
                )
            )
            binding.webView.settings.apply {
                // In dark mode, force dark is turned on and, where the strategy feature exists,
                // limited to the page's own dark theme; otherwise it is turned off; nothing
                // changes without FORCE_DARK support.
                if (WebViewFeature.isFeatureSupported(WebViewFeature.FORCE_DARK)) {
                    val forceDark = if (isDarkMode()) {
                        if (WebViewFeature.isFeatureSupported(WebViewFeature.FORCE_DARK_STRATEGY)) {
                            WebSettingsCompat.setForceDarkStrategy(
                                binding.webView.settings,
                                WebSettingsCompat.DARK_STRATEGY_WEB_THEME_DARKENING_ONLY
                            )
                        }
                        WebSettingsCompat.FORCE_DARK_ON
                    } else {
                        WebSettingsCompat.FORCE_DARK_OFF
                    }

                    WebSettingsCompat.setForceDark(
                        binding.webView.settings,
                        forceDark
                    )
                }
            }
        }

        // The same object is the WebViewClient and the JavaScript interface, so its script methods
        // and page callbacks share webViewSuccess.
        val clientAdapter = object : WebViewInterface(webViewInterfaceActionHandler, analyticsProxy) {
            // Turned false by an error on the current page and back to true by the next non-blank
            // onPageStarted; onPageFinished reads it to show or hide the no-data panel.
            var webViewSuccess = true

            override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
                if (url != null) {
                    try {
                        // An empty URL returns false and lets the web view handle it.
                        if (url.isEmpty()) return false
                        // These exact app URLs are consumed and never loaded.
                        when (url) {
                            "app://ignore" -> {
                                view?.findNavController()?.popBackStack()
                                return true
                            }

                            "rtsinfo://settings/login" -> {
                                IdentityManager.getInstance().startLogin(requireContext())
                                return true
                            }

                            "app://close" -> {
                                requireRTSActivity().persistAppVersion()
                                trackOnBoardingCloseAction("button", null)
                                return true
                            }
                        }

                        if (url.startsWith("app://openUrl", true)) {
                            if (view == null) return true

                            try {
                                val uri = Uri.parse(url)
                                val parsedUrl = uri.getQueryParameter("url") ?: return true

                                requireRTSActivity().persistAppVersion()
                                trackOnBoardingCloseAction("button", parsedUrl)
                            } catch (ignored: Exception) {
                            }

                            return true
                        }
                    } catch (error: Exception) {
                        // Errors are logged and the URL falls through to the superclass.
                        Timber.e(error)
                    }
                }

                return super.shouldOverrideUrlLoading(view, url)
            }

            override fun onPageStarted(view: WebView, url: String, favicon: Bitmap?) {
                // Loads of about:blank, started after errors or offline, keep the last real URL
                // and success flag.
                if (!url.equals(ABOUT_BLANK, ignoreCase = true)) {
                    webViewUrl = url
                    webViewSuccess = true
                }
                // Each start, blank or not, shows the spinner and restarts its 12-second timeout.
                toggleSwipeRefreshingState(true)
            }

            @Suppress("OverridingDeprecatedMember", "DeprecatedCallableAddReplaceWith")
            override fun onReceivedError(
                view: WebView,
                errorCode: Int,
                description: String,
                failingUrl: String,
            ) {
                // Only errors on the current page count; errors whose failing URL differs are
                // ignored. The blank page loaded here then reaches onPageFinished with
                // webViewSuccess false, which shows the no-data panel.
                if (failingUrl.equals(webViewUrl, ignoreCase = true)) {
                    toggleSwipeRefreshingState(false)
                    webViewSuccess = false
                    binding.webView.loadUrl(ABOUT_BLANK)
                }
            }

            override fun onPageFinished(view: WebView, url: String) {
                // The page title names the toolbar when no fixed title is given and is the
                // tracking screen name.
                var trackingScreenName = view.title.orEmpty()

                if (argTitle.isBlank()) {
                    binding.toolbar.title = trackingScreenName
                }

                if (isOnBoarding) {
                    trackOnBoardingPageView()
                    trackingScreenName = "onboarding"
                }

                // Taken from initUI's bundle, so in a view created fresh every finished page is
                // tracked, and in a restored view none are.
                val firstPageView = savedInstanceState == null

                if (firstPageView && (argShouldTrack || isOnBoarding)) {
                    // For a page titled "Sport" this gives ["app", "Sport"]; during onboarding it
                    // is ["app", "onboarding"].
                    val level2 = listOf("app", trackingScreenName)
                    analyticsProxy.trackChartbeat(trackingScreenName, level2)
                    analyticsProxy.trackScreen(firstPageView, trackingScreenName, level2)
                }

                // Only the page matching the URL from onPageStarted, or the blank page, ends the
                // spinner and re-enables retry; other finish calls leave the state alone.
                if (webViewUrl.equals(url, ignoreCase = true) || url.equals(ABOUT_BLANK, ignoreCase = true)) {
                    toggleSwipeRefreshingState(false)
                    // Re-enables retry, which loadWebView disabled while loading.
                    binding.layoutNodata.nodataEmptyButton.isEnabled = true
                    if (webViewSuccess) {
                        binding.layoutNodata.nodataEmptyView.gone()
                    } else {
                        binding.layoutNodata.nodataEmptyView.visible()
                    }
                }
            }

            @JavascriptInterface
            fun getPushSubscriptionState(tagsInfo: String) {
                // Results come back through hasSubscription, which subscribeUI turns into switch
                // updates.
                getViewModel().loadScreen(tagsInfo)
            }

            @JavascriptInterface
            fun updatePushTagSubscription(switchId: String, tagKey: String, state: Boolean) {
                // Turning a tag on while notifications are disabled shows the settings dialog and
                // sets the page switch back to off without sending the tag; every other change is
                // sent.
                if (state && getViewModel().areNotificationsEnabled().not()) {
                    // Script calls run off the main thread, where a dialog cannot be shown.
                    binding.webView.post { AlertUtils.showNotificationSettingsDialog(requireContext()) }
                    setWebviewSwitchState(switchId, false)
                } else {
                    getViewModel().sendTag(tagKey, state)
                }
            }
        }
        // Exposed to the page as the global Android object, added before the first load.
        binding.webView.addJavascriptInterface(clientAdapter, "Android")
        binding.webView.webViewClient = clientAdapter
        // Retry reloads webViewUrl, the last real page, not the blank one.
        binding.layoutNodata.nodataEmptyButton.setOnClickListener {
            loadWebView()
        }
        loadWebView()
    }

    private fun subscribeUI() {
        // Tied to the view lifecycle; a null or empty list does nothing, and each entry sets one
        // switch in the page.
        viewModel.pushNotificationProxy.hasSubscription.observe(viewLifecycleOwner, Observer {
            if (it.isNullOrEmpty().not()) {
                it.forEach {
                    setWebviewSwitchState(it.switchId, it.isActivated)
                }
            }
        })
    }

    /**
     * Sets a given switch state in the web page, posted to the web view and run with the switch id passed as a JSON string literal.
     **/

    fun setWebviewSwitchState(switchId: String, state: Boolean) {
        // For example the id ab"c becomes "ab\"c", so its quote stays inside the script string;
        // posting lets script-thread callers use this too.
        val switchIdLiteral = Gson().toJson(switchId)
        binding.webView.post {
            binding.webView.evaluateJavascript("setSwitchState($switchIdLiteral, $state);", null)
        }
    }

    internal fun trackOnBoardingPageView() {
        // The reply arrives as a JSON value, so a string body id is passed with its quotes.
        binding.webView.evaluateJavascript("document.body.id") {
            viewModel.trackHiddenEvent(
                "onboarding",
                "automatic",
                "display_onboarding",
                it
            )
        }
    }

    internal fun trackOnBoardingCloseAction(source: String, url: String? = null) {
        // The page script must return an object with type, value and extraValue1; a missing field
        // or bad JSON is logged and the event skipped.
        binding.webView.evaluateJavascript("getCloseActionTrackingData()") {
            if (it != null) {
                try {
                    val jsonParser = JsonParser().parse(it).asJsonObject
                    val data = Gson().fromJson(jsonParser, JsonObject::class.java)
                    viewModel.trackHiddenEvent(
                        "onboarding",
                        source,
                        data["type"].asString,
                        data["value"].asString,
                        data["extraValue1"].asString
                    )
                } catch (e: Exception) {
                    Timber.e(e)
                }
            }

            // Popping and the deeplink happen inside the reply callback, whatever the parse
            // outcome, so closing waits for the script to answer.
            findNavController().popBackStack()
            url?.let {
                handleDeeplink(it)
            }
        }
    }

    private fun loadWebView() {
        // Offline, the page is blanked, the spinner stopped and retry enabled at once, with a
        // snackbar prompting a connection check.
        if (!isInternetAvailable()) {
            Snackbar.make(binding.webView, R.string.connection_need_check, Snackbar.LENGTH_LONG).show()
            binding.webView.loadUrl(ABOUT_BLANK)
            toggleSwipeRefreshingState(false)
            binding.layoutNodata.nodataEmptyButton.isEnabled = true
        } else {
            // Retry stays disabled until onPageFinished sees this page or the blank page.
            binding.layoutNodata.nodataEmptyButton.isEnabled = false
            binding.webView.loadUrl(webViewUrl)
        }
    }

    /**
     * Both branches cancel any pending timeout first, so at most one is queued; a start at 0 s and
     * another at 5 s stop the spinner at 17 s unless a page finishes sooner.
     */
    internal fun toggleSwipeRefreshingState(isRefreshing: Boolean) {
        if (!isRefreshing) {
            binding.swipeRefreshLayout.removeCallbacks(noInfinitySpinner)
            binding.swipeRefreshLayout.isRefreshing = false
        } else {
            binding.swipeRefreshLayout.removeCallbacks(noInfinitySpinner)
            binding.swipeRefreshLayout.isRefreshing = true
            binding.swipeRefreshLayout.postDelayed(noInfinitySpinner, 12000)
        }
    }

    override fun onResume() {
        super.onResume()
        // Forwards the fragment's resume to the web view so page timers and scripts restart.
        binding.webView.onResume()
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The toolbar becomes the action bar with an up arrow and argTitle, and is hidden when
        // argShowToolbar is false.
        requireRTSActivity().setSupportActionBar(binding.toolbar)
        requireRTSActivity().supportActionBar?.setDisplayHomeAsUpEnabled(true)
        requireRTSActivity().supportActionBar?.title = argTitle.orEmpty()
        binding.toolbar.visibleOrGone(argShowToolbar)
    }

    override fun onPause() {
        super.onPause()
        // Forwards the pause to the web view so it stops page activity while hidden.
        binding.webView.onPause()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Saves the last non-blank started URL, which onCreate prefers on recreation.
        outState.putString(WEB_VIEW_URL, webViewUrl)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The callback object lives as long as the fragment, so it is removed with the view and
        // stays enabled; the next view adds it again.
        backPressedCallback.remove()
    }
}
