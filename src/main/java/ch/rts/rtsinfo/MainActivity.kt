/*
 * Hosts the app's navigation graph together with the views around it: bottom navigation, an audio
 * mini player, a swipeable live-notification banner and an optional cast mini controller. Every
 * destination change goes through one listener that re-lays out these views with transitions, sets
 * orientation and status bar color, releases video for some destinations and records a tracking
 * state. Notification extras from onCreate or onNewIntent become navigation to an article, the
 * downloads screen or a tab. Lifecycle callbacks also drive a flexible in-app update check gated
 * by elapsed days, a count badge on the "more" tab, and, on a real stop, either a deep link back
 * to the audio player or a release of playback.
 */
package ch.rts.rtsinfo

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.ActivityInfo
import android.os.Build
import android.os.Bundle
import android.transition.ChangeBounds
import android.transition.Slide
import android.transition.Transition
import android.transition.TransitionManager
import android.transition.TransitionSet
import android.view.Gravity
import android.view.Menu
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.core.content.edit
import androidx.core.view.isVisible
import androidx.core.view.updateLayoutParams
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.navigation.NavController
import androidx.navigation.NavDeepLinkBuilder
import androidx.navigation.NavOptions
import androidx.navigation.findNavController
import androidx.navigation.ui.AppBarConfiguration
import androidx.navigation.ui.setupWithNavController
import androidx.preference.PreferenceManager
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import ch.rts.analytics.AnalyticsProxy
import ch.rts.domain.extensions.isAudio
import ch.rts.domain.extensions.isVideo
import ch.rts.domain.model.Element
import ch.rts.domain.model.config.AppVersionInfo
import ch.rts.picinpic.picinpic.PicInPicManager
import ch.rts.push.service.PushNotificationProxy
import ch.rts.rtsinfo.databinding.ActivityMainBinding
import ch.rts.rtsinfo.ui.player.ElementMedia
import ch.rts.rtsinfo.ui.player.PlayerFragmentArgs
import ch.rts.rtsinfo.ui.views.decorator.FeedDividerItemDecoration
import ch.rts.shared.RtsAppCompatActivity
import ch.rts.shared.extensions.dpToPixels
import ch.rts.shared.extensions.findMainController
import ch.rts.shared.extensions.gone
import ch.rts.shared.extensions.isScreenReaderOn
import ch.rts.shared.extensions.isTablet
import ch.rts.shared.extensions.visible
import ch.rts.shared.extensions.visibleOrGone
import ch.rts.shared.model.DisplayableElement
import ch.rts.shared.ui.pager.main.BasePagerFragment
import ch.rts.shared.ui.views.TopScrollable
import ch.rts.shared.utils.AnalyticsUtils
import ch.rts.shared.utils.TextCreator
import ch.rts.shared.utils.Utils
import ch.rts.shared.utils.WebViewInterface
import ch.rts.shared.utils.doOnApplyWindowInsets
import ch.srg.analytics.HiddenEventLabels
import ch.srg.identity.IdentityManager
import ch.srg.srgmediaplayer.fragment.utils.SRGLetterboxDependencies
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.android.material.snackbar.Snackbar
import com.google.android.material.textfield.TextInputLayout
import com.google.android.play.core.appupdate.AppUpdateManager
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import com.google.android.play.core.install.InstallState
import com.google.android.play.core.install.InstallStateUpdatedListener
import com.google.android.play.core.install.model.AppUpdateType
import com.google.android.play.core.install.model.InstallStatus
import com.google.android.play.core.install.model.UpdateAvailability
import java.util.concurrent.TimeUnit
import org.koin.android.ext.android.getKoin
import org.koin.androidx.viewmodel.ext.android.viewModel
import timber.log.Timber

/**
 * Overrides two hooks of the shared base activity, persistAppVersion and
 * getWebInterfaceActionHandler, and relies on its analytics field and inflateMediaRouteItem.
 */
class MainActivity : RtsAppCompatActivity() {

    /**
     * Shared state read throughout: playerMedia drives the mini player, liveElements the banner,
     * notifCount the badge and appConfig the push key and version page.
     */
    private val viewModel: AppViewModel by viewModel()


    /**
     * Resolved when the activity is constructed, before onCreate; every play, pause, mute, release
     * and urn check in this class goes through this one controller.
     */
    private val letterboxController = findMainController()
    /**
     * Used only when the stored push key or login token differs from the current one.
     */
    private var pushNotificationProxy = getKoin().get<PushNotificationProxy>()

    /**
     * Overwritten in onCreate from a resource boolean; while false, lockOrientation(destId) leaves
     * requestedOrientation untouched.
     */
    private var lockOrientation = true

