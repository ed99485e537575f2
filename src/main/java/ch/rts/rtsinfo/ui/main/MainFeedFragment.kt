/*
 * Shows the main news feed as a tabbed pager with one FeedFragment page per category Element, in
 * the MAIN flow. The base pager hooks overridden here set up the toolbar, create the adapter, hand
 * it each new category list and choose the starting page. Opening the category-order screen raises
 * a flag, so the next category update re-selects the tab at the pager's current page. Page
 * callbacks reach the live FeedFragment through instantiateItem and report any exception to
 * Crashlytics instead of throwing it.
 */
package ch.rts.rtsinfo.ui.main

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Parcelable
import android.transition.Fade
import android.transition.Visibility
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import ch.rts.domain.model.Element
import ch.rts.rtsinfo.R
import ch.rts.rtsinfo.requireMainActivity
import ch.rts.rtsinfo.ui.feed.FeedFragment
import ch.rts.rtsinfo.ui.feed.FeedFragmentArgs
import ch.rts.shared.animations.FAST_OUT_LINEAR_IN
import ch.rts.shared.animations.LINEAR_OUT_SLOW_IN
import ch.rts.shared.ui.pager.main.BasePagerFragment
import ch.rts.shared.utils.AnalyticsUtils
import com.google.firebase.crashlytics.FirebaseCrashlytics
import timber.log.Timber
import java.util.concurrent.atomic.AtomicBoolean

private const val FLOW = "MAIN"

class MainFeedFragment : BasePagerFragment(FLOW) {

    private val args by navArgs<MainFeedFragmentArgs>()
    /**
     * Raised when the category-order screen is opened and cleared by the next updateTabsPosition,
     * so the tab is re-selected once per visit.
     */
    private val shouldUpdateTabPosition = AtomicBoolean(false)

    /**
     * The adapter exists only from initPager until onDestroyView; outside that span, getAdapter
     * returns null and the page callbacks do nothing.
     */
    private var adapter: FeedViewPagerAdapter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Both fades last 300 ms: one fades this fragment out when leaving and the other fades it
        // back in when returning.
        exitTransition = Fade(Visibility.MODE_OUT).apply {
            duration = 300
            interpolator = LINEAR_OUT_SLOW_IN
        }
        reenterTransition = Fade(Visibility.MODE_IN).apply {
            duration = 300
            interpolator = FAST_OUT_LINEAR_IN
        }
    }

    override fun getAdapter(): FragmentStatePagerAdapter? = adapter
    override fun initToolBar() {
        (requireMainActivity().also {
            it.setSupportActionBar(binding.toolbar)
            it.supportActionBar?.setDisplayShowTitleEnabled(true)
            it.supportActionBar?.title = it.getString(R.string.title_feed)
        })
    }

    override fun initPager() {
        adapter = FeedViewPagerAdapter(childFragmentManager)
        binding.pager.adapter = adapter
    }

    override fun updatePager(categories: List<Element>) {
        adapter?.submit(categories)
        updateTabsPosition()
    }

    override fun setPagerCurrentItem(categories: List<Element>) {
        // "0" is the default argument and means no category was requested, so the page stored in
        // viewModel.position is restored.
        if (args.id == "0")
            binding.pager.currentItem = viewModel.position
        else {
            // The loop does not stop at a match, so duplicate ids leave the last index selected;
            // with no match, the current item is unchanged.
            categories.forEachIndexed { index, element ->
                if (element.id == args.id)
                    binding.pager.currentItem = index
            }
        }
    }

    private fun updateTabsPosition() {
        if (shouldUpdateTabPosition.getAndSet(false)) {
            // The tab lookup runs on the main thread 100 ms after the new list is submitted; a
            // missing tab or tabs view is skipped.
            Handler(Looper.getMainLooper()).postDelayed({
                binding.tabs?.getTabAt(binding.pager.currentItem)?.select()
            }, 100L)
        }
    }

    override fun onButtFeedCategoriesClicked() {
        shouldUpdateTabPosition.set(true)
        findNavController().navigate(MainFeedFragmentDirections.toCategoriesOrder(FLOW, getString(R.string.shared_category)))

    }


    override fun onPageSelected(pager: ViewPager, itemIndex: Int) {
        try {
            // instantiateItem returns the fragment already held for this index or creates one
            // through getItem.
            val fragment = adapter?.instantiateItem(pager, itemIndex) as? FeedFragment
            fragment?.cleanWeakViewHolder(true)
            AnalyticsUtils.persistAppTrackingState(true)
            fragment?.trackPageView()
        } catch (e: Exception) {
            FirebaseCrashlytics.getInstance().recordException(e)
        }
    }

    override fun scrollToTop(pager: ViewPager, itemIndex: Int) {
        try {
            (adapter?.instantiateItem(pager, itemIndex) as? FeedFragment)?.scrollToTop()
        } catch (e: Exception) {
            FirebaseCrashlytics.getInstance().recordException(e)
        }
    }

    /**
     * False when there is no adapter, the page is not a FeedFragment, or the lookup throws.
     */
    override fun isScrolledToTop(): Boolean = try {
        (adapter?.instantiateItem(binding.pager, binding.pager.currentItem) as? FeedFragment)?.isScrolledToTop() ?: false
    } catch (e: Exception) {
        FirebaseCrashlytics.getInstance().recordException(e)
        false
    }

    override fun onDestroyView() {
        super.onDestroyView()
        adapter = null
    }

    /**
     * Only the visible page is moved to RESUMED, and the other pages stay at most STARTED.
     */
    inner class FeedViewPagerAdapter(fm: FragmentManager) : FragmentStatePagerAdapter(fm, FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

        private val elements = mutableListOf<Element>()

        override fun getPageTitle(position: Int): CharSequence? = elements[position].title?.capitalize()

        override fun getItem(position: Int): Fragment {
            val element = elements[position]
            return FeedFragment().apply {
                // A null url becomes an empty string, and summary is true only when flags contain
                // "FEED_TYPE_SUMMARY".
                arguments = FeedFragmentArgs(
                    element.url.orEmpty(),
                    position = position,
                    summary = element.flags?.contains("FEED_TYPE_SUMMARY") == true
                ).toBundle()
            }
        }

        override fun getCount(): Int = elements.size

        /**
         * Because every page reports POSITION_NONE, each submit rebuilds all pages, so a reordered
         * list never keeps a page at a stale index.
         */
        override fun getItemPosition(obj: Any): Int {
            return PagerAdapter.POSITION_NONE
        }

        /**
         * A failing restore is only logged, and the pager then starts without its saved pages.
         */
        override fun restoreState(state: Parcelable?, loader: ClassLoader?) {
            try {
                super.restoreState(state, loader)
            }catch(e: Exception){
                Timber.e(e)
            }
        }

        fun submit(elements: List<Element>) {
            this.elements.clear()
            this.elements.addAll(elements)
            notifyDataSetChanged()
        }

    }
}
