/*
 * Shows downloaded media in a RecyclerView through a ListAdapter that diffs entries by urn, plus
 * one trailing footer row with used and available space whenever the list has items. The view type
 * is the layout resource id, so the same value picks both the layout to inflate and the holder
 * class. Item holders bind the view model, the media, the adapter-wide selection flag and the
 * repository's download statuses. The footer binds the two space strings held by the adapter.
 * displaySelection and updateSpace change adapter-wide state and then rebind every row.
 */
package ch.rts.offline.audio.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter

import ch.rts.offline.R
import ch.rts.offline.databinding.ItemDownloadsBinding
import ch.rts.offline.databinding.ItemDownloadsFooterBinding
import ch.rts.offline.domain.model.OfflineMedia
import ch.rts.offline.repository.OfflineMediaRepository
import ch.rts.shared.ui.recyclerview.BindableViewHolder

class MediaOfflineAdapter(
    val viewModel: MediaOfflineViewModel,
    val offlineMediaRepository: OfflineMediaRepository
) : ListAdapter<OfflineMedia, BindableViewHolder<OfflineMedia>>(OfflineMediaDiffCallback()) {

    /**
     * Stable ids let RecyclerView keep row identity across rebinds; the ids come from getItemId
     * below.
     */
    init {
        setHasStableIds(true)
    }

    var showSelection: Boolean = false
    private var usedSpace = ""
    private var availableSpace = ""

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): BindableViewHolder<OfflineMedia> =
        LayoutInflater.from(parent.context).inflate(viewType, parent, false).let { view ->
            when (viewType) {
                // The inflated layout id doubles as the selector here, so any new view type needs
                // both a layout and a branch.
                R.layout.item_downloads_footer -> FooterOfflineMedia(view)
                else -> ItemOfflineMedia(view)
            }
        }

    override fun getItemViewType(position: Int): Int =
        when {
            // Positions past the media are the footer; with 3 media, positions 0 to 2 are items
            // and 3 is the footer.
            position < currentList.size -> R.layout.item_downloads
            else -> R.layout.item_downloads_footer
        }

    // One extra row for the storage footer, nothing at all when the list is empty
    override fun getItemCount(): Int =
        super.getItemCount() + if (currentList.isNullOrEmpty()) 0 else 1

    // The footer comes with the first media and goes with the last, so it is inserted or removed
    // along with the list's own changes.
    override fun onCurrentListChanged(previousList: List<OfflineMedia>, currentList: List<OfflineMedia>) {
        // The footer sits at index currentList.size, so two new media put it at 2; once the list
        // empties, the lone footer is at 0.
        if (previousList.isEmpty() && currentList.isNotEmpty()) notifyItemInserted(currentList.size)
        else if (previousList.isNotEmpty() && currentList.isEmpty()) notifyItemRemoved(0)
    }

    override fun getItemId(position: Int): Long = when {
        // With 3 media itemCount is 4, so positions 0 to 2 get the hash of their urn as id and
        // position 3, the footer, gets -1.
        position < itemCount - 1 -> getItem(position).urn.hashCode().toLong()
        else -> -1L
    }

    inner class ItemOfflineMedia(itemView: View) : BindableViewHolder<OfflineMedia>(itemView) {
        private val binding = ItemDownloadsBinding.bind(itemView)

        override fun bind(item: OfflineMedia?) {
            binding.viewModel = viewModel
            binding.media = item
            binding.showSelection = showSelection
            // Statuses are read from the repository on every bind, so a rebind shows the latest
            // download state.
            binding.downloadStatuses = offlineMediaRepository.downloadManagerStatuses
            binding.executePendingBindings()
        }
    }

    inner class FooterOfflineMedia(itemView: View) : BindableViewHolder<OfflineMedia>(itemView) {
        private val binding = ItemDownloadsFooterBinding.bind(itemView)

        override fun bind(item: OfflineMedia?) {
            binding.usedSpace = usedSpace
            binding.availableSpace = availableSpace
            binding.executePendingBindings()
        }
    }

    override fun onBindViewHolder(holder: BindableViewHolder<OfflineMedia>, position: Int) {

        // The two checks are exclusive; the footer gets null because it reads only the adapter's
        // space strings.
        if (holder is ItemOfflineMedia) {
            holder.bind(this.getItem(position))
        }

        if (holder is FooterOfflineMedia) {
            holder.bind(null)
        }
    }

    /**
     * Flips selection mode and rebinds all rows so each item picks up the new flag; returns the
     * new state.
     */
    fun displaySelection(): Boolean {
        showSelection = !showSelection
        this.notifyDataSetChanged()
        return showSelection
    }

    /**
     * Stores the strings the footer reads on bind, then refreshes everything.
     */
    fun updateSpace(used: String, available: String) {
        usedSpace = used
        availableSpace = available
        this.notifyDataSetChanged()
    }

    class OfflineMediaDiffCallback : DiffUtil.ItemCallback<OfflineMedia>() {
        /**
         * Identity is the urn, while content equality uses OfflineMedia's own equals, so a changed
         * field rebinds the same row.
         */
        override fun areItemsTheSame(oldItem: OfflineMedia, newItem: OfflineMedia): Boolean {
            return oldItem.urn == newItem.urn
        }

        override fun areContentsTheSame(oldItem: OfflineMedia, newItem: OfflineMedia): Boolean {
            return oldItem == newItem
        }
    }
}