    /**
     * Registered in initAppUpdate and unregistered in onStop or when the restart action is tapped;
     * a DOWNLOADED state raises the restart snackbar.
     */
    private var updateListener =
        InstallStateUpdatedListener { state: InstallState ->
            if (state.installStatus() == InstallStatus.DOWNLOADED) popupSnackBarForCompleteUpdate()
        }

    /**
     * Assigned in onCreate; while picture-in-picture is active, both the live banner and the mini
     * player stay hidden.
     */
    lateinit var picInPicManager: PicInPicManager
    /**
     * Non-null only from an initAppUpdate that passed shouldUpdateApp until the next onStop, so
     * onResume checks a downloaded update only in that window.
     */
    private var updateManager: AppUpdateManager? = null
    private lateinit var appBarConfiguration: AppBarConfiguration
    /**
     * Still holds the previous destination while updateMainLayout runs, because the destination
     * listener assigns it only after that call.
     */
    private var currentDest = 0
    /**
     * Public copy of the last destination other than the player screen.
     */
    var lastKnownNonPlayerDestination = 0
    /**
     * Destination before the current change, compared by updateAppTrackingState.
     */
    private var previousDest = 0

    private var clickCount = 0

    /**
     * Both base margins are set to 8dp in initUI; with a density of 2 that is 16px, and with a
     * 48px bottom inset and the bottom nav hidden the mini player margin becomes 64px.
     */
    private var initialMiniPlayerBottomMargin: Int = 0
    private var initialLiveListBottomMargin: Int = 0
    /**
     * Latest bottom system-window inset; added to margins only when the bottom nav is hidden,
     * since the layout draws behind the navigation bar.
     */
    private var insetsBottomMargin: Int = 0

    /**
     * Nav host fragment, used on tab reselection to reach its primary child fragment.
     */
    private var navFragment: Fragment? = null
    private lateinit var navController: NavController
    private lateinit var binding: ActivityMainBinding
    private lateinit var appVersionSharedPreferences: SharedPreferences

    /**
     * Stays null when the cast mini controller is not inflated, so its margin update is skipped.
     */
    private var miniCastController: View? = null

    /**
     * Returned by getWebInterfaceActionHandler so web content can open the web view or an article
     * through this activity's nav controller.
     */
    private val webViewInterfaceActionHandler = object : WebViewInterface.ActionHandler {
        override fun navigateToWebFragment(url: String) {
            navController.navigate(NavGraphDirections.toWebView(url))
        }

        override fun navigateToArticleDetails(id: String, navOptions: NavOptions?) {
            // Without caller options, an article opens with a slide-up enter and slide-down
            // pop-exit animation.
            val opts = navOptions ?: NavOptions.Builder()
                .setEnterAnim(R.anim.slide_up)
                .setPopExitAnim(R.anim.slide_down)
                .build()
            navController.navigate(NavGraphDirections.toArticle(id), opts)
        }
    }

    /**
     * Runs during construction, before onCreate, and fills the analytics field used by every
     * tracking call below.
     */
    init {
        letterboxController.setAudioFocusBehaviorFlag(0)

        analytics = getKoin().get<AnalyticsProxy>()

    }

    /**
     * False when the view is shown but no media is set in the view model.
     */
    fun isMiniPlayerAudioVisible(): Boolean {
        return binding.miniPlayer.isVisible && viewModel.playerMedia.value != null
    }

    /**
     * Indices outside the menu are ignored: with four items, 4 or -1 does nothing. Popping back to
     * the start destination (kept, since inclusive is false) before navigating makes the tab open
     * on a short back stack.
     */
    fun selectTabIndex(index: Int) {
        if (index >= 0 && index < binding.bottomNav.menu.size()) {
            val item = binding.bottomNav.menu.getItem(index)
            navController.popBackStack(navController.graph.startDestination, false)
            navController.navigate(item.itemId)
        }
    }

    /**
     * Checks run in a fixed order and the first match returns: an article type with both
     * contentType and id, then downloads_finish, then tabIndex. A tabIndex that is not an integer,
     * such as "two", throws NumberFormatException, which is logged and ignored.
     */
    private fun handleNotificationAction(intent: Intent?) {
        intent?.extras?.let { extras ->
            if (extras.containsKey("contentType") &&
                extras.containsKey("id")
            ) {
                val contentType =
                    extras.getString("contentType", "unknown")
                val urn = extras.getString("id") ?: ""
                // Any other content type falls through to the downloads and tab checks.
                when (Element.Type.fromString(contentType)) {
                    Element.Type.news,
                    Element.Type.timeline,
                    Element.Type.storytelling,
                    Element.Type.telegram -> {
                        navController.navigate(
                            NavGraphDirections.toArticle(
                                urn,
                                DisplayableElement.Type.fromString(contentType)
                            )
                        )
                        return
                    }
                    else -> Unit
                }
            }
            if (extras.containsKey("downloads_finish")) {
                navController.navigate(NavGraphDirections.toDownloads())
                return
            }

            if (extras.containsKey("tabIndex")) {
                extras.getString("tabIndex")?.let {
                    try {
                        selectTabIndex(it.toInt())
                    } catch (e: Exception) {
                        Timber.e(e)
                    }
                }
            }
        }
    }

