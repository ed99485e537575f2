/*
 * Binds the search screen and takes a SearchViewModel stored in the activity. One FeedAdapter
 * serves every view this fragment creates. Text edits and the keyboard action feed the query to
 * the view model. Its searchData, refreshing, error and toggleSoundEvent streams drive the list,
 * the loading and empty states of AutoPlayableFragment, and the sound analytics. The fragment
 * supplies the base class hooks: the list, empty icon and texts, refresh, scroll to top and
 * origin. Results are kept across a rotation and dropped in onDestroy.
 */
package ch.rts.rtsinfo.ui.search

import android.content.Context
import android.graphics.Point
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import ch.rts.analytics.AnalyticsProxy
import ch.rts.rtsinfo.R
import ch.rts.rtsinfo.databinding.FragmentSearchBinding
import ch.rts.rtsinfo.requireMainActivity
import ch.rts.rtsinfo.ui.AutoPlayableFragment
import ch.rts.rtsinfo.ui.feed.FeedAdapter
import ch.rts.shared.extensions.isInternetAvailable
import ch.rts.shared.extensions.visibleOrInvisible
import ch.rts.shared.images.EscenicImageGlideModule
import ch.srg.analytics.HiddenEventLabels
import com.airbnb.lottie.LottieAnimationView
import java.lang.ref.WeakReference
import org.koin.android.ext.android.getKoin

/**
 * Searches the news: each change of the query asks the server, the results are listed like a
 * feed (a header, then the items, then load more), and a tap opens the pager on the results.
 */
class SearchFragment : AutoPlayableFragment(R.layout.fragment_search) {

    /**
     * Resolved from Koin once, when the fragment is constructed.
     */
    private val analytics: AnalyticsProxy = getKoin().get()

    private var _binding: FragmentSearchBinding? = null
    /**
     * Throws if read while no view exists.
     */
    val binding get() = _binding!!

    private lateinit var viewModel: SearchViewModel
    /**
     * Survives view destruction, so a rebuilt view gets the same adapter and its list.
     */
    private lateinit var adapter: FeedAdapter

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        _binding = FragmentSearchBinding.bind(view)

        // Kept in the activity under its path, so the article pager opened from a result finds
        // this same list and position.
        viewModel = ViewModelProvider(
            requireActivity(),
            SearchViewModel.Factory(getKoin().get(), getKoin().get(), getKoin().get())
        ).get(SearchViewModel.PATH, SearchViewModel::class.java)

        // Only the width in pixels is used, as the adapter's last argument.
        val display = Point()
        requireActivity().windowManager.defaultDisplay.getSize(display)

        // The adapter is created once per fragment instance; a recreated view reuses it instead of
        // building a new one.
        if (!::adapter.isInitialized) {
            adapter = FeedAdapter(
                requireContext(),
                WeakReference(this),
                viewModel,
                appViewModel.playerMuted,
                EscenicImageGlideModule.getImageUrlRequest(requireContext()),
                display.x
            ) {}
        }

