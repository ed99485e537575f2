/*
 * Shows a swipeable pager of feed items where each page is either a player or an article screen,
 * opened at a chosen item. After the view is created, the fragment picks a FeedViewModel keyed by
 * the navigation path and observes its element list. Each list is pushed into the inner adapter,
 * and the pager is moved once to the requested or saved position. Page changes update the shared
 * player state, turn auto-play off and log the swipe direction, while the adapter asks for more
 * items as the user nears the end. Back presses log a close event before navigating up.
 */
package ch.rts.rtsinfo.ui.article

import android.os.Bundle
import android.os.Parcelable
import android.transition.Slide
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.core.view.ViewGroupCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.viewpager.widget.ViewPager
import ch.rts.analytics.AnalyticsProxy
import ch.rts.domain.model.Element
import ch.rts.push.domain.model.NotificationData
import ch.rts.rtsinfo.AppViewModel
import ch.rts.rtsinfo.R
import ch.rts.rtsinfo.databinding.FragmentArticlePagerBinding
import ch.rts.rtsinfo.requireMainActivity
import ch.rts.rtsinfo.ui.feed.FeedViewModel
import ch.rts.rtsinfo.ui.player.PlayerFragment
import ch.rts.rtsinfo.ui.player.PlayerFragmentArgs
import ch.rts.shared.animations.FAST_OUT_LINEAR_IN
import ch.rts.shared.animations.LINEAR_OUT_SLOW_IN
import ch.rts.shared.extensions.dpToPixels
import ch.rts.shared.extensions.findMainController
import ch.rts.shared.extensions.isInLandscape
import ch.rts.shared.extensions.isTablet
import ch.rts.shared.model.DisplayableElement
import ch.rts.shared.utils.LifecycleLogFragment
import ch.srg.analytics.HiddenEventLabels
import java.util.concurrent.atomic.AtomicBoolean
import org.koin.android.ext.android.getKoin
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import timber.log.Timber

class ArticlePagerFragment : LifecycleLogFragment(R.layout.fragment_article_pager) {

    private val args: ArticlePagerFragmentArgs by navArgs()

    lateinit var adapter: ArticleViewPagerAdapter

    private val appViewModel: AppViewModel by sharedViewModel()
    private val analytics : AnalyticsProxy = getKoin().get()

    private var _binding: FragmentArticlePagerBinding? = null
    /**
     * Valid only between onViewCreated and onDestroyView; reading it outside that window throws a
     * NullPointerException through the !! operator.
     */
    private val binding get() = _binding!!

    private lateinit var viewModel: FeedViewModel

    /**
     * One-shot flags: getAndSet(false) returns true only on its first call per fragment instance,
     * so later list emissions such as load-more results never move the pager.
     */
    private val shouldForcePosition = AtomicBoolean(true)
    private val shouldSetPosition = AtomicBoolean(true)

    /**
     * Enabled from construction, but it only receives back presses once initUI registers it with
     * the activity's dispatcher.
     */
    private val backPressedCallback: OnBackPressedCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            // When no element sits at the current page, the close is not tracked, but navigation
            // still happens.
            currentElement()?.also {
                analytics.trackCloseArticle(it, "button_back")
            }
            findNavController().navigateUp()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Enter slides up from the bottom over 300 ms and return slides down over 250 ms; getItem
        // copies these onto every page fragment.
        enterTransition = Slide(Gravity.BOTTOM).apply {
            duration = 300
            interpolator = FAST_OUT_LINEAR_IN
            mode = Slide.MODE_IN
        }
        returnTransition = Slide(Gravity.BOTTOM).apply {
            duration = 250
            interpolator = LINEAR_OUT_SLOW_IN
            mode = Slide.MODE_OUT
        }

        reenterTransition = null
        exitTransition = null

        // Created once per fragment instance on the child fragment manager, so pages belong to
        // this fragment and the adapter survives view recreation.
        adapter = ArticleViewPagerAdapter(childFragmentManager)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        _binding = FragmentArticlePagerBinding.bind(view)
        ViewGroupCompat.setTransitionGroup(binding.background as ViewGroup, true)
        binding.lifecycleOwner = viewLifecycleOwner

