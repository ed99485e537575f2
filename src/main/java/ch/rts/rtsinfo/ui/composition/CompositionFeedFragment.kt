/*
 * Shows the feed of elements for the screen named by the navigation argument, in a RecyclerView
 * that is one column or a grid depending on the spanCount resource. onViewCreated gets a
 * CompositionFeedViewModel scoped to the activity and keyed by that screen, so each screen keeps
 * its own instance. It builds the FeedAdapter once, then initUI wires layout, decorations and
 * image preloading before subscribeUI forwards title, element, error, refresh and sound events
 * into the views. Adapter, span lookup and preloader outlive the view, while the binding lives
 * only from onViewCreated to onDestroyView. Scroll position is stored in the view model on pause
 * and restored on resume.
 */
package ch.rts.rtsinfo.ui.composition

import android.graphics.Point
import android.os.Bundle
import android.transition.Explode
import android.transition.Slide
import android.transition.TransitionManager
import android.transition.TransitionSet
import android.transition.Visibility
import android.view.Gravity
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import ch.rts.analytics.AnalyticsProxy
import ch.rts.rtsinfo.R
import ch.rts.rtsinfo.requireMainActivity
import ch.rts.rtsinfo.databinding.FragmentFeedBinding
import ch.rts.rtsinfo.ui.AutoPlayableFragment
import ch.rts.rtsinfo.ui.feed.FeedAdapter
import ch.rts.rtsinfo.ui.views.decorator.FeedDividerItemDecoration
import ch.rts.rtsinfo.ui.views.decorator.FeedLiveSectionBackgroundItemDecoration
import ch.rts.rtsinfo.utilities.animations.plusAssign
import ch.rts.shared.animations.FAST_OUT_LINEAR_IN
import ch.rts.shared.animations.LINEAR_OUT_SLOW_IN
import ch.rts.shared.animations.Stagger
import ch.rts.shared.extensions.dpToPixels
import ch.rts.shared.extensions.isChangingConfigurations
import ch.rts.shared.extensions.isInternetAvailable
import ch.rts.shared.extensions.visible
import ch.rts.shared.images.EscenicImageGlideModule
import ch.rts.shared.images.EscenicImageUri
import ch.rts.shared.images.GlideApp
import ch.rts.shared.model.DisplayableElement
import ch.srg.analytics.HiddenEventLabels
import com.airbnb.lottie.LottieAnimationView
import com.bumptech.glide.integration.recyclerview.RecyclerViewPreloader
import com.bumptech.glide.util.ViewPreloadSizeProvider
import java.lang.ref.WeakReference
import java.util.concurrent.TimeUnit
import kotlin.math.min
import org.koin.android.ext.android.getKoin

class CompositionFeedFragment : AutoPlayableFragment(R.layout.fragment_feed) {

    private val args: CompositionFeedFragmentArgs by navArgs()
    /**
     * Resolved from Koin when the fragment instance is constructed, not per view.
     */
    private val analytics: AnalyticsProxy = getKoin().get()

    private var _binding: FragmentFeedBinding? = null
    /**
     * Throws when read before onViewCreated or after onDestroyView, because _binding is null
     * outside that window.
     */
    val binding get() = _binding!!

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Set up enter/exit transitions
        exitTransition = TransitionSet().apply {
            // On exit the app bar slides up and every other view explodes outward, both over the
            // same 150 ms.
            setOrdering(TransitionSet.ORDERING_TOGETHER)
            setDuration(150L)
            setInterpolator(FAST_OUT_LINEAR_IN)
            // Only app_bar slides; the Explode below excludes app_bar and its children, so the two
            // transitions never animate the same view.
            this += Slide(Gravity.TOP).apply {
                mode = Visibility.MODE_OUT
                addTarget(R.id.app_bar)
            }
            this += Explode().apply {
                mode = Visibility.MODE_OUT
                excludeTarget(R.id.app_bar, true)
            }
        }

