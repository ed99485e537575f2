/*
 * Shows gallery thumbnails in a RecyclerView from the adapter's own copy of the element list. Each
 * holder loads its image through Glide and hands the shared GalleryViewModel and its own position
 * to a data-binding layout. submitList swaps the whole list at once and redraws every row.
 */
package ch.rts.rtsinfo.ui.images

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import ch.rts.domain.model.Element
import ch.rts.rtsinfo.R
import ch.rts.rtsinfo.databinding.GalleryThumbnailBinding
import ch.rts.shared.extensions.toEscenicImageUri
import ch.rts.shared.images.GlideApp
import ch.rts.shared.ui.recyclerview.BindableViewHolder

class GalleryThumbnailsAdapter(
    private val viewModel: GalleryViewModel,
) : RecyclerView.Adapter<BindableViewHolder<Element>>() {

    private val elements = ArrayList<Element>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BindableViewHolder<Element> {
        val layoutInflater = LayoutInflater.from(parent.context)
        // viewType is the layout resource id returned by getItemViewType, so it can be inflated
        // directly.
        return ThumbnailViewHolder(layoutInflater.inflate(viewType, parent, false))
    }

    override fun onBindViewHolder(holder: BindableViewHolder<Element>, position: Int) {
        holder.bind(elements[position])
    }

    override fun getItemCount(): Int {
        return elements.size
    }

    fun submitList(elements: List<Element>) {
        this.elements.clear()
        this.elements.addAll(elements)
        // Without diffing, every visible holder is rebound after each submit.
        notifyDataSetChanged()
    }

    /**
     * The element id is converted to Long; RecyclerView uses this only when stable ids are
     * enabled.
     */
    override fun getItemId(position: Int): Long = elements[position].id.toLong()

    override fun getItemViewType(position: Int): Int = R.layout
        .gallery_thumbnail

    inner class ThumbnailViewHolder(itemView: View) : BindableViewHolder<Element>(itemView) {

        var binding: GalleryThumbnailBinding = GalleryThumbnailBinding.bind(itemView)

        override fun bind(element: Element) {
            GlideApp.with(itemView.context)
                .load(element.imageUrl?.toEscenicImageUri())
                .fitCenter()
                .into(binding.thumbnailPv)
            // The position is read at bind time, so a holder rebound after a submit receives its
            // new index.
            binding.representedPosition = adapterPosition
            binding.viewModel = viewModel
        }
    }
}
