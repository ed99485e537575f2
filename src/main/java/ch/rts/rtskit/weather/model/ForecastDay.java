/*
 * Groups the forecast periods of one day, built from parsed JSON forecast entries, and answers
 * per-period queries by list index. The constructor adds the first period and addPeriod appends
 * the rest. A day with exactly one entry counts as a whole day, while more entries are read as
 * morning, afternoon, evening and tonight in that order. It travels between components as a
 * Parcelable, writing its two labels and then the period list in the order the parcel constructor
 * reads them back.
 */
package ch.rts.rtskit.weather.model;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import ch.rts.rtskit.weather.json.WeatherJson;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

public class ForecastDay implements Parcelable {

    /**
     * Index 0 has two readings: the morning slot of a split day and the single slot of a whole
     * day, which is why PERIOD_DAY shares its value.
     */
    public static final int PERIOD_MORNING = 0;
    public static final int PERIOD_DAY = 0;

    public static final int PERIOD_AFTERNOON = 1;
    public static final int PERIOD_EVENING = 2;
    public static final int PERIOD_TONIGHT = 3;

    private String dayName;
    private String dateName;
    private final ArrayList<ForecastPeriod> periods = new ArrayList<>();

    /**
     * Reads in exactly the order writeToParcel writes, filling the already-created final list.
     */
    protected ForecastDay(Parcel in) {
        dayName = in.readString();
        dateName = in.readString();
        in.readTypedList(periods, ForecastPeriod.CREATOR);
    }

    public static final Creator<ForecastDay> CREATOR = new Creator<ForecastDay>() {
        @Override
        public ForecastDay createFromParcel(Parcel in) {
            return new ForecastDay(in);
        }

        @Override
        public ForecastDay[] newArray(int size) {
            return new ForecastDay[size];
        }
    };

    public ForecastDay(WeatherJson.forecast forecast, String dayName, String dateName) {
        this.dayName = dayName;
        this.dateName = dateName;
        addPeriod(forecast);
    }

    public void addPeriod(WeatherJson.forecast forecast) {
        periods.add(new ForecastPeriod(forecast));
    }

    public boolean isWholeDay() {
      return periods.size() == 1;
    }

    /**
     * Maps the current UTC hour to a period index: 6 to 11 gives 0, 12 to 17 gives 1, 18 to 23
     * gives 2, and 0 to 5 falls through to 3; for example 14:30 UTC yields 1.
     */
    private static int getCurrentPeriod() {
        // we compute the current day period using the UTC time zone
        TimeZone cest = TimeZone.getTimeZone("UTC");
        Calendar now = Calendar.getInstance(cest, Locale.FRANCE); 
        int hour = now.get(Calendar.HOUR_OF_DAY);
        if (hour >= 6 && hour < 12) {
          return PERIOD_MORNING;
        } else if (hour >= 12 && hour < 18) {
          return PERIOD_AFTERNOON;
        } else if (hour >= 18 && hour < 24) {
          return PERIOD_EVENING;
        } else {
          return PERIOD_TONIGHT;
        }
    }

    public boolean hasCurrentPeriod() {
        return hasPeriod(getCurrentPeriod());
    }

    public String getDate() {
        return dateName;
    }

    public String getDayName() {
        return dayName;
    }

    public int getTemperatureMin(int index) {
      ForecastPeriod period = periods.get(index);
      return period.getTemperatureMin();
    }

    public int getTemperatureMax(int index) {
      ForecastPeriod period = periods.get(index);
      return period.getTemperatureMax();
    }

    public boolean hasPeriod(int index) {
        // Only the upper bound is checked, so a whole day answers true for index 0 alone.
        return (periods != null && index < periods.size());
    }

    public Uri getSymbol(int index) {
        if (periods.isEmpty()) {
          return null;
        }
        // avoid OOB exception
        if (index >= periods.size()) {
          index = periods.size() - 1;
        }
        ForecastPeriod period = periods.get(index);
        return period.getSymbol();
    }

    public int getSymbolId(int index) {
        ForecastPeriod period = periods.get(index);
        return period.getSymbolId();
    }

    /**
     * Unlike getSymbol this does not clamp, so callers need hasCurrentPeriod() to be true or the
     * list lookup throws.
     */
    public int getCurrentPeriodSymbolId() {
        return getSymbolId(getCurrentPeriod());
    }

    public int getRainProbability(int index) {
      ForecastPeriod period = periods.get(index);
      return period.getRainProbability();
    }

    public float getRainMin(int index) {
        ForecastPeriod period = periods.get(index);
        return period.getRainMin();
    }
    
    public float getRainMax(int index) {
      ForecastPeriod period = periods.get(index);
      return period.getRainMax();
  }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(dayName);
        parcel.writeString(dateName);
        parcel.writeTypedList(periods);
    }
}
