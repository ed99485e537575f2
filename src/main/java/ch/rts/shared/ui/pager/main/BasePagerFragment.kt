/*
 * Runs a tabbed ViewPager feed whose pages and tabs are rebuilt each time the view model publishes
 * a category list. The last selected page index is kept in shared preferences, read in onCreate
 * and passed to an activity-scoped view model stored under screenKey, then written back in
 * onDestroyView. Subclasses build the pager, adapter, page selection and scrolling through the
 * abstract methods. Swipes and tab taps are reported to the view model, and a timed tooltip
 * announces new categories.
 */
package ch.rts.shared.ui.pager.main

import android.content.Context
import android.content.SharedPreferences
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.content.edit
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager.widget.ViewPager
import ch.rts.domain.model.Element
import ch.rts.shared.R
import ch.rts.shared.databinding.FragmentBaseMainFeedBinding
import ch.rts.shared.extensions.dpToPixels
import ch.rts.shared.extensions.gone
import ch.rts.shared.extensions.visible
import ch.rts.shared.ui.views.TopScrollable
import ch.rts.shared.utils.SharedUtils
import com.google.android.material.tabs.TabLayout
import org.koin.android.ext.android.getKoin
import timber.log.Timber

abstract class BasePagerFragment(private val screenKey: String) : Fragment(R.layout.fragment_base_main_feed), TopScrollable {
    private var _binding: FragmentBaseMainFeedBinding? = null
    private lateinit var sharedPreferences: SharedPreferences
    /**
     * Starts at -1 when no index has been stored; only the view model factory reads it, so it
     * matters only when a new view model is created.
     */
    private var startItem = -1 //current item index from main feed
    /**
     * Runs the delayed tooltip hide on the main thread; its queue is emptied in onDestroyView so
     * hideToolTip never touches a cleared binding.
     */
    private val handler = Handler(Looper.getMainLooper())

    lateinit var viewModel: BasePagerViewModel

    companion object {
        const val START_ITEM_ARG = "START_ITEM_ARG"
    }

    /**
     * Valid only between onViewCreated and onDestroyView; any access outside that window throws.
     */
    val binding get() = _binding!!

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The preferences file and its key share the same name, and getInt yields -1 when nothing
        // has been saved yet.
        sharedPreferences = requireContext().getSharedPreferences(START_ITEM_ARG, Context.MODE_PRIVATE)
        startItem = sharedPreferences.getInt(START_ITEM_ARG, -1)