        // Reentering mirrors the exit: the app bar slides back down in 125 ms.
        reenterTransition = TransitionSet().apply {
            setOrdering(TransitionSet.ORDERING_TOGETHER)
            setDuration(125L)
            setInterpolator(LINEAR_OUT_SLOW_IN)
            this += Slide(Gravity.TOP).apply {
                mode = Visibility.MODE_IN
                addTarget(R.id.app_bar)
            }
            this += Explode().apply {
                // The 125 ms delay equals the slide duration, so the content explodes back in only
                // after the app bar has settled.
                setStartDelay(125L)
                mode = Visibility.MODE_IN
                excludeTarget(R.id.app_bar, true)
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        _binding = FragmentFeedBinding.bind(view).apply {
            setPaddingBottom(true)
            appBar.fitsSystemWindows = true
        }

        // Only the width, display.x, is used: it is handed to the adapter in pixels.
        val display = Point()
        requireActivity().windowManager.defaultDisplay.getSize(display)

        // Get view model
        viewModel = ViewModelProvider(
            requireActivity(),
            CompositionFeedViewModel.Factory(
                getKoin().get(),
                getKoin().get(),
                args.screen
            )
        ).get(args.screen, CompositionFeedViewModel::class.java)

        // ViewModel set. Initialise the adapter
        if (!::adapter.isInitialized) {
            // Created only on the first view creation; later views reuse this adapter and its
            // state. onReadyToTransition lets the adapter release the enter transition postponed
            // below.
            adapter = FeedAdapter(
                requireContext(),
                WeakReference(this),
                viewModel,
                appViewModel.playerMuted,
                EscenicImageGlideModule.getImageUrlRequest(requireContext()),
                display.x,
                onReadyToTransition = {
                    startPostponedEnterTransition()
                })
        }

        // Read on every view creation, so a configuration change can switch between one column and
        // a grid.
        spanCount = resources.getInteger(R.integer.spanCount)
        adapter.spanCount = spanCount

        if (savedInstanceState != null) {
            // Runs before the transition check, which is skipped entirely when state is restored.
            adapter.restoreInstanceState(savedInstanceState)
        }

        if (savedInstanceState == null && adapter.expectsTransition) {
            // Make the transition smooth, we must postpone it until the user sees the new element.
            // We set a short timeout so that if the new element is not found we still perform the
            // transition
            postponeEnterTransition(500L, TimeUnit.MILLISECONDS)
        }

        initUI()
        subscribeUI()
    }

    // region UI logic

    private fun initUI() {
        binding.appBar.visible()

        requireMainActivity().setSupportActionBar(binding.toolbar)
        requireMainActivity().supportActionBar?.setDisplayShowTitleEnabled(true)

        with(binding.recyclerView) {
            // Top-level screens get 64 dp extra bottom padding so the last items can scroll clear
            // of content overlaying the bottom.
            if (requireMainActivity().isTopLevel()) setPadding(
                paddingLeft,
                paddingTop,
                paddingRight,
                64.dpToPixels(requireContext())
            )

            // The top padding is forced to 0 while the bottom value, possibly just set to 64 dp,
            // is kept.
            setPadding(
                paddingLeft,
                0,
                paddingRight,
                paddingBottom
            )

            setHasFixedSize(true)
        }

        // The scroll listener is attached only for one column; onDestroyView removes it under the
        // same condition.
        if (spanCount == 1) {
            initScrollListener(binding.recyclerView)
        }

        // For a 2 column layout, items have different sizes based on type
        val lm = (binding.recyclerView.layoutManager as? GridLayoutManager) ?: return
        // Built once and kept, since it reads adapter and spanCount when called rather than
        // capturing their values.
        if (!::spanSizeLookup.isInitialized) {
            spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                // Header, swimlane and loadMore rows fill the full width; any other first item
                // spans min(2, spanCount), the rest one span. With spanCount 3: header → 3, other
                // item at position 0 → 2, later items → 1. With spanCount 1 every item gets 1.
                override fun getSpanSize(position: Int) =
                    when ((adapter.currentList[position] as DisplayableElement).type) {
                        DisplayableElement.Type.header -> spanCount
                        DisplayableElement.Type.swimlane -> spanCount
                        DisplayableElement.Type.loadMore -> spanCount
                        else -> if (position == 0) min(
                            2,
                            spanCount
                        ) else 1
                    }
            }.apply { isSpanIndexCacheEnabled = true }
        }
        // The grid settings apply only if the layout manager is a GridLayoutManager; otherwise
        // initUI has already returned.
        lm.spanSizeLookup = spanSizeLookup
        lm.spanCount = spanCount
        adapter.spanCount = spanCount
        binding.recyclerView.adapter = adapter
        // Restores the position saved in onPause, which survives view recreation in the view
        // model.
        binding.recyclerView.layoutManager?.scrollToPosition((viewModel).position)
        // Added items are reported finished straight away and false says nothing is pending, so
        // new rows appear without an add animation.
        binding.recyclerView.itemAnimator = object : DefaultItemAnimator() {
            override fun animateAdd(holder: RecyclerView.ViewHolder): Boolean {
                dispatchAddFinished(holder)
                dispatchAddStarting(holder)
                return false
            }
        }

        binding.recyclerView.addItemDecoration(
            FeedLiveSectionBackgroundItemDecoration(
                requireContext()
            )
        )
        val divider = FeedDividerItemDecoration(
            requireContext(),
            4
        )
        binding.recyclerView.addItemDecoration(divider)

        // Preloads Glide images for up to 6 items ahead of the scroll.
        if (!::glidePreLoader.isInitialized) {
            glidePreLoader = RecyclerViewPreloader(
                GlideApp.with(requireContext()),
                adapter,
                ViewPreloadSizeProvider(),
                6
            )
        }
        // Added on every view creation and removed in onDestroyView, so the shared preloader is
        // attached to one view at a time.
        binding.recyclerView.addOnScrollListener(glidePreLoader)
    }

