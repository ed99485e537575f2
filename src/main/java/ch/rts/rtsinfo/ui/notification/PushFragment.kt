/*
 * Connects a PushViewModel, scoped to this fragment through Koin, to a RecyclerView of tags. The
 * view model's page, title, loading and error LiveData drive the list, the toolbar title, the
 * spinner and a Snackbar. Its prompts open the notification settings dialog or the login. Both the
 * back key and the toolbar's up button call navigateBack, which pops the fragment only when
 * canNavigateUp() returns false. The back callback is registered against the view lifecycle and
 * removed in onDestroyView.
 */
package ch.rts.rtsinfo.ui.notification

import android.os.Bundle
import android.view.MenuItem
import android.view.View
import androidx.activity.OnBackPressedCallback
import androidx.navigation.fragment.findNavController
import ch.rts.rtsinfo.R
import ch.rts.rtsinfo.databinding.FragmentPushBinding
import ch.rts.rtsinfo.requireMainActivity
import ch.rts.shared.extensions.visibleOrGone
import ch.rts.shared.ui.push.PushViewModel
import ch.rts.shared.utils.AlertUtils
import ch.rts.shared.utils.LifecycleLogFragment
import ch.srg.identity.IdentityManager
import com.google.android.material.snackbar.Snackbar
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * The push topics: a screen of tags from the server, each with a switch to subscribe or
 * unsubscribe. Back goes up to the parent screen first, then leaves.
 */
class PushFragment : LifecycleLogFragment(R.layout.fragment_push) {

    private val viewModel: PushViewModel by viewModel()

    private var _binding: FragmentPushBinding? = null
    /**
     * Valid only between onViewCreated and onDestroyView.
     */
    private val binding get() = _binding!!

    /**
     * Enabled from the start, so while it is registered it takes each back press before the
     * activity's default handling.
     */
    private val backPressedCallback: OnBackPressedCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            navigateBack()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        _binding = FragmentPushBinding.bind(view)
        binding.lifecycleOwner = viewLifecycleOwner

        setHasOptionsMenu(true)
        requireMainActivity().setSupportActionBar(binding.toolbar)
        requireMainActivity().supportActionBar?.setDisplayShowTitleEnabled(true)
        requireMainActivity().supportActionBar?.setDisplayHomeAsUpEnabled(true)
        // Bound to viewLifecycleOwner, so the callback takes part only while this view is started.
        requireMainActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, backPressedCallback)

        binding.recyclerView.adapter = PushPagesAdapter(viewLifecycleOwner, viewModel)

        subscribeUI()

        // The first display starts on the root screen.
        if (viewModel.pageLiveData.value == null) {
            viewModel.loadScreen()
        }
    }

    private fun subscribeUI() {
        viewModel.title.observe(viewLifecycleOwner) { title ->
            binding.toolbar.title = title
        }

        viewModel.pageLiveData.observe(viewLifecycleOwner) { screen ->
            (binding.recyclerView.adapter as PushPagesAdapter).submitList(screen.tags)
        }

        viewModel.loading.observe(viewLifecycleOwner) { loading ->
            binding.loadingIndicator.visibleOrGone(loading)
        }

        // A null message still shows a Snackbar, with empty text.
        viewModel.error.observe(viewLifecycleOwner) { error ->
            Snackbar.make(binding.root, error.orEmpty(), Snackbar.LENGTH_LONG).show()
        }

        viewModel.promptSettingsDialog.observe(viewLifecycleOwner) {
            AlertUtils.showNotificationSettingsDialog(requireContext())
        }

        viewModel.promptUserLogin.observe(viewLifecycleOwner) {
            IdentityManager.getInstance().startLogin(requireContext())
        }
    }

    override fun onResume() {
        super.onResume()
        viewModel.onResume()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Only the up button is handled here; every other item goes to the default handling.
        if (item.itemId != android.R.id.home) {
            return super.onOptionsItemSelected(item)
        }
        navigateBack()
        return true
    }

    /**
     * A sub-screen goes back to its parent screen; the root screen leaves the fragment.
     */
    private fun navigateBack() {
        if (!viewModel.canNavigateUp()) {
            findNavController().navigateUp()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Removed explicitly because the same callback object is added again on the next
        // onViewCreated.
        backPressedCallback.remove()
        binding.recyclerView.adapter = null
        _binding = null
    }
}
