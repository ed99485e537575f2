/*
 * Shows the downloaded offline media in a list and handles deleting them, by swipe or in a
 * selection mode, as well as taps that open a player or retry a download. onViewCreated binds the
 * view, creates the adapter and wires the toolbar, then subscribeUI observes the view model's
 * LiveData for the media list, used space, swiped positions and clicks. The navigation icon and
 * the option button both toggle selection mode through adapter.displaySelection(), and
 * updateToolbarView swaps their icons to match. Opening the player and retrying are open hooks for
 * subclasses. Status updates are listened to only between onStart and onStop.
 */
package ch.rts.offline.audio.ui

import android.os.Bundle
import android.view.View
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.ItemTouchHelper
import ch.rts.offline.R
import ch.rts.offline.databinding.FragmentDownloadBinding
import ch.rts.offline.domain.model.OfflineMedia
import ch.rts.offline.repository.OfflineMediaRepository
import ch.rts.offline.utils.AlertUtils
import ch.rts.shared.extensions.readableFileSize
import ch.rts.shared.ui.recyclerview.SwipeDirsListener
import ch.rts.shared.ui.recyclerview.SwipeableItemsCallback
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import org.koin.android.ext.android.getKoin
import org.koin.androidx.viewmodel.ext.android.getViewModel
import timber.log.Timber

open class MediaOfflineFragment : Fragment(R.layout.fragment_download) {

    private var _binding: FragmentDownloadBinding? = null
    /**
     * Throws if read before onViewCreated or after onDestroyView, because _binding is null outside
     * that window.
     */
    val binding get() = _binding!!
    val viewModel by lazy { getViewModel<MediaOfflineViewModel>() }
    private lateinit var adapter: MediaOfflineAdapter
    private val offlineMediaRepository: OfflineMediaRepository = getKoin().get()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        _binding = FragmentDownloadBinding.bind(view)

