/*
 * Holds one forecast time span in display form: temperature, sunshine and rain ranges, rain
 * probability, a symbol Uri and its numeric id. It is built once from a parsed JSON forecast
 * entry, with the symbol string parsed into a Uri, and is otherwise read through getters only. As
 * a Parcelable it writes nine fields and reads them back in the identical order. That symmetry
 * lets ForecastDay ship its period list with writeTypedList and readTypedList.
 */
package ch.rts.rtskit.weather.model;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import ch.rts.rtskit.weather.json.WeatherJson;

public class ForecastPeriod implements Parcelable {

    private int temperatureMin;
    private int temperatureMax;
    private int sunshineMin;
    private int sunshineMax;
    private float rainMin;
    private float rainMax;
    private int rainProbability;
    private Uri symbol;
    private int symbolId;

    /**
     * Must read exactly the order writeToParcel writes; the parcel carries no field names, so
     * swapping two ints would silently mix their values.
     */
    protected ForecastPeriod(Parcel in) {
        temperatureMin = in.readInt();
        temperatureMax = in.readInt();
        sunshineMin = in.readInt();
        sunshineMax = in.readInt();
        rainMin = in.readFloat();
        rainMax = in.readFloat();
        rainProbability = in.readInt();
        // The Uri class loader is supplied so the parcelled symbol can be recreated.
        symbol = in.readParcelable(Uri.class.getClassLoader());
        symbolId = in.readInt();
    }

    public static final Creator<ForecastPeriod> CREATOR = new Creator<ForecastPeriod>() {
        @Override
        public ForecastPeriod createFromParcel(Parcel in) {
            return new ForecastPeriod(in);
        }

        @Override
        public ForecastPeriod[] newArray(int size) {
            return new ForecastPeriod[size];
        }
    };

    public ForecastPeriod(WeatherJson.forecast forecast) {
      this.temperatureMin = forecast.temperatureMin;
      this.temperatureMax = forecast.temperatureMax;
      this.sunshineMin = forecast.sunshinePercentMin;
      this.sunshineMax = forecast.sunshinePercentMax;
      this.rainMin = forecast.rainMin;
      this.rainMax = forecast.rainMax;
      this.rainProbability = forecast.rainProbability;
      this.symbol = Uri.parse(forecast.symbol);
      this.symbolId = forecast.symbolId;
    }

    public int getTemperatureMin() {
        return temperatureMin;
    }

    public int getTemperatureMax() {
        return temperatureMax;
    }

    public Uri getSymbol() {
        return symbol;
    }

    public int getSymbolId() {
        return symbolId;
    }

    public int getRainProbability() {
        return rainProbability;
    }

    public float getRainMin() {
        return rainMin;
    }
    
    public float getRainMax() {
        return rainMax;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(temperatureMin);
        parcel.writeInt(temperatureMax);
        parcel.writeInt(sunshineMin);
        parcel.writeInt(sunshineMax);
        parcel.writeFloat(rainMin);
        parcel.writeFloat(rainMax);
        parcel.writeInt(rainProbability);
        // The flags passed to writeToParcel are forwarded to the Uri.
        parcel.writeParcelable(symbol, i);
        parcel.writeInt(symbolId);
    }
}
