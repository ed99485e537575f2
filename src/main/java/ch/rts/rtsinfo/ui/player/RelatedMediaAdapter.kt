/*
 * Shows a list of ElementMedia items in a RecyclerView, each row inflated from one layout and
 * filled through data binding. Lists given to the adapter are diffed with
 * ElementMediaDiffCallback, so only changed rows are rebound. Each bind hands the row the shared
 * lifecycle owner, view model and text creator, plus download statuses read from the repository.
 */
package ch.rts.rtsinfo.ui.player

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import ch.rts.offline.repository.OfflineMediaRepository
import ch.rts.rtsinfo.R
import ch.rts.rtsinfo.databinding.ItemRelatedMediaBinding
import ch.rts.shared.ui.recyclerview.BindableViewHolder
import ch.rts.shared.utils.TextCreator

class RelatedMediaAdapter(
    val lifecycleOwner: LifecycleOwner,
    val viewModel: PlayerViewModel,
    val offlineMediaRepository: OfflineMediaRepository
) : ListAdapter<ElementMedia, BindableViewHolder<ElementMedia>>(ElementMediaDiffCallback()) {

    val textCreator: TextCreator =
        TextCreator()

    init {
        // With stable ids turned off, RecyclerView matches rows across updates through the diff
        // callback rather than through getItemId.
        setHasStableIds(false)
    }

    override fun getItemId(position: Int): Long {
        return getItem(position).id
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BindableViewHolder<ElementMedia> {
        val inflater = LayoutInflater.from(parent.context)
        // viewType is the layout id returned by getItemViewType, so it can be inflated directly;
        // attachToRoot is false because RecyclerView attaches the view itself.
        return ItemRelatedMedia(inflater.inflate(viewType, parent, false))
    }

    override fun onBindViewHolder(holder: BindableViewHolder<ElementMedia>, position: Int) {
        val item = getItem(position)
        holder.bind(item)
    }

    // The view type is the layout resource inflated in onCreateViewHolder
    override fun getItemViewType(position: Int): Int {
        return R.layout.item_related_media
    }

    inner class ItemRelatedMedia(itemView: View) : BindableViewHolder<ElementMedia>(itemView) {

        private val binding: ItemRelatedMediaBinding =
            ItemRelatedMediaBinding.bind(itemView)

        override fun bind(item: ElementMedia) {
            binding.setLifecycleOwner(lifecycleOwner)
            binding.setTextCreator(textCreator)
            binding.setViewModel(viewModel)
            binding.setElementMedia(item)
            binding.setDisplayShowName(item.displayShowName)
            // Download statuses are fetched from the repository anew on every bind.
            binding.setDownloadStatuses(offlineMediaRepository.getDownloadManagerStatuses())
            // Applies the variables now instead of on the next frame, so a recycled row never
            // draws the previous item's values.
            binding.executePendingBindings()
        }
    }

    class ElementMediaDiffCallback :DiffUtil.ItemCallback<ElementMedia>(){

        override fun areItemsTheSame(oldItem: ElementMedia, newItem: ElementMedia): Boolean {
            // Rows with equal ids count as the same item even if other fields differ;
            // areContentsTheSame then decides whether that row is rebound.
            return oldItem.id == newItem.id
        }

        override fun areContentsTheSame(oldItem: ElementMedia, newItem: ElementMedia): Boolean {
            // Uses ElementMedia equality, so an item equal to its old version skips rebinding.
            return newItem == oldItem
        }
    }
}