        initUI()
        subscribeUI()
    }

    fun initUI() {
        // The fragment instance can outlive its view, so the adapter and its state are kept across
        // view recreations and only reattached to the new RecyclerView.
        if (!::adapter.isInitialized)
            adapter = MediaOfflineAdapter(viewModel, offlineMediaRepository = offlineMediaRepository)

        binding.recyclerView.setHasFixedSize(true)
        binding.recyclerView.adapter = this.adapter

        // The cast fails at runtime unless the view model implements SwipeDirsListener, which
        // receives the swipe events.
        val swipeableItemsCallback = SwipeableItemsCallback(
            requireContext(),
            viewModel as SwipeDirsListener,
            R.drawable.ic_delete_regular,
            R.color.base_red_02
        )
        swipeableItemsCallback.registerViewHolder(viewHolderClass = MediaOfflineAdapter.ItemOfflineMedia::class.java)
        ItemTouchHelper(swipeableItemsCallback).attachToRecyclerView(binding.recyclerView)

        updateToolbarView(false)
        binding.toolbar.setNavigationOnClickListener {
            // The value returned by displaySelection is used as the new selection-mode flag, so in
            // selection mode this icon leaves the mode instead of navigating back.
            if (adapter.showSelection) updateToolbarView(adapter.displaySelection())
            else activity?.onBackPressed()
        }

        binding.toolbarOption.setOnClickListener {
            val shouldBlockDeletion = viewModel.shouldBlockDeletion(viewModel.offlineMedias.value)

            // The order of the cases matters. A blocked deletion wins over everything. In
            // selection mode with nothing checked, every media is selected and the delete dialog
            // shows the full count. With some items checked, only those are offered. Outside
            // selection mode the button just enters it.
            when {
                shouldBlockDeletion -> showAlertMediaDelete(multi = true)
                adapter.showSelection && (viewModel.selectedItemsLiveData.value.isNullOrEmpty()) -> {
                    viewModel.selectAllMedias()
                    adapter.notifyDataSetChanged()
                    // The size is read after selectAllMedias, so the dialog counts every media in
                    // the list.
                    viewModel.selectedItemsLiveData.value?.size!!.let { showAlertMultiDeleteDownLoad(it) }
                }
                adapter.showSelection && !(viewModel.selectedItemsLiveData.value.isNullOrEmpty()) -> {
                    viewModel.selectedItemsLiveData.value?.size!!.let { showAlertMultiDeleteDownLoad(it) }
                }
                else -> updateToolbarView(adapter.displaySelection())
            }
        }
    }

    private fun subscribeUI() {
        viewModel.offlineMedias.observe(viewLifecycleOwner) { medias ->
            when {
                // A null or empty list hides the list and the option button but does not call
                // submitList.
                medias.isNullOrEmpty() -> {
                    binding.recyclerView.isVisible = false
                    binding.toolbarOption.isVisible = false
                    binding.layoutEmpty.isVisible = true
                }
                else -> {
                    adapter.submitList(medias)
                    binding.recyclerView.isVisible = true
                    binding.toolbarOption.isVisible = true
                    binding.layoutEmpty.isVisible = false
                }
            }
        }

        viewModel.getUsedSpace().observe(viewLifecycleOwner) {
            // Used space comes from the view model's stream; free space is read from the
            // repository again on each emission. Both are formatted as readable sizes.
            adapter.updateSpace(it.readableFileSize(), offlineMediaRepository.getFreeSpace().readableFileSize())
        }

        // A null value means no swipe is pending, and the full refresh redraws the rows.
        viewModel.swipedItemPositionLiveData.observe(viewLifecycleOwner) { rawPositionToDelete ->
            rawPositionToDelete?.let {

                val position = it.toInt()
                val itemToDelete = adapter.currentList[position]
                // The playing check comes before the blocked check, so a playing item always gets
                // the plain delete-error dialog. Only items that pass both checks are removed.
                if (viewModel.isCurrentlyPlaying(itemToDelete)) showAlertMediaDelete(position)
                else if (viewModel.shouldBlockDeletion(itemToDelete)) showAlertMediaDelete(position, true)
                else viewModel.removeMedia(position)

            } ?: adapter.notifyDataSetChanged()
        }

        viewModel.mediaClicked.observe(viewLifecycleOwner) { offlineMedia ->
            if (adapter.showSelection) return@observe

            val status = offlineMediaRepository.getDownloadManagerStatus(offlineMedia.urn)

            // Example: a successful download plays with every successful download as its playlist.
            // A nonzero status that is not failed is only logged. A status of 0 or a failed
            // download goes to retryDownload.
            when {
                offlineMediaRepository.isDownloadSuccessful(offlineMedia.urn) -> {
                    val successfulDownloads = viewModel.offlineMedias.value?.filter { media ->
                        offlineMediaRepository.isDownloadSuccessful(media.urn)
                    } ?: emptyList()
                    openPlayer(offlineMedia, successfulDownloads)
                }
                status != 0 && !offlineMediaRepository.isDownloadFailed(offlineMedia.urn) -> {
                    Timber.i("MediaClicked - RUNNING OR PENDING - Ask user if he wants to stop and delete download")
                }
                else -> retryDownload(offlineMedia)
            }
        }
    }
    /**
     * Does nothing by default; subclasses supply the retry and player behaviour.
     */
    open fun retryDownload(media: OfflineMedia) {}

    open fun openPlayer(media: OfflineMedia, playlist: List<OfflineMedia>) {}

    override fun onStart() {
        super.onStart()
        viewModel.registerStatusUpdatesListener()
    }

    override fun onStop() {
        super.onStop()
        viewModel.unregisterStatusUpdatesListener()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Detaching the adapter first keeps the RecyclerView from holding it after the view is
        // gone.
        binding.recyclerView.adapter = null
        _binding = null
    }

    internal fun updateToolbarView(isSelectionModeOn: Boolean) {
        if (isSelectionModeOn) {
            binding.toolbar.setNavigationIcon(R.drawable.ic_download_close)
            binding.toolbarOption.setImageResource(R.drawable.ic_delete_regular)
        } else {
            binding.toolbar.setNavigationIcon(R.drawable.ic_download_arrow_left)
            binding.toolbarOption.setImageResource(R.drawable.ic_download_controls)
        }
    }

    /**
     * A count of 1 picks the singular message, and any other count is formatted into the plural
     * one.
     */
    private fun showAlertMultiDeleteDownLoad(nbrSelected: Int) {
        viewModel.selectedItemsLiveData?.value?.let { mediasToDelete ->
            val message = if (nbrSelected == 1) {
                requireContext().getString(R.string.downloads_msg_warning_delete)
            } else {
                requireContext().getString(R.string.downloads_msg_warning_multi_delete, nbrSelected)
            }
            MaterialAlertDialogBuilder(requireContext()).apply {
                setMessage(message)
                setPositiveButton(R.string.downloads_butt_delete) { dialog, _ ->
                    dialog.dismiss()
                    // The list captured when the dialog opened is removed, and then selection mode
                    // is switched off.
                    viewModel.removeOfflineMedias(mediasToDelete)
                    updateToolbarView(adapter.displaySelection())
                }
                setNegativeButton(R.string.downloads_label_cancel) { dialog, _ ->
                    dialog.dismiss()
                    // Cancelling undoes a select-all: the list keeps only the media checked by hand.
                    viewModel.selectAll = false
                    viewModel.selectedItemsLiveData.value = mediasToDelete.filter { viewModel.isItemSelected(it) }
                    adapter.notifyDataSetChanged()
                }
            }.show()
        }
    }

    /**
     * Confirming restarts the download by its urn. Declining redraws every row, which also undoes
     * any swipe.
     */
    fun showAlertDownloadAgain(media: OfflineMedia) {
        AlertUtils.showAlertDownloadAgain(requireContext(), object : AlertUtils.AlertButtonClicked {
            override fun positiveButtonClicked() {
                offlineMediaRepository.restartDownload(media.urn)
            }

            override fun negativeButtonClicked() {
                adapter.notifyDataSetChanged()
            }
        })
    }

    /**
     * The swipe path passes a position and multi false; the toolbar path passes no position and
     * multi true. That flag picks both the message and the tracked trigger, "button" or "swipe".
     */
    private fun showAlertMediaDelete(position: Int? = null, multi: Boolean = false) {
        val message = if (multi) {
            viewModel.trackOfflineMedia(
                "download_remove_failed", "button", "list"
            )
            requireContext().getString(R.string.downloads_msg_warning_multi_delete_error)
        } else {
            viewModel.trackOfflineMedia(
                "download_remove_failed", "swipe", "list"
            )
            requireContext().getString(R.string.downloads_msg_warning_delete_error)
        }
        MaterialAlertDialogBuilder(requireContext()).apply {
            setMessage(message)
            // Cancelling by back or an outside tap also redraws the swiped row, so it returns to
            // place just as it does after OK.
            setOnCancelListener { position?.let { adapter.notifyItemChanged(it) } }
            setPositiveButton(android.R.string.ok) { dialog, _ ->
                position?.let { adapter.notifyItemChanged(it) }
                dialog.dismiss()
            }
        }.show()
    }
}
