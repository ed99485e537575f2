/*
 * Feeds a list of ForecastDay objects into two row layouts. A compact row shows days holding one
 * whole-day period, and a detail row splits the day into morning, afternoon, evening and an
 * optional night column. getItemViewType and getView pick the layout with the same isWholeDay
 * test, so a recycled view always carries the matching holder type in its tag. Both row builders
 * share helpers that format rain probability and rain height as text, and clicks are disabled so
 * rows are display-only. A separate copy of the starting list is kept and returned by
 * getForecastDays.
 */
package ch.rts.rtskit.weather.ui;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import ch.rts.rtskit.R;
import ch.rts.rtskit.ui.views.ArticleImageView;
import ch.rts.rtskit.weather.model.ForecastDay;

import java.util.ArrayList;

public class WeatherForecastAdapter extends ArrayAdapter<ForecastDay> {

    private static final int VIEWTYPE_SIMPLE = 0;
    private static final int VIEWTYPE_DETAIL = 1;
    /**
     * Two layouts, so the list recycles views in two separate pools.
     */
    private static final int VIEWTYPE_COUNT = VIEWTYPE_DETAIL + 1;

    private final LayoutInflater inflater;
    private final ArrayList<ForecastDay> forecastDays;

    public WeatherForecastAdapter(Context context, ArrayList<ForecastDay> list) {
        super(context, R.layout.weatherforecast_item_simple, list);
        inflater = LayoutInflater.from(context);
        // A copy, so later add or remove calls on the adapter change its own list but not the one
        // returned by getForecastDays.
        this.forecastDays = new ArrayList<>(list);

    }

    @Override
    public int getViewTypeCount() {
        return VIEWTYPE_COUNT;
    }

    @Override
    public int getItemViewType(int position) {
        final ForecastDay forecastDay = getItem(position);
        return forecastDay.isWholeDay() ? VIEWTYPE_DETAIL : VIEWTYPE_SIMPLE;
    }

    @Override
    public boolean isEnabled(int position) {
        return false;  // Do not allow item clicks
    }

    public ArrayList<ForecastDay> getForecastDays() {
        return forecastDays;
    }

    /**
     * Returns null when the probability is zero or below, which callers read as dry; 30 becomes
     * "30%".
     */
    private String getRainProbability(ForecastDay forecast, int period) {
      String rainDescription = null;
      int rainProbability = forecast.getRainProbability(period);
      if (rainProbability > 0) {
         rainDescription = Integer.toString(rainProbability) + "%";
      }
      return rainDescription;
    }

    /**
     * Returns null unless both bounds exceed zero. Equal bounds print once, e.g. 1.5 and 1.5 give
     * "1.5 mm", while 0.5 and 2.0 give "0.5-2.0 mm". A range of 0.0 to 2.0 returns null.
     */
    private String getRainHeight(ForecastDay forecast, int period) {
      String height = null;
      float minMM = forecast.getRainMin(period);
      float maxMM = forecast.getRainMax(period);
      if (minMM > 0 && maxMM > 0) {
         if (minMM == maxMM) {
           height = minMM + " mm";
         } else {
           height = minMM + "-" + maxMM + " mm";
         }
      }
      return height;
   }

    /**
     * Whole-day rows read only period index 0; the view holder caches the child lookups so a
     * recycled row skips findViewById.
     */
    private View getSimpleView(ForecastDay day, View convertView, ViewGroup parent) {

        ViewHolderSimple holder;

        if (convertView == null) {
            holder = new ViewHolderSimple();
            convertView = inflater.inflate(R.layout.weatherforecast_item_simple, parent, false);
            holder.container = convertView.findViewById(R.id.weather_container);
            holder.day = (TextView) convertView.findViewById(R.id.day);
            holder.rain = (TextView) convertView.findViewById(R.id.rain);
            holder.image = (ArticleImageView) convertView.findViewById(R.id.image);
            holder.temperatureMin = (TextView) convertView.findViewById(R.id.temperature_min);
            holder.temperatureMax = (TextView) convertView.findViewById(R.id.temperature_max);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolderSimple) convertView.getTag();
        }