        // Notification lists use a view model scoped to this fragment. Other paths use the
        // activity scope keyed by the path, so any screen asking the activity for the same key
        // shares the list and position.
        viewModel = if (args.path == NotificationData.NOTIFICATIONS_ORIGIN) {
            ViewModelProvider(this,
                FeedViewModel.Factory(
                    getKoin().get(),
                    getKoin().get(),
                    getKoin().get(),
                    args.path
                )
            ).get(args.path, FeedViewModel::class.java)
        } else {
            ViewModelProvider(requireActivity(),
                FeedViewModel.Factory(
                    getKoin().get(),
                    getKoin().get(),
                    getKoin().get(),
                    args.path
                )
            ).get(args.path, FeedViewModel::class.java)
        }

        initUI()
        subscribeUI()
    }

    private fun initUI() {
        val mainActivity = requireMainActivity()

        mainActivity.setSupportActionBar(binding.toolbar)
        mainActivity.supportActionBar?.setDisplayShowTitleEnabled(false)

        // Tied to the view lifecycle owner, so the dispatcher drops it when the view is destroyed.
        mainActivity.onBackPressedDispatcher.addCallback(viewLifecycleOwner, backPressedCallback)

        //allow the swipe on tablets, and on phones only in portrait mode
        binding.pager.setSwipeEnabled(isTablet() || !isInLandscape())

        // Sets a margin between pages
        binding.pager.pageMargin = 16.dpToPixels(requireContext())

        binding.pager.adapter = adapter
        binding.pager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageSelected(position: Int) {
               if(this@ArticlePagerFragment::adapter.isInitialized) {
                   // A media page plays itself, so the mini player is hidden and shared media
                   // cleared. A page without a media urn, while the mini player is hidden, also
                   // releases the main controller. An out-of-range position yields null and takes
                   // the second branch.
                   if (adapter.getElement(position)?.isTypeMedia == true) {
                       requireMainActivity().forceMiniPlayerVisibility(false)
                       // Invalidate media on appViewModel
                       appViewModel.setPlayerMedia(null)
                   } else if (adapter.getElement(position)?.mediaUrn == null && !requireMainActivity().isMiniPlayerVisible()) {
                       appViewModel.setPlayerMedia(null)
                       findMainController().release()
                   }
               }

                // On a page change, stop auto-play and track the swipe direction
                if (viewModel.position != position) {
                    appViewModel.autoPlay(false)
                    val nextItem =
                        if (viewModel.position < position) "swipe_forward" else "swipe_backward"
                    viewModel.position = position

                    analytics.trackHidden("article", HiddenEventLabels(nextItem, null, "swipe"))
                }
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

            override fun onPageScrollStateChanged(state: Int) {}
        })
    }

    private fun subscribeUI() {
        viewModel.elementLiveData.observe(viewLifecycleOwner) {
            // Null emissions are skipped, leaving the current list and pages untouched.
            if (it == null) return@observe
            val adapter = binding.pager.adapter as ArticleViewPagerAdapter
            adapter.submitArticleList(it)
            setCurrentPosition(it)
        }
    }

    private fun setCurrentPosition(it: List<DisplayableElement>) {
        // "-1" means no item was requested. If no element matches, indexOfFirst returns -1, which
        // ViewPager clamps to the first page.
        if (args.selectedItemId != "-1" && shouldForcePosition.getAndSet(false)) {
            // Opening at a specific item starts that item's playback automatically.
            appViewModel.autoPlay(true)
            viewModel.position = it.indexOfFirst { el -> el.element?.id == args.selectedItemId }
        }

        // Jumps without animation, only on the first list, so later updates keep the page the user
        // is on.
        if (shouldSetPosition.getAndSet(false)) {
            binding.pager.setCurrentItem(viewModel.position, false)
        }
    }

    /**
     * Only the current page is resumed, while the others stop at started. Pages that leave the
     * window have their state saved by the base adapter.
     */
    inner class ArticleViewPagerAdapter(fm: FragmentManager) : FragmentStatePagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
        private val elements = mutableListOf<DisplayableElement>()

        /**
         * Errors while restoring saved page state are logged and swallowed, so the pager builds
         * fresh pages instead of crashing.
         */
        override fun restoreState(state: Parcelable?, loader: ClassLoader?) {
            try {
                super.restoreState(state, loader)
            } catch (e: Exception) {
                Timber.e(e)
            }
        }

        override fun getItem(position: Int): Fragment {
            // Prefetch: with 10 elements, requesting position 7, 8 or 9 triggers loadMore unless a
            // load is already running.
            if (!viewModel.loadMoreStateObservable.isLoading && position > elements.size - 4) {
                viewModel.loadMore()
            }

            val fragment = when (elements[position].type) {
                DisplayableElement.Type.audio,
                DisplayableElement.Type.video -> {
                    PlayerFragment().apply {
                        // Auto-play falls back to false when the shared value has not been set.
                        arguments = PlayerFragmentArgs(elements[position].element!!, autoPlay = appViewModel.autoPlay.getValue() ?: false).toBundle()
                    }
                }
                DisplayableElement.Type.playlist -> {
                    // A playlist opens on its first additional element. Without one, only the
                    // playlist id is passed and no initial media.
                    val media = elements[position].element?.additionalElements?.firstOrNull()

                    PlayerFragment().apply {
                        arguments =
                            if (media != null) {
                                PlayerFragmentArgs(media, autoPlay = appViewModel.autoPlay.value ?: false, playlistId = elements[position].id).toBundle()
                            } else {
                                PlayerFragmentArgs(autoPlay = appViewModel.autoPlay.value ?: false, playlistId = elements[position].id).toBundle()
                            }
                    }
                }
                else -> {
                    // Every other type opens an article using its id, its type re-parsed from its
                    // name, and its image URL and media urn.
                    ArticleFragment().apply {
                        arguments = ArticleFragmentArgs(
                            elements[position].id,
                            DisplayableElement.Type.fromString(
                                elements[position].type.name
                            ),
                            elements[position].element?.imageUrl,
                            elements[position].element?.mediaUrn
                        ).toBundle()
                    }
                }
            }.apply {
                // Pages take the pager's transitions, so they slide with their container; reenter
                // and exit stay null.
                enterTransition = this@ArticlePagerFragment.enterTransition
                exitTransition = this@ArticlePagerFragment.exitTransition
                reenterTransition = this@ArticlePagerFragment.reenterTransition
                returnTransition = this@ArticlePagerFragment.returnTransition
            }

            return fragment
        }

        override fun setPrimaryItem(container: ViewGroup, position: Int, item: Any) {
            super.setPrimaryItem(container, position, item)

            // A player becoming the primary page hides the mini player, which matches
            // onPageSelected for media pages.
            if (item is PlayerFragment) {
                requireMainActivity().forceMiniPlayerVisibility(false)
            }
        }

        override fun getCount() = elements.size

        /**
         * The whole list is replaced on every emission. The base adapter's default position
         * handling keeps already-created page fragments in place.
         */
        fun submitArticleList(elements: List<DisplayableElement>) {
            this.elements.clear()
            this.elements.addAll(elements)
            notifyDataSetChanged()
        }

        fun getElement(position: Int): Element? {
            // Negative or stale positions return null rather than throwing.
            return if (position < 0 || elements.size <= position) null else elements[position].element
        }

    }

    /**
     * Failures such as reading the binding after the view is gone are logged and turned into null.
     */
    private fun currentElement(): Element? {
        return try {
            adapter.getElement(binding.pager.currentItem)
        } catch (e: Exception) {
            Timber.e(e)
            null
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // Disabled and detached so a back press arriving during teardown cannot reach a fragment
        // without a view.
        backPressedCallback.isEnabled = false
        backPressedCallback.remove()

        // Detaches the reused adapter from the destroyed pager before the binding is released.
        binding.pager.adapter = null
        _binding = null
    }
}