        initUI()
        subscribeUI()
    }

    private fun initUI() {
        requireMainActivity().setSupportActionBar(binding.toolbar)
        requireMainActivity().supportActionBar?.setDisplayHomeAsUpEnabled(true)

        // The list's size does not depend on its content, so content changes skip a relayout of
        // the RecyclerView itself.
        binding.recyclerView.setHasFixedSize(true)
        binding.recyclerView.adapter = adapter
        // Paired with clearScrollListener in onDestroyView.
        initScrollListener(binding.recyclerView)

        binding.editText.apply {
            addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {
                    // Every edit sends the whole text, and a null text is sent as an empty query.
                    viewModel.onSearchQueryChanged(s?.toString().orEmpty())
                    // An empty query changes no result, so the empty state is cleared here.
                    if (s.isNullOrEmpty()) applyFragmentStateHasData(true)
                }

                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            })

            // The IME action sends the current text again and closes the keyboard.
            setOnEditorActionListener { v, _, _ ->
                viewModel.onSearchQueryChanged(v.text?.toString().orEmpty())
                // Returning true consumes the action, so the editor does no default handling.
                dismissKeyboard(v)
                true
            }

            // The listener is set before requestFocus, so the keyboard opens as the screen
            // appears.
            setOnFocusChangeListener { v, hasFocus -> if (hasFocus) showKeyboard(v) }
            requestFocus()
        }
    }

    private fun subscribeUI() {
        viewModel.searchData.observe(viewLifecycleOwner) { results ->
            adapter.submitList(results)
            // The list is hidden whenever there is no result.
            binding.recyclerView.visibleOrInvisible(results.isNotEmpty())
            // The empty state tells that a query found nothing, not that nothing was asked yet.
            applyFragmentStateHasData(results.isNotEmpty() || binding.editText.text.isNullOrEmpty())
        }

        // The loading state is handed to the base class display.
        viewModel.refreshing.observe(viewLifecycleOwner) { loading ->
            setUiRefreshing(loading)
        }

        // When the device is offline, the offline alert replaces the reported error.
        viewModel.error.observe(viewLifecycleOwner) { error ->
            if (!isInternetAvailable()) alertThatOffline() else refreshFailed(error)
        }

        // Toggles the app-wide sound first, then tracks a hidden "sound" event whose label is
        // picked from playerMuted.
        viewModel.toggleSoundEvent.observe(viewLifecycleOwner) {
            appViewModel.toggleSound()
            val action =
                if (appViewModel.playerMuted.value == true) "sound_unmuted" else "sound_muted"
            analytics.trackHidden(
                "sound",
                HiddenEventLabels(action, null, "button").apply {
                    // The extra values carry the origin "search" and the event's bait.
                    extraValues = arrayOf("search", it.bait)
                }
            )
        }
    }

    override fun onResume() {
        super.onResume()
        // Both the Chartbeat page and the screen view are tracked under "recherche" on every
        // resume.
        analytics.trackChartbeat("recherche", listOf("app"))
        analytics.trackScreen(true, "recherche", listOf("app"))
    }

    override fun onPause() {
        // The keyboard is hidden before pausing, so it does not stay over the next screen.
        dismissKeyboard(binding.editText)
        super.onPause()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Needs the binding, so it must run before _binding is cleared.
        clearScrollListener(binding.recyclerView)
        // The adapter outlives the view, so it is detached here to let the RecyclerView go.
        binding.recyclerView.adapter = null
        _binding = null
    }

    override fun onDestroy() {
        super.onDestroy()
        // Leaving the search (not a rotation) drops the stored results.
        if (::viewModel.isInitialized && activity?.isChangingConfigurations != true) {
            viewModel.cleanSearch()
        }
    }

    private fun showKeyboard(view: View) {
        val imm = view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // An implicit request, so the system may decline to show the keyboard.
        imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT)
    }

    private fun dismissKeyboard(view: View) {
        val imm = view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // Uses the view's window token; it has no effect once the view is detached from its
        // window.
        imm.hideSoftInputFromWindow(view.windowToken, 0)
    }

    /**
     * The base class reads the list through this, so it is valid only while a view exists.
     */
    override fun findRecyclerView(): RecyclerView = binding.recyclerView

    override fun applyEmptyIcon(destinationView: LottieAnimationView) {
        destinationView.setAnimation(R.raw.anim_empty_head)
    }

    override fun doRefresh() {
        // A refresh asked by the base class goes to the view model.
        viewModel.doRefresh()
    }

    override fun scrollToTop() {
        // Jumps to the first position without animation.
        binding.recyclerView.scrollToPosition(0)
    }

    /**
     * Same key the view model is stored under, so the pager opened from a result can find it.
     */
    override fun getOrigin(): String = SearchViewModel.PATH

    override fun getEmptyText(): String = getString(R.string.no_result)

    override fun getLoadingText(): String = getString(R.string.data_loading)
}
