/*
 * Shows WeatherLocation items as compact RecyclerView rows. Successive lists are diffed by id and
 * then by equality, so only changed rows are rebound. getItemViewType returns a layout resource
 * id, which onCreateViewHolder inflates as is. Each holder puts the item into its data binding and
 * sets a few views by hand.
 */
package ch.rts.rtsinfo.ui.weather.list

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import ch.rts.domain.model.weather.WeatherLocation
import ch.rts.rtsinfo.R
import ch.rts.rtsinfo.databinding.ItemWeatherLocationSmallBinding
import ch.rts.shared.extensions.visibleOrGone
import ch.rts.shared.extensions.visibleOrInvisible
import ch.rts.shared.ui.recyclerview.BindableViewHolder

class WeatherLocationSmallAdapter
    : ListAdapter<WeatherLocation, BindableViewHolder<WeatherLocation>>(DIFF_CALLBACK) {

    companion object {
        val DIFF_CALLBACK = object : DiffUtil.ItemCallback<WeatherLocation>() {
            // Rows are matched across lists by id alone, so a location whose other fields change
            // keeps its row and is only rebound.
            override fun areItemsTheSame(oldItem: WeatherLocation, newItem: WeatherLocation): Boolean {
                return oldItem.id == newItem.id
            }

            override fun areContentsTheSame(oldItem: WeatherLocation, newItem: WeatherLocation): Boolean {
                // Uses WeatherLocation's equals; when it returns false for a matched id,
                // onBindViewHolder runs again for that row.
                return oldItem == newItem
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BindableViewHolder<WeatherLocation> {
        // The view type is itself the layout id. attachToRoot is false so that RecyclerView
        // attaches the view itself.
        val view = LayoutInflater.from(parent.context).inflate(viewType, parent, false)
        return WeatherLocationSmallHolder(view)
    }

    // Every position gets the same layout, so all rows share one view type and any holder can be
    // recycled for any row.
    override fun getItemViewType(position: Int): Int {
        return R.layout.item_weather_location_small
    }

    override fun onBindViewHolder(holder: BindableViewHolder<WeatherLocation>, position: Int) {
        holder.bind(getItem(position))
    }

    inner class WeatherLocationSmallHolder(itemView: View) : BindableViewHolder<WeatherLocation>(itemView) {
        val binding: ItemWeatherLocationSmallBinding = ItemWeatherLocationSmallBinding.bind(itemView)

        override fun bind(item: WeatherLocation) {

            binding.location = item

            // The drag handle is only shown for editable locations that are not the GPS location
            binding.dragHandle.visibleOrInvisible(!item.gps && item.editable)

            binding.layoutTitle.postal.text = item.postalCode
            binding.layoutTitle.gpsIndicator.visibleOrGone(item.gps)
            binding.layoutTitle.title.text = item.displayName

            // Applies the binding at once rather than on the next frame, so a recycled row does
            // not briefly show the previous location.
            binding.executePendingBindings()
        }
    }
}