        holder.day.setText(day.getDayName());
        holder.temperatureMin.setText(Integer.toString(day.getTemperatureMin(ForecastDay.PERIOD_DAY)) + "°");
        holder.temperatureMax.setText(Integer.toString(day.getTemperatureMax(ForecastDay.PERIOD_DAY)) + "°");
        holder.image.setImageUri(day.getSymbol(ForecastDay.PERIOD_DAY));
        String rainProbability = getRainProbability(day, ForecastDay.PERIOD_DAY); 
        // The left compound drawable of the rain label is cast to AnimationDrawable, so the layout
        // must supply an animated drawable there; it runs only when rain is expected.
        Drawable[] drawables = holder.rain.getCompoundDrawables();      
        if (rainProbability != null) {
           ((AnimationDrawable) drawables[0]).start();
           String height = getRainHeight(day, ForecastDay.PERIOD_DAY);
           if (height != null) {
             // For example 40% with 1.0 to 3.0 mm shows "40% (1.0-3.0 mm)"; with no usable height
             // only "40%" is shown.
             rainProbability = rainProbability + " (" + height + ")";
           }
           holder.rain.setText(rainProbability);
        } else {
          ((AnimationDrawable) drawables[0]).stop();
          // Dry days get a fixed text, set on each call because the view may be recycled from a
          // rainy row.
          holder.rain.setText("0% (0.0 mm)");
        }
        return convertView;
    }

    /**
     * Fills a period's probability and height labels separately and drives the animated drawable
     * on the probability label; a positive probability without a usable height still shows "0.0
     * mm".
     */
    private void  setRain(ForecastDay forecast, int period, TextView rainProbabity, TextView rainHeight) {
      String rainProbability = getRainProbability(forecast, period);
      Drawable[] drawables = rainProbabity.getCompoundDrawables();
      if (rainProbability != null) {
         ((AnimationDrawable) drawables[0]).start();
         rainProbabity.setText(rainProbability);
         String height = getRainHeight(forecast, period);
         if (height != null) {
           rainHeight.setText(height);
         } else {
           rainHeight.setText("0.0 mm");
         }
      } else {
        ((AnimationDrawable) drawables[0]).stop();
        rainProbabity.setText("0%");
        rainHeight.setText("0.0 mm");
      }
   }

   /**
    * Split-day rows read periods by index in the order morning, afternoon, evening, tonight.
    */
   private View getDetailView(ForecastDay day, View convertView, ViewGroup parent) {
        ViewHolderDetail holder;

        if (convertView == null) {
            holder = new ViewHolderDetail();
            convertView = inflater.inflate(R.layout.weatherforecast_item_detail, parent, false);
            holder.container = convertView.findViewById(R.id.weather_container);
            holder.day = (TextView) convertView.findViewById(R.id.day);
            holder.date = (TextView) convertView.findViewById(R.id.date);
            holder.temperatureMin = (TextView) convertView.findViewById(R.id.temperature_min);
            holder.temperatureMax = (TextView) convertView.findViewById(R.id.temperature_max);
            holder.image_morning = (ArticleImageView) convertView.findViewById(R.id.image_morning);
            holder.image_afternoon = (ArticleImageView) convertView.findViewById(R.id.image_afternoon);
            holder.image_evening = (ArticleImageView) convertView.findViewById(R.id.image_evening);
            holder.image_night = (ArticleImageView) convertView.findViewById(R.id.image_night);
            holder.rain_probability_morning = (TextView) convertView.findViewById(R.id.rain_probability_morning);
            holder.rain_probability_afternoon = (TextView) convertView.findViewById(R.id.rain_probability_afternoon);
            holder.rain_probability_evening = (TextView) convertView.findViewById(R.id.rain_probability_evening);
            holder.rain_probability_night = (TextView) convertView.findViewById(R.id.rain_probability_night);
            holder.rain_height_morning = (TextView) convertView.findViewById(R.id.rain_height_morning);
            holder.rain_height_afternoon = (TextView) convertView.findViewById(R.id.rain_height_afternoon);
            holder.rain_height_evening = (TextView) convertView.findViewById(R.id.rain_height_evening);
            holder.rain_height_night = (TextView) convertView.findViewById(R.id.rain_height_night);
            holder.container_night = (ViewGroup) convertView.findViewById(R.id.container_night);            
            convertView.setTag(holder);
        } else {
            holder = (ViewHolderDetail) convertView.getTag();
        }

        holder.day.setText(day.getDayName());
        holder.date.setText(day.getDate());
        // The row's min and max temperatures come from the morning period alone.
        if (day.hasPeriod(ForecastDay.PERIOD_MORNING)) {
          holder.temperatureMin.setText(Integer.toString(day.getTemperatureMin(ForecastDay.PERIOD_MORNING)) + "°");
          holder.temperatureMax.setText(Integer.toString(day.getTemperatureMax(ForecastDay.PERIOD_MORNING)) + "°");
        }
        if (day.hasPeriod(ForecastDay.PERIOD_MORNING)) {
          holder.image_morning.setImageUri(day.getSymbol(ForecastDay.PERIOD_MORNING));          
        }
        if (day.hasPeriod(ForecastDay.PERIOD_AFTERNOON)) {
          holder.image_afternoon.setImageUri(day.getSymbol(ForecastDay.PERIOD_AFTERNOON));
        }
        if (day.hasPeriod(ForecastDay.PERIOD_EVENING)) {
          holder.image_evening.setImageUri(day.getSymbol(ForecastDay.PERIOD_EVENING));
        }
        setRain(day, ForecastDay.PERIOD_MORNING, holder.rain_probability_morning, holder.rain_height_morning);
        setRain(day, ForecastDay.PERIOD_AFTERNOON, holder.rain_probability_afternoon, holder.rain_height_afternoon);
        setRain(day, ForecastDay.PERIOD_EVENING, holder.rain_probability_evening, holder.rain_height_evening);
        // Only a fourth period shows the night column. Both branches set visibility because a
        // recycled row may carry the other state.
        if (day.hasPeriod(ForecastDay.PERIOD_TONIGHT)) {
          holder.image_night.setImageUri(day.getSymbol(ForecastDay.PERIOD_TONIGHT));
          setRain(day, ForecastDay.PERIOD_TONIGHT, holder.rain_probability_night, holder.rain_height_night);
          holder.container_night.setVisibility(View.VISIBLE);
        } else {
          holder.container_night.setVisibility(View.GONE);
        }
        return convertView;
  }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ForecastDay day = getItem(position);
        // Must branch on the same test as getItemViewType, so convertView always has the holder
        // type its builder casts the tag to.
        return day.isWholeDay() ? getSimpleView(day, convertView, parent) : getDetailView(day, convertView, parent);
    }

    /**
     * Cached child views of the compact row, stored as the row's tag.
     */
    private static class ViewHolderSimple {
        View container;
        ArticleImageView image;
        TextView day;
        TextView temperatureMin;
        TextView temperatureMax;
        TextView rain;
    }

    /**
     * Cached child views of the detail row: one image and two rain labels for each of the four
     * periods.
     */
    private static class ViewHolderDetail {
        View container;
        ViewGroup container_night;
        ArticleImageView image_morning;
        ArticleImageView image_afternoon;
        ArticleImageView image_evening;
        ArticleImageView image_night;
        TextView temperatureMin;
        TextView temperatureMax;
        TextView day;
        TextView date;
        TextView rain_probability_morning;
        TextView rain_probability_afternoon;
        TextView rain_probability_evening;
        TextView rain_probability_night;
        TextView rain_height_morning;
        TextView rain_height_afternoon;
        TextView rain_height_evening;
        TextView rain_height_night;
    }
}
