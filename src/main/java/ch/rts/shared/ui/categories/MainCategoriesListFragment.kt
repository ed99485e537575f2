/*
 * Shows a reorderable list of categories for one screen, chosen through the fragment arguments
 * "screen" and "title". onViewCreated reads those arguments and builds a CategoriesFeedViewModel
 * keyed by the screen. Only then does it set up the toolbar and the RecyclerView, whose drag
 * callback drives that view model. The view model's categories LiveData feeds the adapter through
 * a staggered transition. onResume reports analytics, and onPause saves the list order and resets
 * a stored start item.
 */
package ch.rts.shared.ui.categories

import android.content.Context
import android.os.Bundle
import android.transition.TransitionManager
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import ch.rts.analytics.AnalyticsProxy
import ch.rts.domain.model.Element
import ch.rts.domain.repository.HummingbirdRepository
import ch.rts.shared.R
import ch.rts.shared.animations.Stagger
import ch.rts.shared.databinding.FragmentCategoryListBinding
import ch.rts.shared.utils.LifecycleLogFragment
import org.koin.android.ext.android.getKoin
import org.koin.android.ext.android.inject

open class MainCategoriesListFragment : LifecycleLogFragment(R.layout.fragment_category_list) {

    //--------------------------------------------------------------------------
    //                            ViewBinding
    //--------------------------------------------------------------------------

    lateinit var binding: FragmentCategoryListBinding

    //--------------------------------------------------------------------------
    //                        UI-related properties
    //--------------------------------------------------------------------------
    private lateinit var screen: String
    private lateinit var title: String

    //--------------------------------------------------------------------------
    //                             ViewModel
    //--------------------------------------------------------------------------
    private lateinit var viewModel: CategoriesFeedViewModel

    //--------------------------------------------------------------------------
    //                            Analytics
    //--------------------------------------------------------------------------
    private val analytics: AnalyticsProxy by inject()

    //--------------------------------------------------------------------------
    //                             Adapters
    //--------------------------------------------------------------------------
    private val adapter: CategoryAdapter = CategoryAdapter()

    //--------------------------------------------------------------------------
    //          Lifecycle callbacks and associated methods
    //--------------------------------------------------------------------------
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding = FragmentCategoryListBinding.bind(view)

        // Both lateinit fields are assigned only here. The view model lookup and the toolbar title
        // below therefore rely on arguments being set.
        arguments?.let {
            // A missing key falls back to "MAIN", so every screen without a name shares one view
            // model key.
            screen = it.getString("screen", "MAIN")
            title = it.getString("title", getString(R.string.shared_category))
        }

        // The repository and proxy are fetched eagerly from Koin for the factory. The analytics
        // field is resolved lazily on its first use.
        val repository = getKoin().get<HummingbirdRepository>()
        val proxy = getKoin().get<AnalyticsProxy>()
        // One view model per screen, keyed by the screen name
        viewModel = ViewModelProvider(this, CategoriesFeedViewModel.Factory(repository, proxy, screen))
            .get(screen, CategoriesFeedViewModel::class.java)

        // Runs after viewModel is assigned, because initUI hands it to the drag callback.
        initUI()
        subscribeUI()
    }

    //--------------------------------------------------------------------------
    //                           UI methods
    //--------------------------------------------------------------------------
    private fun initUI() {
        (activity as AppCompatActivity)?.apply {
            setSupportActionBar(binding.toolbar)
            supportActionBar?.setDisplayHomeAsUpEnabled(true)
        }

        binding.toolbar.title = title

        binding.recyclerView.adapter = this.adapter
        val dividerItemDecoration = DividerItemDecoration(
            context,
            DividerItemDecoration.VERTICAL
        )

        val drawable = ContextCompat.getDrawable(
            requireContext(),
            R.drawable.divider_vertical_list
        )

        // The divider decoration is added only when the drawable resolves; otherwise the list has
        // no dividers.
        drawable?.let {
            dividerItemDecoration.setDrawable(drawable)

            binding.recyclerView.addItemDecoration(
                dividerItemDecoration
            )
        }

        val itemReorderCallback = CategoryItemSimpleCallback(this.viewModel)

        // Drag gestures on rows go to CategoryItemSimpleCallback, which works on the view model
        // captured above.
        ItemTouchHelper(itemReorderCallback).attachToRecyclerView(binding.recyclerView)

        // Returning false from animateAdd tells the animator that no add animation is pending, so
        // inserted rows appear at once. Their entry motion is left to the Stagger transition
        // started in subscribeUI.
        binding.recyclerView.itemAnimator = object : DefaultItemAnimator() {
            override fun animateAdd(holder: RecyclerView.ViewHolder?): Boolean {
                dispatchAddFinished(holder)
                dispatchAddStarting(holder)
                return false
            }

        }
    }

    private fun subscribeUI() {
        // One Stagger instance is created per subscription and reused for every list emission.
        val staggeredTransition = Stagger()
        // Observing with viewLifecycleOwner removes the observer when the view is destroyed, so
        // binding is not touched afterwards.
        viewModel.categories.observe(viewLifecycleOwner, Observer<List<Element>> { categories ->
            TransitionManager.beginDelayedTransition(binding.recyclerView, staggeredTransition)

            (binding.recyclerView.adapter as CategoryAdapter).submitList(categories)
        })
    }

    //--------------------------------------------------------------------------
    //                              Analytics
    //--------------------------------------------------------------------------
    override fun onResume() {
        super.onResume()
        analytics.trackChartbeat(title, listOf("app", "reorder"))
        // getAndSet(false) reads and clears the flag in one step. Its value is reported once, and
        // later resumes of the same view model pass false unless the view model sets it again.
        val shouldTrack = viewModel.shouldTrack.getAndSet(false)
        analytics.trackScreen(shouldTrack, title, listOf("app", "reorder"))
    }

    //--------------------------------------------------------------------------
    //                               Other
    //--------------------------------------------------------------------------
    override fun onPause() {
        super.onPause()
        // Saves the current order on every pause, so reorders made by dragging persist when the
        // user leaves.
        viewModel.persistCategoryList()
        // The int "START_ITEM_ARG" in the private file of the same name is reset to 0. apply
        // writes it asynchronously, so onPause is not blocked.
        val prefs = requireContext().getSharedPreferences("START_ITEM_ARG", Context.MODE_PRIVATE)
        val editor = prefs.edit()
        editor.putInt("START_ITEM_ARG", 0)
        editor.apply()
    }
}