        // Because the store is the activity and the key is screenKey, fragments with different
        // keys get separate view models, while a recreated fragment with the same key reuses the
        // existing one and ignores the new startItem.
        viewModel = ViewModelProvider(requireActivity(),
                BasePagerViewModel.Factory(
                        getKoin().rootScope.get(), getKoin().rootScope.get(), screenKey, startItem
                )).get(screenKey, BasePagerViewModel::class.java)
        // Must come after viewModel is assigned, since a non-zero id leads to a call on it.
        updateNavigation()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        _binding = FragmentBaseMainFeedBinding.bind(view)
        initUI()
    }

    private fun initUI() {
        initToolBar()
        initPager()
        // Puts a 16 dp gap between neighbouring pages.
        binding.pager.pageMargin = 16.dpToPixels(requireContext())
        binding.pager.addOnPageChangeListener(pageChangeListener)

        binding.tabs.setupWithViewPager(binding.pager)
        binding.tabs.addOnTabSelectedListener(tabChangeListener)

        binding.buttonFeedCategories.setOnClickListener { onButtFeedCategoriesClicked() }

        subscribeUI()
    }

    private fun subscribeUI() {
        // updatePager runs before updateTabsStyles because the styling reads tab 0 of the rebuilt
        // TabLayout.
        viewModel.categories.observe(viewLifecycleOwner) {

            // tab analytics stay off while the pager and tabs are rebuilt
            viewModel.tabsAnalyticsEnabled = false

            binding.progressBar.gone(true)
            updatePager(it)
            updateTabsStyles(it)

            // Any tab selection this triggers happens while tabsAnalyticsEnabled is false.
            setPagerCurrentItem(it)

            viewModel.tabsAnalyticsEnabled = true
            displayToolTip()
        }

        viewModel.screen.observe(viewLifecycleOwner) { screen ->
            screen?.let {
                binding.toolbar.title = it.title
                viewModel.trackScreen(it)
            }
        }

    }

    /**
     * With one new category the tooltip shows its title, and with three it shows "3" through the
     * multi-feed string. A null or empty list shows nothing and resets nothing.
     */
    private fun displayToolTip() {
        val newCategories = viewModel.getNewCategories(screenKey)
        Timber.e("navigation New Categories $newCategories")

        newCategories?.let {
            if (it.isNotEmpty()) {
                binding.tooltip.tooltipLayout.visible(true)
                                //wait few sec before hide tooltip
                handler.postDelayed({ hideToolTip() }, SharedUtils.TOOLTIP_HIDE_DELAY)

                if (it.size == 1) {
                    binding.tooltip.tooltipContent.text = getString(R.string.tooltip_new_feed, it[0].title)
                } else
                    binding.tooltip.tooltipContent.text = getString(R.string.tooltip_multi_new_feed, it.size.toString())
                viewModel.resetCategoriesByOrigin(screenKey)
            }
        }
    }

    private fun hideToolTip() {
        binding.tooltip.tooltipLayout.gone(true)
    }

    abstract fun initPager()

    abstract fun initToolBar()

    abstract fun onButtFeedCategoriesClicked()

    abstract fun updatePager(categories: List<Element>)

    abstract fun setPagerCurrentItem(categories: List<Element>)

    abstract fun getAdapter(): FragmentStatePagerAdapter?

    abstract fun onPageSelected(pager: ViewPager, itemIndex: Int)

    abstract fun scrollToTop(pager: ViewPager, itemIndex: Int)

    override fun onDestroyView() {
        super.onDestroyView()
        // Elvis binds tighter than the comparison, so a null adapter counts as 0 pages and the
        // previously stored index is kept.
        if (getAdapter()?.count ?: 0 > 0) {
            startItem = binding.pager.currentItem
            sharedPreferences.edit {
                putInt(START_ITEM_ARG, startItem)
            }
        }
        binding.pager.removeOnPageChangeListener(pageChangeListener)
        binding.pager.adapter = null
        binding.tabs.removeOnTabSelectedListener(tabChangeListener)
        // A null token removes every pending callback, including the tooltip hide.
        handler.removeCallbacksAndMessages(null)
        Timber.e("Tooltip Recycle")
        _binding = null
    }

    /**
     * Expands the app bar first, then lets the subclass scroll the page that is currently shown.
     */
    override fun scrollToTop() {
        binding.appBar.setExpanded(true)
        scrollToTop(binding.pager, binding.pager.currentItem)
    }

    private val pageChangeListener = object : ViewPager.OnPageChangeListener {
        override fun onPageSelected(position: Int) {
// prevent swiping not changed position
            if (viewModel.position != position) {
                viewModel.position = position
                //title = Swipe because reach here by swipe
                viewModel.trackFeedNavigation("", "swipe")
                onPageSelected(binding.pager, binding.pager.currentItem)
            }
        }

        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}
        override fun onPageScrollStateChanged(state: Int) {}
    }

    private val tabChangeListener = object : TabLayout.OnTabSelectedListener {
        // Tapping the tab that is already selected scrolls its page to the top.
        override fun onTabReselected(tab: TabLayout.Tab?) {
            scrollToTop()
        }

        override fun onTabUnselected(tab: TabLayout.Tab?) {

        }

        override fun onTabSelected(tab: TabLayout.Tab?) {
            //title = Button because reach here by Tab layout selection
            viewModel.trackFeedNavigation("", "button")
        }
    }

    /**
     * Only tab 0 is styled. If the first element is an active big event, its tab gets the
     * big-event background and text colours, and the return skips the reset. Otherwise tab 0 loses
     * its background and gets the normal tab text colours. An empty list leaves the tabs
     * untouched.
     */
    private fun updateTabsStyles(navItems: List<Element>) {
        if (navItems.isEmpty()) return

        navItems[0].let {
            if (it.isBigEvent && it.isActive) {
                binding.tabs.getTabAt(0)?.view?.let { view ->
                    updateBigEventTab(view)
                    return
                }
            }
        }

        binding.tabs.getTabAt(0)?.view?.let { view ->
            resetBigEventTab(view)
        }
    }

    private fun resetBigEventTab(view: View) {
        updateBigEventTextView(view, false)
        view.background = null
    }

    private fun updateBigEventTab(view: View) {
        updateBigEventTextView(view, true)
        view.setBackgroundResource(R.drawable.selector_big_event_tab)
    }

    /**
     * Walks the tab's view tree depth-first and recolours every TextView it finds; a view that is
     * not a ViewGroup is left unchanged.
     */
    private fun updateBigEventTextView(parentView: View, isBigEvent: Boolean) {
        if (parentView is ViewGroup) {
            (0 until parentView.childCount).forEach { i ->
                when (val childView = parentView.getChildAt(i)) {
                    is ViewGroup -> updateBigEventTextView(childView, isBigEvent) //recursive call
                    is TextView -> {
                        //update text color by state
                        if (isBigEvent) childView.setTextColor(ContextCompat.getColorStateList(requireContext(), R.color.selector_big_event_text_color))
                        else childView.setTextColor(binding.tabs.tabTextColors)
                    }
                }
            }
        }
    }

    /**
     * An exception from the lookup or from setting the page is logged instead of being thrown.
     */
    fun selectFirstTab() {
        try {
            val firsTabIndex = viewModel.findFirstNonBigEventTab()
            binding.pager.currentItem = firsTabIndex
        } catch (e: Exception) {
            Timber.e(e)
        }
    }

    private fun updateNavigation() {
        // A fetch happens only when the arguments hold an "id" that is neither null nor equal to
        // 0; a missing id or an id of 0 skips it.
        val id = arguments?.get("id")
        if (id != null && id != 0) {
            var versionCode: Int = 0
            context?.let { context ->
                versionCode = context.packageManager?.getPackageInfo(context.packageName, 0)?.versionCode ?: 0
                viewModel.getAppNavigation(versionCode)
            }
        }
    }

}
