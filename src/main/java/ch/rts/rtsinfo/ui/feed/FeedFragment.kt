package ch.rts.rtsinfo.ui.feed

import android.graphics.Point
import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import ch.rts.analytics.AnalyticsProxy
import ch.rts.rtsinfo.R
import ch.rts.rtsinfo.databinding.FragmentFeedBinding
import ch.rts.rtsinfo.requireMainActivity
import ch.rts.rtsinfo.ui.AutoPlayableFragment
import ch.rts.rtsinfo.ui.views.decorator.FeedDividerItemDecoration
import ch.rts.shared.extensions.dpToPixels
import ch.rts.shared.extensions.isChangingConfigurations
import ch.rts.shared.extensions.isInternetAvailable
import ch.rts.shared.extensions.visibleOrGone
import ch.rts.shared.images.EscenicImageGlideModule
import ch.rts.shared.images.EscenicImageUri
import ch.rts.shared.images.GlideApp
import ch.rts.shared.model.DisplayableElement
import ch.rts.shared.utils.TextCreator
import ch.srg.analytics.HiddenEventLabels
import com.airbnb.lottie.LottieAnimationView
import com.bumptech.glide.integration.recyclerview.RecyclerViewPreloader
import com.bumptech.glide.util.ViewPreloadSizeProvider
import java.lang.ref.WeakReference
import java.util.concurrent.TimeUnit
import kotlin.math.min
import org.koin.android.ext.android.getKoin

/**
 * The feed of one category (a page of the main feed) or of a program (destination
 * feed_fragment_cat), listed with the [FeedAdapter] rows.
 */
class FeedFragment : AutoPlayableFragment(R.layout.fragment_feed) {

    private val args: FeedFragmentArgs by navArgs()
    private val analytics: AnalyticsProxy = getKoin().get()

    private var _binding: FragmentFeedBinding? = null
    val binding get() = _binding!!

    // View model
    private lateinit var viewModel: FeedViewModel

    private lateinit var adapter: FeedAdapter
    private lateinit var glidePreLoader: RecyclerViewPreloader<EscenicImageUri>

    // Span sizes on grid layout
    private lateinit var spanSizeLookup: GridLayoutManager.SpanSizeLookup

    // spans on grid layout
    private var spanCount = 1

    /**
     * A page of the main feed sits under the main feed's own toolbar and tabs; only the
     * destination reached through the navigation graph shows its app bar.
     */
    private val isStandAlone: Boolean
        get() = parentFragment is NavHostFragment

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        _binding = FragmentFeedBinding.bind(view).apply {
            setPaddingBottom(true)
        }

        val display = Point()
        requireActivity().windowManager.defaultDisplay.getSize(display)

        // Shared with the article pager of the same path, so list and position are the same there.
        viewModel = ViewModelProvider(
            requireActivity(),
            FeedViewModel.Factory(
                getKoin().get(),
                getKoin().get(),
                getKoin().get(),
                args.path,
                args.programId != 0,
                TextCreator()
            )
        ).get(args.path, FeedViewModel::class.java)

        if (!::adapter.isInitialized) {
            adapter = FeedAdapter(
                requireContext(),
                WeakReference(this),
                viewModel,
                appViewModel.playerMuted,
                EscenicImageGlideModule.getImageUrlRequest(requireContext()),
                display.x,
                if (args.summary) FeedAdapter.Mode.summary else FeedAdapter.Mode.normal,
                onReadyToTransition = {
                    startPostponedEnterTransition()
                })
        }

        spanCount = resources.getInteger(R.integer.spanCount)
        adapter.spanCount = spanCount

        if (savedInstanceState != null) {
            adapter.restoreInstanceState(savedInstanceState)
        }

        if (savedInstanceState == null && adapter.expectsTransition) {
            postponeEnterTransition(500L, TimeUnit.MILLISECONDS)
        }