    /**
     * Handles each intent delivered to the running activity.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        handleNotificationAction(intent)
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        // Applied before super.onCreate so the inflated views use AppTheme.
        setTheme(R.style.AppTheme)
        super.onCreate(savedInstanceState)
        lockOrientation = resources.getBoolean(R.bool.lock_orientation_for_article)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_main)

        val rootView = binding.root
        // Lets content extend under the navigation bar, which is why bottom insets are added to
        // margins by hand.
        val uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
        rootView.systemUiVisibility = uiOptions

        picInPicManager = PicInPicManager.getManager(this)
        appVersionSharedPreferences =
            getSharedPreferences(PREFS_APP_VERSION, Context.MODE_PRIVATE)
        // initUI must run first: subscribeUI's observers use navController and the live list
        // adapter it sets up.
        initUI()
        subscribeUI()
        miniCastController =
            Utils.inflateCastMiniPlayerIfSupported(
                this,
                R.id.castMiniController_stub
            )
        // Only on first creation, so a recreated activity does not navigate again for the same
        // launch intent.
        if (savedInstanceState == null) {
            handleNotificationAction(intent)
        }
    }

    /**
     * Entering the feed from the article pager, categories or profile persists false; entering it
     * from any other screen persists nothing; every other destination persists true.
     */
    private fun updateAppTrackingState(newDestId: Int, oldDestId: Int) {
        if (newDestId == R.id.feed_fragment) {
            if (oldDestId == R.id.article_pager_fragment ||
                oldDestId == R.id.categories_fragment ||
                oldDestId == R.id.profile_fragment
            )
                AnalyticsUtils.persistAppTrackingState(false)
            return
        }

        AnalyticsUtils.persistAppTrackingState(true)
    }

    /**
     * Wires navigation, the destination listener, the mini player and live banner controls, and
     * inset tracking; it must run before any listener in this class fires.
     */
    private fun initUI() {
        navController = findNavController(R.id.nav_host_fragment)
        navFragment = supportFragmentManager.findFragmentById(R.id.nav_host_fragment)

        // Passing each menu ID as a set of Ids because each
        // menu should be considered as top level destinations.
        val topLevelDestinations = HashSet<Int>().apply {
            add(R.id.feed_fragment)
            add(R.id.video_fragment)
            add(R.id.audio_fragment)
            add(R.id.more_fragment)
        }
        // No drawer layout is given, and a navigate-up that the controller cannot handle reports
        // false.
        appBarConfiguration = AppBarConfiguration.Builder(topLevelDestinations)
            .setOpenableLayout(null)
            .setFallbackOnNavigateUpListener { false }
            .build()

        // Ensure that icon's tint is not overridden
        binding.bottomNav.itemIconTintList = null
        // Tab taps navigate through the controller, so they also trigger the destination listener
        // below.
        binding.bottomNav.setupWithNavController(navController)
        // The order matters: updateMainLayout compares the new id against currentDest, so
        // currentDest and previousDest are updated only at the end.
        navController.addOnDestinationChangedListener { _, destination, _ ->
            Timber.d("dest:${destination.label}, id:${destination.id}")

            updateAppTrackingState(destination.id, previousDest)

            val destId = destination.id

            updateMainLayout(destId)

            lockOrientation(destId)

            changeStatusBarColor(destId)

            showMiniPlayer(destId)

            releasePlayer(destId)

            invalidateOptionsMenu()

            currentDest = destId
            // Player visits are skipped so lastKnownNonPlayerDestination keeps the screen the
            // player was opened from.
            if (R.id.player_fragment != currentDest) {
                lastKnownNonPlayerDestination = currentDest
            }

            previousDest = destination.id
        }
        // Reselecting a tab scrolls its fragment to the top; a pager already at the top returns to
        // its first tab instead. Fragments that are not TopScrollable ignore reselection.
        binding.bottomNav.setOnNavigationItemReselectedListener {

            navFragment?.let {
                when (val childFragment =
                    (it.childFragmentManager.primaryNavigationFragment)) {
                    is TopScrollable -> {
                        if (childFragment.isScrolledToTop() && childFragment is BasePagerFragment) childFragment.selectFirstTab()
                        else childFragment.scrollToTop()
                    }
                }
            }
        }

        // Hides the mini player, applies the stored mute state (muted when unknown), then releases
        // the controller, ending playback.
        binding.buttonStop.setOnClickListener {
            analytics.trackHidden(
                "mini_player", HiddenEventLabels(
                    "mini_player_hide",
                    null,
                    "button"
                )
            )
            forceMiniPlayerVisibility(false)
            letterboxController.setAudioFocusBehaviorFlag(0)
            letterboxController.setMute(viewModel.playerMuted.value ?: true)
            letterboxController.release()
        }

        // Rebuilds the player arguments from the controller's playlist; displayShowName ends up as
        // the last item's value, or true when there is no playlist. Each item is cast to
        // ElementMedia.
        binding.miniPlayer.setOnClickListener {
            viewModel.playerMedia.value?.let { media ->
                val medias = mutableListOf<ElementMedia>()
                var pShowName = true
                letterboxController.playlistDelegate?.let { pd ->

                    repeat(pd.count()) {
                        (pd.getItem(it) as ElementMedia).let { pn ->
                            pShowName = pn.displayShowName
                            medias.add(pn)
                        }
                    }
                }
                navController.navigate(
                    NavGraphDirections.toPlayer(
                        media,
                        medias.toTypedArray(),
                        displayShowName = pShowName
                    )
                )
            }
        }

        // The play/pause button is nullable in the binding; the toggle is followed by
        // updatePlayPauseState, and any controller exception is logged.
        binding.buttonPlayPause?.setOnClickListener {
            try {
                if (letterboxController.isPlaying()) letterboxController.pause()
                else letterboxController.play()

                updatePlayPauseState()
            } catch (e: Exception) {
                Timber.e(e)
            }
        }

        binding.liveRecyclerView.setHasFixedSize(false)

        binding.liveRecyclerView.addItemDecoration(FeedDividerItemDecoration(this))
        binding.liveRecyclerView.adapter = LiveItemAdapter(viewModel, TextCreator())

        // Drag is disabled (0) and only a right swipe dismisses a live item.
        val itemTouchHelper = ItemTouchHelper(
            object : ItemTouchHelper.SimpleCallback(
                0,
                ItemTouchHelper.RIGHT
            ) {
                override fun onMove(
                    recyclerView: RecyclerView,
                    viewHolder: RecyclerView.ViewHolder,
                    target: RecyclerView.ViewHolder
                ): Boolean {
                    return false
                }

                // Removes the element through the view model, which resubmits the list; the hide
                // event is still tracked when the element is null, with a null bait.
                override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
                    val element = (viewHolder as LiveItemAdapter.LiveItemHolder).binding.element
                    element?.let { viewModel.removeLiveElement(it) }
                    analytics.trackHidden(
                        "live_notification",
                        HiddenEventLabels(null, null, "swipe").apply {
                            extraValues = arrayOf(element?.bait)
                        }
                    )
                }
            })
        itemTouchHelper.attachToRecyclerView(binding.liveRecyclerView)

