/*
 * Holds a place name and its list of ForecastDay and makes them Parcelable, so a forecast can be
 * passed in bundles and intents. writeToParcel and the Parcel constructor must keep the same
 * order, the name first and then the typed list, which is read back through ForecastDay.CREATOR.
 */
package ch.rts.rtskit.weather.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * The forecast of a place: its name and its days.
 */
public class Forecast implements Parcelable {
	public static final Creator<Forecast> CREATOR = new Creator<Forecast>() {
		@Override
		public Forecast createFromParcel(Parcel in) {
			return new Forecast(in);
		}

		@Override
		public Forecast[] newArray(int size) {
			return new Forecast[size];
		}
	};

	public final String cityName;
	public final ArrayList<ForecastDay> forecastDays;

	public Forecast(String cityName, ArrayList<ForecastDay> forecastDays) {
		this.cityName = cityName;
		this.forecastDays = forecastDays;
	}

	protected Forecast(Parcel in) {
		cityName = in.readString();
		forecastDays = in.createTypedArrayList(ForecastDay.CREATOR);
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(cityName);
		dest.writeTypedList(forecastDays);
	}

	@Override
	public int describeContents() {
		return 0;
	}
}
