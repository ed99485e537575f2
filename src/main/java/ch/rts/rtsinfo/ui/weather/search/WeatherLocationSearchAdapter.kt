/*
 * Shows WeatherLocation search results as RecyclerView rows. Each row is bound to both its item
 * and the WeatherViewModel given at construction, so the row's layout expressions can reach the
 * view model. Lists are diffed by id and then by equality. The layout id from getItemViewType is
 * what onCreateViewHolder inflates.
 */
package ch.rts.rtsinfo.ui.weather.search

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import ch.rts.domain.model.weather.WeatherLocation
import ch.rts.rtsinfo.R
import ch.rts.rtsinfo.databinding.ItemWeatherLocationSearchBinding
import ch.rts.rtsinfo.ui.weather.WeatherViewModel
import ch.rts.shared.ui.recyclerview.BindableViewHolder

class WeatherLocationSearchAdapter(val viewModel: WeatherViewModel)
    : ListAdapter<WeatherLocation, BindableViewHolder<WeatherLocation>>(DIFF_CALLBACK) {

    companion object {
        val DIFF_CALLBACK = object : DiffUtil.ItemCallback<WeatherLocation>() {
            // Matching by id lets a result whose details change keep its row, so it is rebound
            // rather than removed and inserted again.
            override fun areItemsTheSame(oldItem: WeatherLocation, newItem: WeatherLocation): Boolean {
                return oldItem.id == newItem.id
            }

            override fun areContentsTheSame(oldItem: WeatherLocation, newItem: WeatherLocation): Boolean {
                return oldItem == newItem
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BindableViewHolder<WeatherLocation> {
        val view = LayoutInflater.from(parent.context).inflate(viewType, parent, false)
        return WeatherLocationSearchHolder(view)
    }

    /**
     * All results use one layout, so there is a single view type.
     */
    override fun getItemViewType(position: Int): Int {
        return R.layout.item_weather_location_search
    }

    override fun onBindViewHolder(holder: BindableViewHolder<WeatherLocation>, position: Int) {
        holder.bind(getItem(position))
    }

    /**
     * Declared inner so that bind can read the adapter's viewModel.
     */
    inner class WeatherLocationSearchHolder(itemView: View) : BindableViewHolder<WeatherLocation>(itemView) {
        val binding: ItemWeatherLocationSearchBinding = ItemWeatherLocationSearchBinding.bind(itemView)

        override fun bind(item: WeatherLocation) {
            // The view model is set again on every bind. This is because recycled holders also
            // pass through this method.
            binding.viewModel = viewModel
            binding.location = item
            // Flushes the bindings now, so a reused row shows the new result at once.
            binding.executePendingBindings()
        }
    }
}
