/*
 * Shows a list of weather locations in which each row holds its own nested RecyclerView of
 * forecasts. ListAdapter diffs each submitted list with DIFF_CALLBACK. Every row uses the same
 * layout, whose id also serves as the view type. Each holder creates its nested ForecastAdapter on
 * first bind and reuses it when recycled, passing in the location's name, postal code, gps and
 * forecasts.
 */
package ch.rts.rtsinfo.ui.weather

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import ch.rts.domain.model.weather.WeatherLocation
import ch.rts.rtsinfo.R
import ch.rts.rtsinfo.databinding.ItemWeatherLocationBinding
import ch.rts.rtsinfo.ui.views.decorator.FeedDividerItemDecoration
import ch.rts.shared.ui.recyclerview.BindableViewHolder

class WeatherLocationAdapter :
        ListAdapter<WeatherLocation, BindableViewHolder<WeatherLocation>>(DIFF_CALLBACK) {


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BindableViewHolder<WeatherLocation> {
        // viewType is inflated directly as a layout resource, which works because getItemViewType
        // returns a layout id.
        val itemView = LayoutInflater.from(parent.context)
                .inflate(viewType, parent, false)
        return WeatherLocationHolder(itemView)
    }

    override fun onBindViewHolder(holder: BindableViewHolder<WeatherLocation>, position: Int) {
        val current = getItem(position)
        holder.bind(current)
    }

    override fun getItemViewType(position: Int) = R.layout.item_weather_location

    inner class WeatherLocationHolder(itemView: View)
        : BindableViewHolder<WeatherLocation>(itemView) {

        val binding = ItemWeatherLocationBinding.bind(itemView)

        override fun bind(item: WeatherLocation) {
            // The adapter is null only on a holder's first bind, so the divider decoration is
            // added once; adding it on every rebind would stack dividers.
            val adapter = if (binding.recyclerView.adapter == null) {
                val adapter = ForecastAdapter()
                binding.recyclerView.adapter = adapter
                binding.recyclerView.isNestedScrollingEnabled = true
                binding.recyclerView.addItemDecoration(FeedDividerItemDecoration(itemView.context))
                adapter
            } else {
                binding.recyclerView.adapter as ForecastAdapter
            }

            adapter.displayName = item.displayName
            // A missing postal code becomes an empty string.
            adapter.postal = item.postalCode ?: ""
            adapter.gps = item.gps
            adapter.submitList(item.forecasts)
            binding.executePendingBindings()
        }
    }

    companion object {
        val DIFF_CALLBACK = object : DiffUtil.ItemCallback<WeatherLocation>() {
            override fun areItemsTheSame(oldItem: WeatherLocation, newItem: WeatherLocation) =
                    oldItem.id == newItem.id

            override fun areContentsTheSame(oldItem: WeatherLocation, newItem: WeatherLocation) =
                    oldItem == newItem
        }
    }
}
