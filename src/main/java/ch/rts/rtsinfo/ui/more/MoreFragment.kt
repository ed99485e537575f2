/*
 * Binds the plus screen's view and gives the list a MenuConfigAdapter built on the view model. It
 * then mirrors the MoreViewModel streams onto the toolbar title, the list content and the
 * notification count. A linkClicked element that carries a URL leads to the web view. The binding
 * exists only between onViewCreated and onDestroyView, and every observer is tied to the view's
 * lifecycle.
 */
package ch.rts.rtsinfo.ui.more

import android.os.Bundle
import android.view.View
import androidx.navigation.fragment.findNavController
import ch.rts.rtsinfo.R
import ch.rts.rtsinfo.databinding.FragmentMoreBinding
import ch.rts.rtsinfo.requireMainActivity
import ch.rts.shared.utils.LifecycleLogFragment
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * The "plus" tab: the links of the server's PLUS screen. A link the navigation graph knows as a
 * deep link (weather, search, notifications, settings...) is opened in the app by the adapter;
 * any other link opens in the web view.
 */
class MoreFragment : LifecycleLogFragment(R.layout.fragment_more) {

    private val viewModel: MoreViewModel by viewModel()

    private var _binding: FragmentMoreBinding? = null
    /**
     * Throws if read while no view exists, that is, before onViewCreated or after onDestroyView.
     */
    private val binding get() = _binding!!

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        _binding = FragmentMoreBinding.bind(view)
        // Lets the layout's data bindings follow the view's lifecycle rather than the fragment's.
        binding.lifecycleOwner = viewLifecycleOwner

        requireMainActivity().setSupportActionBar(binding.toolbar)
        requireMainActivity().supportActionBar?.setDisplayShowTitleEnabled(true)

        // The observers in subscribeUI cast the adapter back to MenuConfigAdapter, so the adapter
        // must be set before they are registered.
        binding.recyclerView.adapter = MenuConfigAdapter(viewModel)

        subscribeUI()
    }

    private fun subscribeUI() {
        viewModel.screen.observe(viewLifecycleOwner) { screen ->
            binding.toolbar.title = screen?.title
        }

        viewModel.elements.observe(viewLifecycleOwner) { elements ->
            (binding.recyclerView.adapter as MenuConfigAdapter).submitList(elements)
        }

        // A null count is shown as zero.
        viewModel.nbrNotifications.observe(viewLifecycleOwner) { count ->
            (binding.recyclerView.adapter as MenuConfigAdapter).setNbrNotification(count ?: 0)
        }

        // An element without a URL does nothing, and a missing title is passed as a single space.
        viewModel.linkClicked.observe(viewLifecycleOwner) { element ->
            element.url?.let { url ->
                findNavController().navigate(
                    MoreFragmentDirections.toWebView(url = url, title = element.title ?: " ")
                )
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, including the return from the web view.
        viewModel.trackPageView()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The adapter is detached before the binding is dropped, while the RecyclerView can still
        // be reached.
        binding.recyclerView.adapter = null
        _binding = null
    }
}
