/*
 * Shows daily weather forecasts in a RecyclerView and gives each row one of two layouts. A compact
 * row is used for a forecast without hourly data, and a large row with a nested horizontal list is
 * used for one that has it. The layout resource id doubles as the view type, so onCreateViewHolder
 * inflates it directly and picks the holder from it. Both holders read the adapter's postal,
 * displayName and gps properties at bind time to fill the title block, which only the row at
 * position 0 shows.
 */
package ch.rts.rtsinfo.ui.weather

import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.ListAdapter
import ch.rts.domain.model.weather.Forecast
import ch.rts.rtsinfo.R
import ch.rts.rtsinfo.databinding.ItemWeatherForecastBigBinding
import ch.rts.rtsinfo.databinding.ItemWeatherForecastBinding
import ch.rts.shared.extensions.visibleOrGone
import ch.rts.shared.ui.recyclerview.BindableViewHolder
import ch.rts.shared.utils.TextCreator
import kotlin.math.abs

class ForecastAdapter(var postal: String = "", var displayName: String = "", var gps: Boolean = false) :
    ListAdapter<Forecast, BindableViewHolder<Forecast>>(DIFF_CALLBACK) {

    /**
     * A null or empty hourlyForecasts list gives the compact layout; any other value gives the big
     * one, which the nested hourly list needs.
     */
    override fun getItemViewType(position: Int): Int =
        if (getItem(position).hourlyForecasts.isNullOrEmpty()) R.layout.item_weather_forecast else R.layout.item_weather_forecast_big

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BindableViewHolder<Forecast> {
        val view = LayoutInflater.from(parent.context).inflate(viewType, parent, false)
        // Any view type other than the big layout gets the compact DayForecastHolder.
        return if (viewType != R.layout.item_weather_forecast_big) {
            DayForecastHolder(view)
        } else {
            HeaderForecastHolder(view).apply {
                // Keeps horizontal swipes in the nested list from being intercepted by the parent.
                binding.recyclerView.setOnTouchListener(object : View.OnTouchListener {
                    // These hold the ACTION_DOWN position, and every later move is measured from
                    // that point rather than from the previous move.
                    private var lastX = 0f
                    private var lastY = 0f

                    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
                        when (event?.actionMasked) {
                            MotionEvent.ACTION_DOWN -> {
                                (v as ViewGroup).requestDisallowInterceptTouchEvent(true)
                                lastX = event.x
                                lastY = event.y
                            }
                            MotionEvent.ACTION_MOVE -> {
                                val newX = event.x
                                val newY = event.y
                                val dx = abs(newX - lastX)
                                val dy = abs(newY - lastY)

                                // For example, after a touch-down at (100,200), a move to
                                // (160,230) gives dx 60 and dy 30, so the parent stays blocked. A
                                // move to (110,260) gives dx 10 and dy 60, so the parent may take
                                // over the vertical scroll.
                                if (dx > dy) { // Handle horizontal scroll
                                    (v as ViewGroup).requestDisallowInterceptTouchEvent(true)
                                } else { // Handle vertical scroll
                                    (v as ViewGroup).requestDisallowInterceptTouchEvent(false)
                                }
                            }
                        }
                        // Returning false lets the nested RecyclerView still handle the event
                        // itself; this listener only toggles interception.
                        return false
                    }
                })
            }
        }
    }

    override fun onBindViewHolder(holder: BindableViewHolder<Forecast>, position: Int) {
        val item = getItem(position)
        holder.bind(item)
    }

    companion object {
        /**
         * Rows are identified by dateTime, and Forecast equality decides whether a matched row is
         * rebound.
         */
        val DIFF_CALLBACK = object : DiffUtil.ItemCallback<Forecast>() {
            override fun areItemsTheSame(oldItem: Forecast, newItem: Forecast): Boolean {
                return oldItem.dateTime == newItem.dateTime
            }

            override fun areContentsTheSame(oldItem: Forecast, newItem: Forecast): Boolean {
                return oldItem == newItem
            }
        }
    }

    inner class DayForecastHolder(itemView: View) : BindableViewHolder<Forecast>(itemView) {
        val binding: ItemWeatherForecastBinding = ItemWeatherForecastBinding.bind(itemView)

        override fun bind(item: Forecast) {
            with(binding) {
                layoutTitle.postal.visibleOrGone(adapterPosition == 0) // 0 means that this is the 1st screen.
                layoutTitle.postal.text = postal
                layoutTitle.gpsIndicator.visibleOrGone(adapterPosition == 0 && gps)
                layoutTitle.title.visibleOrGone(adapterPosition == 0)
                layoutTitle.title.text = displayName
                textCreator = TextCreator()
                forecast = item
                executePendingBindings()
            }
        }
    }
    inner class HeaderForecastHolder(itemView: View) : BindableViewHolder<Forecast>(itemView) {
        val binding: ItemWeatherForecastBigBinding = ItemWeatherForecastBigBinding.bind(itemView)

        override fun bind(item: Forecast) {
            with(binding) {
                layoutTitle.postal.visibleOrGone(adapterPosition == 0) // 0 means that this is the 1st screen.
                layoutTitle.postal.text = postal
                layoutTitle.gpsIndicator.visibleOrGone(adapterPosition == 0 && gps) // 0 means that this is the 1st screen.
                layoutTitle.title.visibleOrGone(adapterPosition == 0)
                layoutTitle.title.text = displayName
                textCreator = TextCreator()
                forecast = item
                // The nested adapter and its divider are created only on a holder's first bind.
                // Recycled holders reuse them, so rebinding doesn't stack another divider
                // decoration each time.
                val detailAdapter = (recyclerView.adapter as ForecastDetailAdapter?) ?: let {
                        val adapter = ForecastDetailAdapter()
                        recyclerView.adapter = adapter
                        recyclerView.addItemDecoration(DividerItemDecoration(itemView.context, DividerItemDecoration.HORIZONTAL).apply {
                            setDrawable(ContextCompat.getDrawable(itemView.context, R.drawable.divider_horizontal_16dp)!!)
                        })
                        adapter
                    }
                // Hands the hourly list to the nested adapter, which diffs it against the list
                // from the holder's previous bind.
                detailAdapter.submitList(item.hourlyForecasts)
                // Applies the data-binding variables set above at once, so the row shows the new
                // forecast before it is drawn.
                executePendingBindings()
            }
        }
    }
}