        initUI()
        subscribeUI()
    }

    // region UI logic

    private fun initUI() {
        binding.appBar.visibleOrGone(isStandAlone)
        if (isStandAlone) {
            requireMainActivity().setSupportActionBar(binding.toolbar)
            requireMainActivity().supportActionBar?.setDisplayShowTitleEnabled(true)
            binding.toolbar.title = args.title
        }

        with(binding.recyclerView) {
            // Room for the bottom navigation and the mini player under the last row.
            setPadding(
                paddingLeft,
                0,
                paddingRight,
                64.dpToPixels(requireContext())
            )
            setHasFixedSize(true)
        }

        if (spanCount == 1) {
            initScrollListener(binding.recyclerView)
        }

        // For a 2 column layout, the first item, headers and rows of the full width take all spans
        val lm = (binding.recyclerView.layoutManager as? GridLayoutManager) ?: return
        if (!::spanSizeLookup.isInitialized) {
            spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                override fun getSpanSize(position: Int) =
                    when (adapter.currentList[position].type) {
                        DisplayableElement.Type.header -> spanCount
                        DisplayableElement.Type.swimlane -> spanCount
                        DisplayableElement.Type.loadMore -> spanCount
                        else -> if (position == 0) min(2, spanCount) else 1
                    }
            }.apply { isSpanIndexCacheEnabled = true }
        }
        lm.spanSizeLookup = spanSizeLookup
        lm.spanCount = spanCount
        binding.recyclerView.adapter = adapter
        binding.recyclerView.layoutManager?.scrollToPosition(viewModel.position)

        binding.recyclerView.addItemDecoration(
            FeedDividerItemDecoration(
                requireContext(),
                if (spanCount == 1) FeedDividerItemDecoration.LIST_VERTICAL else FeedDividerItemDecoration.GRID_FILL
            )
        )

        if (!::glidePreLoader.isInitialized) {
            glidePreLoader = RecyclerViewPreloader(
                GlideApp.with(requireContext()),
                adapter,
                ViewPreloadSizeProvider(),
                6
            )
        }
        binding.recyclerView.addOnScrollListener(glidePreLoader)
    }

    private fun subscribeUI() {
        if (isStandAlone) {
            viewModel.title.observe(viewLifecycleOwner) {
                binding.toolbar.title = args.title ?: it
            }
        }

        viewModel.elementLiveData.observe(viewLifecycleOwner) { elements ->
            adapter.submitList(elements)
            applyFragmentStateHasData(!elements.isNullOrEmpty())
        }

        viewModel.error.observe(viewLifecycleOwner) { error ->
            showLoadingError(error)
        }

        viewModel.refreshing.observe(viewLifecycleOwner) {
            setUiRefreshing(it)
        }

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

    /**
     * Called by the main feed when this page is selected; a page whose view is not created yet has
     * nothing to track.
     */
    fun trackPageView() {
        if (::viewModel.isInitialized) viewModel.trackPageView()
    }

    override fun onResume() {
        super.onResume()
        if (!isChangingConfigurations()) {
            binding.recyclerView.layoutManager?.scrollToPosition(viewModel.position)
            bindOrCleanViewHolder(true)
            viewModel.trackPageView()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()

        if (spanCount == 1) clearScrollListener(binding.recyclerView)
        if (::glidePreLoader.isInitialized) binding.recyclerView.removeOnScrollListener(glidePreLoader)
        (binding.recyclerView.layoutManager as? GridLayoutManager)?.spanSizeLookup =
            GridLayoutManager.DefaultSpanSizeLookup()
        // The adapter outlives the view, so it is detached to let the RecyclerView go.
        binding.recyclerView.adapter = null
        _binding = null
    }

    override fun onDestroy() {
        super.onDestroy()
        if (!isChangingConfigurations() && ::viewModel.isInitialized)
            viewModel.shouldTrack.set(true)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        if (::adapter.isInitialized) adapter.saveInstanceState(outState)
        super.onSaveInstanceState(outState)
    }

    override fun findRecyclerView(): RecyclerView {
        return binding.recyclerView
    }

    private fun showLoadingError(errorMessage: String) {
        if (!isInternetAvailable()) alertThatOffline() else refreshFailed(errorMessage)
    }

    override fun applyEmptyIcon(destinationView: LottieAnimationView) {
        destinationView.setAnimation(R.raw.anim_empty_head)
    }

    override fun doRefresh() {
        viewModel.loadData(force = true)
    }

    override fun scrollToTop() {
        binding.recyclerView.layoutManager?.scrollToPosition(0)
        binding.appBar.setExpanded(true)
    }

    override fun getOrigin() = args.path

    override fun getEmptyText() = getString(R.string.actualite_empty)

    override fun getLoadingText() = getString(R.string.actualite_loading)

    // endregion UI logic
}