        // Item animations are off so the list's visibility is animated only by the transitions
        // started elsewhere.
        binding.liveRecyclerView.itemAnimator = null
        initialMiniPlayerBottomMargin = 8.dpToPixels(this)
        initialLiveListBottomMargin = 8.dpToPixels(this)

        // Only records the bottom inset; it is applied at the next layout update, not here.
        binding.mainConstraintLayout.doOnApplyWindowInsets { _, windowInsets, _ ->
            insetsBottomMargin = windowInsets.systemWindowInsetBottom
            insetsBottomMargin = windowInsets.systemWindowInsetBottom
        }
    }


    /**
     * Observers tied to this activity's lifecycle for config, login, player, live banner and live
     * clicks.
     */
    private fun subscribeUI() {


        // The key stored in its own preferences file defaults to "", so the first non-null key
        // always updates the registration and is then stored.
        viewModel.appConfig.observe(this, { appConfig ->
            appConfig?.pushRegistrationKey?.let { pushRegKey ->
                val prefs = getSharedPreferences("pref_config_reg_key", Context.MODE_PRIVATE)
                val value = prefs.getString("pref_config_reg_key", "")
                if (value != pushRegKey) {
                    pushNotificationProxy.updateRegistration(pushRegKey)
                    prefs.edit {
                        putString("pref_config_reg_key", pushRegKey).apply()
                    }
                }
            }
            // Skipped when there is no version info or it is deprecated; otherwise shown only if
            // its id is not yet a key in the version preferences, which persistAppVersion writes.
            appConfig?.appVersionInfo.let { appVersionInfo ->
                if (appVersionInfo == null || appVersionInfo.messageType == AppVersionInfo.MessageType.deprecated) return@let
                if (!appVersionSharedPreferences.contains(appVersionInfo.id.toString())) {
                    val appVersionStr = appVersionInfo.url
                    if (appVersionStr != null && appVersionStr.isNotBlank()) {
                        // For example, a url U on API 34 opens as
                        // U?platform=android&platformVersion=34.
                        val url = "$appVersionStr?platform=android&platformVersion=${Build.VERSION.SDK_INT}"
                        navController.navigate(NavGraphDirections.toWebView(url, appVersionInfo.message ?: "", false, true))
                    }
                }
            }
        })

        // A null token is compared as "", so logging out after a stored login also triggers
        // updateNamedUser and stores "".
        IdentityManager.instance.userProfileResult.observe(this, {
            val prefs = getSharedPreferences("pref_config_login", Context.MODE_PRIVATE)
            val value = prefs.getString("pref_config_login", "")
            if (value != IdentityManager.instance.authToken ?: "") {
                pushNotificationProxy.updateNamedUser()
                prefs.edit {
                    putString("pref_config_login", IdentityManager.instance.authToken ?: "")
                        .apply()
                }
            }
        })

        viewModel.playerMedia.observe(this, { media ->
            binding.progress.max = (media?.mediaDuration ?: 0L).toInt()
            binding.element = media
            updatePlayPauseState()
        })

        letterboxController.mediaPositionAsLiveData.observe(this, { position ->
            binding.progress?.progress = position.toInt()
        })

        // The banner preference defaults to enabled when never set.
        viewModel.liveElements.observe(this, {
            val prefs = PreferenceManager.getDefaultSharedPreferences(this)
            val liveActive = prefs.getBoolean(getString(R.string.live_key), true)
            prepareLiveBanner(liveActive, it)
        })

        // Opens the player for the clicked live element and tracks the tap with its bait.
        viewModel.liveClicked.observe(this, {
            navController.navigate(NavGraphDirections.toPlayer(it))
            analytics.trackHidden(
                "live_notification",
                HiddenEventLabels(null, null, "button").apply {
                    extraValues = arrayOf(it.bait)
                }
            )
        })
    }

    /**
     * Runs on every start: navigation sync, the update check, then badge setup; subscribeBadge
     * removes earlier observers so repeated starts do not stack them.
     */
    override fun onStart() {
        super.onStart()
        viewModel.syncAppNavigation()
        initAppUpdate()
        initBadge()
        subscribeBadge()

        // Skipped during configuration changes, so rotation does not register the user interaction
        // again.
        if (!isChangingConfigurations) {
            SRGLetterboxDependencies.getInstance().letterboxComponent.letterboxUserInteractionManager
                .setStopMediaWhenTaskRemoved(true)
                .addUserInteraction(this)
        }
    }

    override fun onResume() {
        super.onResume()
        // Shows the restart snackbar again if an update finished downloading while the activity
        // was away.
        updateManager?.appUpdateInfo?.addOnSuccessListener { appUpdateInfo ->
            if (appUpdateInfo.installStatus() == InstallStatus.DOWNLOADED) {
                popupSnackBarForCompleteUpdate()
            }
        }
    }

    override fun onStop() {
        super.onStop()
        Timber.e("badge onStop")
        // Only a real stop: audio keeps playing and its notification gets a deep link back to the
        // player with the same playlist, while any other media is released.
        if (!isChangingConfigurations) {
            viewModel.enableSyncAppNavigation(true)
            if (letterboxController.urn.isAudio()) {
                viewModel.playerMedia.value?.let { media ->
                    val medias = mutableListOf<ElementMedia>()
                    var pShowName = true
                    letterboxController.playlistDelegate?.let { pd ->

                        repeat(pd.count()) {
                            (pd.getItem(it) as ElementMedia).let { pn ->
                                pShowName = pn.displayShowName
                                medias.add(pn)
                            }
                        }
                    }
                    val playerArgs = PlayerFragmentArgs(
                        media,
                        medias.toTypedArray(),
                        displayShowName = pShowName
                    )
                    // The deep link targets the player destination with the same arguments as a
                    // mini player tap.
                    val pendingIntent: PendingIntent = NavDeepLinkBuilder(this)
                        .setGraph(navController.graph)
                        .setDestination(R.id.player_fragment)
                        .setArguments(playerArgs.toBundle())
                        .createPendingIntent()

                    SRGLetterboxDependencies.getInstance().serviceDataProvider.setDefaultNotificationPendingIntent(
                        pendingIntent
                    )

                    // Undoes the addUserInteraction made in onStart.
                    SRGLetterboxDependencies.getInstance().letterboxComponent.letterboxUserInteractionManager
                        .removeUserInteraction(this)
                    viewModel.trackMiniPlayer(false, analytics)
                }
            } else {
                letterboxController.release()
            }
        }
        // Dropping the manager stops onResume from checking until the next onStart; the badge
        // removed here is rebuilt by initBadge.
        updateManager?.unregisterListener(updateListener)
        updateManager = null
        binding.bottomNav.removeBadge(R.id.more_fragment)
    }

    /**
     * Rebuilds the badge and reapplies the last known count, since onStop removed it.
     */
    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        initBadge()
        updateBadgeMore(viewModel.notifCount.value)
    }

    /**
     * The update flow is flexible, so the user keeps using the app while it downloads; a finished
     * download surfaces through updateListener or onResume.
     */
    private fun initAppUpdate() {
        if (shouldUpdateApp()) {
            updateManager = AppUpdateManagerFactory.create(this).apply {
                registerListener(updateListener)
            }

            updateManager?.appUpdateInfo?.addOnSuccessListener { appUpdateInfo ->
                if (appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE) {
                    try {
                        updateManager?.startUpdateFlowForResult(
                            appUpdateInfo, AppUpdateType.FLEXIBLE, this,
                            REQUEST_CODE_UPDATE
                        )
                        // The timestamp is written only after the flow starts, so when no update
                        // is available the next onStart checks again.
                        appVersionSharedPreferences.edit {
                            putLong("pref_last_update", System.currentTimeMillis())
                        }
                    } catch (e: Exception) {
                        Timber.e(e)
                    }
                }
            }
        }
    }

    /**
     * True on first use (timestamp 0) or when whole days since the last offered update exceed
     * RTSInfoApp.UPDATE_MIN_DAYS. toDays truncates: with a minimum of 3, 3 days and 23 hours gives
     * 3 and returns false.
     */
    private fun shouldUpdateApp(): Boolean {
        val lastTimestamp = appVersionSharedPreferences.getLong("pref_last_update", 0L)
        val now = System.currentTimeMillis()
        val diff = now - lastTimestamp

        return TimeUnit.MILLISECONDS.toDays(diff) > RTSInfoApp.UPDATE_MIN_DAYS || lastTimestamp == 0L
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Does nothing until liveElements holds a value.
     */
    fun showLiveBanner(showLive: Boolean) {
        viewModel.liveElements.value?.let {
            prepareLiveBanner(showLive, it)
        }
    }

    /**
     * Keeps only elements flagged EPG_IN_APP_NOTIFICATION_ENABLED, in reverse order, and shows the
     * list only when it is non-empty, allowed and picture-in-picture is off.
     */
    private fun prepareLiveBanner(show: Boolean, elements: List<Element>) {
        val liveNotif =
            elements.filter {
                it.flags?.contains("EPG_IN_APP_NOTIFICATION_ENABLED") == true
            }
                .reversed()

        (binding.liveRecyclerView.adapter as LiveItemAdapter).submitList(liveNotif)
        val slideTransition =
            Slide(Gravity.RIGHT).addTarget(
                binding.liveRecyclerView
            )
        TransitionManager.beginDelayedTransition(binding.mainConstraintLayout, slideTransition)
        binding.liveRecyclerView.visibleOrGone(liveNotif.isNotEmpty() && show && !picInPicManager.isPicInPicActive)
        // Padding uses the same rule as the mini player margin: the bottom inset is added only
        // when the bottom nav is hidden.
        var padding = if (binding.bottomNav.isVisible) {
            initialLiveListBottomMargin
        } else {
            initialLiveListBottomMargin + insetsBottomMargin
        }

        binding.liveRecyclerView.setPadding(
            binding.liveRecyclerView.paddingLeft,
            binding.liveRecyclerView.paddingTop,
            binding.liveRecyclerView.paddingRight,
            padding
        )
    }

    /**
     * Assigned after the editor listener is set, but that listener can only fire once the dialog
     * is shown, when it is initialized.
     */
    private lateinit var alertDialog: AlertDialog

    /**
     * Only the IME done action dismisses the dialog and opens the typed article id; a null text
     * becomes "0".
     */
    private fun openArticleClick() {
        val layout = layoutInflater.inflate(R.layout.dialog_article_input, null, false) as TextInputLayout
        layout.editText?.setOnEditorActionListener { v, actionId, _ ->
            val articleId = try {
                v.text?.toString() ?: "0"
            } catch (e: Exception) {
                "0"
            }
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                alertDialog.dismiss()
                navController.navigate(NavGraphDirections.toArticle(articleId))
                true
            } else {
                false
            }
        }
        alertDialog = MaterialAlertDialogBuilder(this)
            .setView(layout)
            .setCancelable(false)
            .setNegativeButton("Fermer") { dialog, _ -> dialog.dismiss() }
            .show()
    }

    /**
     * Stores the version id under its own string as key, which the appConfig observer checks with
     * contains so the same version page is not opened twice.
     */
    override fun persistAppVersion() {
        viewModel.appConfig.value?.appVersionInfo?.let {
            Timber.d("Persist appVersion: $it")
            appVersionSharedPreferences.edit {
                putInt(it.id.toString(), it.id)
            }
        }
    }

    override fun onSupportNavigateUp(): Boolean {
        return navController.navigateUp()
    }

    /**
     * Rebuilt after each destination change, because the destination listener invalidates the
     * options menu.
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        super.onCreateOptionsMenu(menu)
        menuInflater.inflate(R.menu.menu_options, menu)
        this.inflateMediaRouteItem(menu)
        return true
    }

    override fun getWebInterfaceActionHandler(): WebViewInterface.ActionHandler {
        return webViewInterfaceActionHandler
    }

    /**
     * Moving between two top-level destinations only hides the live list; otherwise the bottom
     * nav, mini player and live list change together in one transition. Either way the live list
     * slide clears lives when it ends.
     */
    private fun updateMainLayout(destinationId: Int) {

        val scaleTransition =
            Slide(Gravity.RIGHT).addTarget(
                binding.liveRecyclerView
            )
        scaleTransition.addListener(object : Transition.TransitionListener {

            override fun onTransitionEnd(transition: Transition) {
                viewModel.clearLives()
            }

            override fun onTransitionCancel(transition: Transition) {}
            override fun onTransitionPause(transition: Transition) {}
            override fun onTransitionResume(transition: Transition) {}
            override fun onTransitionStart(transition: Transition) {}
        })

        // currentDest is still the previous destination here, since the listener updates it after
        // this call.
        if (appBarConfiguration.topLevelDestinations.contains(currentDest) && appBarConfiguration.topLevelDestinations.contains(
                destinationId
            )
        ) {
            Timber.d("Skip constraint update")
            if (binding.liveRecyclerView.isVisible) {
                TransitionManager.beginDelayedTransition(
                    binding.mainConstraintLayout,
                    scaleTransition
                )
                binding.liveRecyclerView.gone()
            }
            return
        }

        // Only top-level destinations show the bottom nav; all other screens hide it and shift
        // bottom margins by the inset.
        val showBottomNav = appBarConfiguration.topLevelDestinations.contains(destinationId)
        val bounds = ChangeBounds().addTarget(binding.miniPlayer)


        val miniPlayerTransition = Slide(Gravity.BOTTOM)
            .addTarget(binding.miniPlayer)

        val bottomNavTransition = Slide(Gravity.BOTTOM)
            .addTarget(binding.bottomNav)

        val transitionSet = TransitionSet()
            .setOrdering(TransitionSet.ORDERING_TOGETHER)
            .addTransition(bounds)
            .addTransition(scaleTransition)
            .addTransition(miniPlayerTransition)
            .addTransition(bottomNavTransition)

        TransitionManager.beginDelayedTransition(binding.mainConstraintLayout, transitionSet)

        binding.bottomNav.visibleOrGone(showBottomNav)

        binding.liveRecyclerView.gone()

        // The mini player is shown only if showMiniPlayer allows it, and its visibility is
        // tracked.
        val showMini = showMiniPlayer(destinationId)
        binding.miniPlayer.visibleOrGone(showMini)
        viewModel.trackMiniPlayer(showMini, analytics)

        binding.miniPlayer.updateLayoutParams<ViewGroup.MarginLayoutParams> {
            bottomMargin = if (showBottomNav) {
                initialMiniPlayerBottomMargin
            } else {
                initialMiniPlayerBottomMargin + insetsBottomMargin
            }
        }

        // The cast controller has no base margin: 0 above the bottom nav, the bottom inset
        // otherwise.
        miniCastController?.updateLayoutParams<ViewGroup.MarginLayoutParams> {
            bottomMargin = if (showBottomNav) {
                0
            } else {
                insetsBottomMargin
            }
        }
    }

    /**
     * With the flag on, the player and gallery follow the sensor and every other screen is forced
     * to portrait.
     */
    private fun lockOrientation(destinationId: Int) {
        if (lockOrientation) {
            val req = when (destinationId) {
                R.id.player_fragment, R.id.gallery_fragment ->
                    ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR
                else -> ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            }
            requestedOrientation = req
        }
    }

    /**
     * getOrCreateBadge returns the existing badge when present, so repeated calls only reapply
     * colors.
     */
    private fun initBadge() {
        binding.bottomNav.getOrCreateBadge(R.id.more_fragment).backgroundColor =
            ContextCompat.getColor(
                applicationContext,
                R.color.colorAccent
            )
        binding.bottomNav.getOrCreateBadge(R.id.more_fragment).badgeTextColor = ContextCompat.getColor(
            applicationContext,
            R.color.white
        )
    }

    private fun subscribeBadge() {
        viewModel.notifCount.removeObservers(this)
        viewModel.notifCount.observe(this, {
            updateBadgeMore(it)
        })
    }

    /**
     * A null or zero count hides the badge; for example, 3 shows "3".
     */
    private fun updateBadgeMore(count: Int?) {
        if (count == null || count == 0) {
            binding.bottomNav.getOrCreateBadge(R.id.more_fragment).isVisible = false
            return
        }
        binding.bottomNav.getOrCreateBadge(R.id.more_fragment).number = count
        binding.bottomNav.getOrCreateBadge(R.id.more_fragment).isVisible = true
    }

    /**
     * The weather screens use primary_blue; every other destination uses the default status bar
     * color.
     */
    private fun changeStatusBarColor(destinationId: Int) {
        val color =
            when (destinationId) {
                R.id.weatherFragment, R.id.weatherListFragment, R.id.weatherReportFragment, R.id.weatherSearchFragment -> R.color.primary_blue
                else -> R.color.statusBar
            }
        window.statusBarColor = ContextCompat.getColor(this, color)
    }

    /**
     * True only when not on the player screen, media is set, and neither picture-in-picture, a
     * cast session nor a screen reader is active.
     */
    private fun showMiniPlayer(destinationId: Int): Boolean {
        return destinationId != R.id.player_fragment && viewModel.playerMedia.value != null && !picInPicManager.isPicInPicActive && !Utils.isCastSessionInProgress() && !isScreenReaderOn()
    }

    /**
     * Be careful with its use
     */
    fun forceMiniPlayerVisibility(visible: Boolean) {
        // Bypasses showMiniPlayer's checks; the margin follows isTopLevel, that is currentDest,
        // instead of the bottom nav's visibility.
        val transitionSet = TransitionSet()
        val miniPlayerTransition = Slide(Gravity.BOTTOM)
            .addTarget(binding.miniPlayer)

        val liveListTransition = ChangeBounds().addTarget(binding.liveRecyclerView)
        transitionSet
            .setOrdering(TransitionSet.ORDERING_TOGETHER)
            .addTransition(miniPlayerTransition)
            .addTransition(liveListTransition)

        TransitionManager.beginDelayedTransition(
            binding.mainConstraintLayout,
            transitionSet
        )
        if (visible) binding.miniPlayer.visible() else binding.miniPlayer.gone()
        viewModel.trackMiniPlayer(visible, analytics)
        binding.miniPlayer.updateLayoutParams<ViewGroup.MarginLayoutParams> {
            bottomMargin = if (isTopLevel()) {
                initialMiniPlayerBottomMargin
            } else {
                initialMiniPlayerBottomMargin + insetsBottomMargin
            }
        }
    }

    fun isMiniPlayerVisible(): Boolean {
        return binding.miniPlayer.isVisible
    }

    /**
     * Reflects the destination last handled by the destination listener.
     */
    fun isTopLevel(): Boolean = appBarConfiguration.topLevelDestinations.contains(currentDest)

    private fun releasePlayer(destId: Int) {
        // Only video playback is released here
        if (letterboxController.urn.isVideo()) {
            // Feed, video, category feed, audio and search release video only on tablets; the
            // listed other screens always release; any other destination leaves playback running.
            when (destId) {
                R.id.feed_fragment,
                R.id.video_fragment -> if (isTablet()) letterboxController.release()
                R.id.feed_fragment_cat, R.id.audio_fragment,
                R.id.searchFragment -> if (isTablet()) letterboxController.release()
                R.id.notifications_fragment, R.id.push_fragment, R.id.more_fragment,
                R.id.profile_fragment, R.id.web_view_fragment, R.id.gallery_fragment,
                R.id.weatherFragment ->
                    letterboxController.release()
                else -> Unit
            }
        }
    }

    /**
     * The snackbar stays until acted on; restart unregisters the listener before asking Play to
     * complete the install.
     */
    private fun popupSnackBarForCompleteUpdate() {
        Snackbar.make(
            binding.mainConstraintLayout,
            R.string.update_completed,
            Snackbar.LENGTH_INDEFINITE
        ).apply {
            setAction(R.string.restart) {
                updateManager?.unregisterListener(updateListener)
                updateManager?.completeUpdate()
            }
            setActionTextColor(ContextCompat.getColor(this@MainActivity, R.color.red_01))
            show()
        }
    }


    /**
     * The content description and drawable state both follow isPlaying at call time, so call it
     * after every play or pause.
     */
    private fun updatePlayPauseState() {
        binding.buttonPlayPause?.contentDescription =
            if (letterboxController.isPlaying()) {
                getString(R.string.exo_controls_pause_description)
            } else {
                getString(R.string.exo_controls_play_description)
            }

        val states = if (letterboxController.isPlaying()) STATE_SET_PAUSE else STATE_SET_PLAY
        binding.buttonPlayPause?.setImageState(states, true)
    }

    companion object {
        /**
         * A negative attribute id in a state set means that state must be absent, so each set
         * selects exactly one of play or pause.
         */
        val STATE_SET_PLAY =
            intArrayOf(R.attr.state_play, -R.attr.state_pause)
        val STATE_SET_PAUSE =
            intArrayOf(-R.attr.state_play, R.attr.state_pause)

        /**
         * Request code passed to startUpdateFlowForResult.
         */
        const val REQUEST_CODE_UPDATE = 42137

        /**
         * Preferences file holding seen version ids and the last update-offer timestamp.
         */
        const val PREFS_APP_VERSION = "pref_app_version"
    }
}
