/*
 * Lists the hourly forecast details inside the large forecast row, all with one layout.
 * getItemViewType returns that layout id and onCreateViewHolder inflates it. Each holder then sets
 * the data-binding variables and points a wind-direction arrow, and items are matched by dateTime
 * and rebound when they no longer compare equal.
 */
package ch.rts.rtsinfo.ui.weather

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import ch.rts.domain.model.weather.ForecastDetail
import ch.rts.rtsinfo.R
import ch.rts.rtsinfo.databinding.ItemWeatherForecastDetailBinding
import ch.rts.shared.extensions.gone
import ch.rts.shared.ui.recyclerview.BindableViewHolder
import ch.rts.shared.utils.TextCreator

class ForecastDetailAdapter: ListAdapter<ForecastDetail, BindableViewHolder<ForecastDetail>>(DIFF_CALLBACK) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BindableViewHolder<ForecastDetail> {
        val view = LayoutInflater.from(parent.context).inflate(viewType, parent, false)
        return ForecastDetailHolder(view)
    }

    override fun onBindViewHolder(holder: BindableViewHolder<ForecastDetail>, position: Int) {
        val item = getItem(position)
        holder.bind(item)
    }

    /**
     * The single view type is the layout id itself, which onCreateViewHolder passes straight to
     * inflate.
     */
    override fun getItemViewType(position: Int): Int =  R.layout.item_weather_forecast_detail

    companion object {
        val DIFF_CALLBACK = object : DiffUtil.ItemCallback<ForecastDetail>() {
            override fun areItemsTheSame(oldItem: ForecastDetail, newItem: ForecastDetail): Boolean {
                return oldItem.dateTime == newItem.dateTime
            }

            override fun areContentsTheSame(oldItem: ForecastDetail, newItem: ForecastDetail): Boolean {
                return oldItem == newItem
            }
        }
    }

    inner class ForecastDetailHolder(itemView: View) : BindableViewHolder<ForecastDetail>(itemView) {
        val binding: ItemWeatherForecastDetailBinding = ItemWeatherForecastDetailBinding.bind(itemView)

        override fun bind(item: ForecastDetail) {
            with(binding) {
                textCreator = TextCreator()
                forecast = item
                // The arrow is rotated by windDirection degrees, so 90 turns it a quarter
                // clockwise. A null direction hides the arrow, and VISIBLE is set again because a
                // recycled holder may have hidden it for an earlier item.
                item.windDirection?.let {
                    forecastWindDirection.visibility = View.VISIBLE
                    forecastWindDirection.rotation = it.toFloat()
                } ?: kotlin.run { forecastWindDirection.gone() }
                executePendingBindings()
            }
        }
    }
}