    private fun subscribeUI() {
        viewModel.title.observe(viewLifecycleOwner) {
            binding.toolbar.title = it
        }

        // One Stagger instance serves every list update of this view.
        val fall = Stagger()

        // The delayed transition is started before submitList so the resulting layout changes
        // animate with the Stagger.
        viewModel.elements.observe(viewLifecycleOwner) { elements ->
            TransitionManager.beginDelayedTransition(binding.recyclerView, fall)
            (binding.recyclerView.adapter as? FeedAdapter)?.submitList(elements)
        }

        viewModel.error.observe(viewLifecycleOwner) { error ->
            showLoadingError(error)
        }

        // Refresh state is handed to the base fragment's refreshing UI.
        viewModel.refreshing.observe(viewLifecycleOwner) {
            setUiRefreshing(it)
        }

        // Toggles the shared sound state and reports a hidden analytics event tagged with "feed"
        // and the event's bait.
        viewModel.toggleSoundEvent.observe(viewLifecycleOwner) {
            appViewModel.toggleSound()
            val action =
                if (appViewModel.playerMuted.value == true) "sound_unmuted" else "sound_muted"
            analytics.trackHidden(
                "sound",
                HiddenEventLabels(action, null, "button").apply {
                    extraValues = arrayOf("feed", it.bait)
                }
            )
        }
    }

    // Span sizes on grid layout
    private lateinit var spanSizeLookup: GridLayoutManager.SpanSizeLookup

    // spans on grid layout
    private var spanCount = 1

    private lateinit var adapter: FeedAdapter
    private lateinit var glidePreLoader: RecyclerViewPreloader<EscenicImageUri>

    override fun onResume() {
        super.onResume()
        // Skipped during a configuration change, so rotating neither jumps the list nor counts
        // another page view.
        if (!isChangingConfigurations()) {
            (binding.recyclerView.layoutManager)?.scrollToPosition(viewModel.position)
            bindOrCleanViewHolder(true)
            viewModel.trackPageView()
        }
    }

    override fun onPause() {
        super.onPause()
        // Falls back to 0 when the layout manager is missing or not a LinearLayoutManager.
        viewModel.position = (binding.recyclerView.layoutManager as? LinearLayoutManager)
            ?.findFirstCompletelyVisibleItemPosition() ?: 0
    }

    override fun onStop() {
        super.onStop()
        // Called on every stop, including configuration changes.
        viewModel.removeNewCategoriesByOrigin()
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // Uses the same spanCount test as initUI so only a listener that was attached gets
        // cleared.
        if (spanCount == 1) clearScrollListener(binding.recyclerView)
        if (::glidePreLoader.isInitialized) binding.recyclerView.removeOnScrollListener(
            glidePreLoader
        )
        (binding.recyclerView.layoutManager as GridLayoutManager).spanSizeLookup =
            GridLayoutManager.DefaultSpanSizeLookup()
        // Detaching the adapter stops it from holding the destroyed RecyclerView, since the
        // adapter outlives the view.
        binding.recyclerView.adapter = null
        _binding = null
    }

    override fun onDestroy() {
        super.onDestroy()
        // When the fragment is gone for good, marks the view model so tracking happens again on
        // the next visit; the isInitialized check covers a fragment that never created a view.
        if (!isChangingConfigurations() && ::viewModel.isInitialized)
            viewModel.shouldTrack.set(true)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // The adapter writes its state into the bundle that onViewCreated later passes to
        // restoreInstanceState.
        if (::adapter.isInitialized) adapter.saveInstanceState(outState)

        super.onSaveInstanceState(outState)
    }

    override fun findRecyclerView(): RecyclerView {
        return binding.recyclerView
    }

    // View model
    private lateinit var viewModel: CompositionFeedViewModel

    private fun showLoadingError(errorMessage: String) {
        // A missing connection shows the offline alert; otherwise the view model's message is
        // shown as a refresh failure.
        if (!isInternetAvailable()) alertThatOffline() else refreshFailed(errorMessage)
    }

    override fun applyEmptyIcon(destinationView: LottieAnimationView) {
        destinationView.setAnimation(R.raw.anim_empty_head)
    }

    override fun doRefresh() {
        // forceRefresh asks the view model to load again rather than reuse what it has.
        viewModel.loadData(forceRefresh = true)
    }

    override fun scrollToTop() {
        // Scroll to top of list and expand scrolling title bar
        binding.recyclerView.layoutManager?.scrollToPosition(0)
        // Expanding the app bar brings back the collapsed title together with the first item.
        binding.appBar.setExpanded(true)
    }

    /**
     * The navigation screen argument serves both as origin and as the view model key.
     */
    override fun getOrigin() = args.screen

    override fun getEmptyText() = getString(R.string.actualite_empty)

    override fun getLoadingText() = getString(R.string.actualite_loading)

    // endregion UI logic
}
